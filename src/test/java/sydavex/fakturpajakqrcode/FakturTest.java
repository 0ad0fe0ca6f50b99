/*
 * Drives the faktur screen, MainActivity, through the JavaScript interface its page registers as
 * JSIAndroid, while standIn answers the web service and the faktur addresses. Each test starts the
 * screen with config.myuser and config.serverdb set. It then swaps in a WebView whose loadUrl only
 * records each URL in page, so the tests read the JavaScript calls the screen sends to its page
 * instead of running them.
 */
package sydavex.fakturpajakqrcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import info.vividcode.android.zxing.CaptureActivity;
import sydavex.fakturpajakqrcode.clsumum.config;
import sydavex.fakturpajakqrcode.clsumum.cuser;

public class FakturTest extends StandInTestCase {
    /**
     * config.AM as a String, because split and string concatenation need one.
     */
    static final String AM = String.valueOf(config.AM);
    MainActivity main;
    MainActivity.WebAppInterface js;
    // what the screen hands to faktur.html
    final List<String> page = new ArrayList<>();
    String url;

    @Before
    public void startFakturScreen() {
        config.myuser = new cuser();
        config.myuser.set_IdUser("ani");
        config.serverdb = "PJK01";
        url = standIn.url("/faktur/0100002600000001");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Both the loaded page and js are read from the first WebView, so this must happen before
        // myWebView is replaced below.
        assertEquals("file:///android_asset/html/faktur.html", shadowOf(main.myWebView).getLastLoadedUrl());
        js = (MainActivity.WebAppInterface) shadowOf(main.myWebView).getJavascriptInterface("JSIAndroid");
        // From here on, each loadUrl made through main.myWebView goes into page.
        main.myWebView = new WebView(main) {
            @Override
            public void loadUrl(String url) {
                page.add(url);
            }
        };
    }

    String last() {
        // The screen's latest call; throws IndexOutOfBoundsException when none was made.
        return page.get(page.size() - 1);
    }

    @Test
    public void cameraScanPutsAddressOnPage() throws Exception {
        // CaptureActivity decodes the QR code in the picture named by this property.
        System.setProperty("stubs.camera.picture", "stubs/data/faktur/0100002600000001.png");
        js.onGetScanCamera();
        ShadowActivity.IntentForResult scan = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
        CaptureActivity camera = Robolectric.buildActivity(CaptureActivity.class, scan.intent).setup().get();
        // Hands the camera's result back to main as if that activity had returned, and the scanned
        // address should then reach JSISetUrlLink.
        shadowOf(main).receiveResult(scan.intent, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        assertEquals("javascript: _Faktur.JSISetUrlLink('http://127.0.0.1:8090/faktur/0100002600000001', true)", last());
    }

    @Test
    public void fetchShowsFakturAndItems() throws Exception {
        js.onGetQRCodeURL(url);
        // The faktur is expected as the second recorded call, with the items XML as JSISetFaktur's
        // first argument and the header XML as its second.
        String shown = page.get(1);
        assertTrue(shown, shown.startsWith("javascript: _Faktur.JSISetFaktur('<detail><detailTransaksi><nama>Kertas A4 80 gr</nama>"
                + "<hargaSatuan>50000</hargaSatuan><jumlahBarang>50</jumlahBarang>"));
        assertTrue(shown, shown.contains("</detailTransaksi><detailTransaksi><nama>Tinta Printer Hitam</nama>"));
        assertTrue(shown, shown.contains("','<faktur><kdJenisTransaksi>01</kdJenisTransaksi>"));
        // The ampersand in the buyer's name must arrive escaped, because toXml passes each value
        // through TextUtils.htmlEncode.
        assertTrue(shown, shown.contains("<namaLawanTransaksi>PT Maju &amp; Jaya</namaLawanTransaksi>"));
        assertEquals("javascript: _Faktur.JSIDisplaySave('1')", last());
    }

    @Test
    public void saveStoresFakturThenRefusesItAgain() throws Exception {
        js.onGetQRCodeURL(url);
        js.onSaveFakturPajak("0002600000001");
        // The success notice is the next-to-last call, so one more page call follows a save.
        assertEquals("javascript: getNotification(0,'Faktur Pajak 0002600000001 berhasil disimpan')", page.get(page.size() - 2));
        // Saved records are keyed by serverdb, then config.AM, then the faktur number, which is
        // the first field of the record.
        String[] record = standIn.saved.get("PJK01" + AM + "0002600000001").split(AM, -1);
        // 28 = the number, 16 header fields, the time of saving, the user and 9 item fields, so
        // the header sits at 1 to 16, nomorFaktur at 3, and the items at 19 to 27.
        assertEquals(28, record.length);
        assertEquals("0002600000001", record[3]);
        // tanggalFaktur as reformatted by config.Tglparse.
        assertEquals("02/25/2026", record[4]);
        // The time of saving from config.JamSekarang: eight digits, a space, then hours, minutes
        // and seconds.
        assertTrue(record[17], record[17].matches("\\d{8} \\d\\d:\\d\\d:\\d\\d"));
        assertEquals("ani", record[18]);
        // Each item field joins the two items' values with config.VM, in their order in the XML;
        // 22 is hargaTotal, DETAIL's fourth field.
        assertEquals("Kertas A4 80 gr" + config.VM + "Tinta Printer Hitam", record[19]);
        assertEquals("2500000" + config.VM + "1000000", record[22]);

        // Once saved, a second fetch is refused by SCANPAJAK_CEK and a second save by
        // SCANPAJAK_SIMPAN, each showing the service's message.
        js.onGetQRCodeURL(url);
        assertEquals("javascript: getInlineNotification(2,'Faktur Pajak 0002600000001 sudah tersimpan', 'scan')", last());
        js.onSaveFakturPajak("0002600000001");
        assertEquals("javascript: getNotification(2,'Faktur Pajak 0002600000001 sudah tersimpan')", page.get(page.size() - 2));
    }

    @Test
    public void unreachableAddressSaysNoConnection() throws Exception {
        // With the server stopped, the fetch cannot connect, and the screen must report that as no
        // internet connection.
        standIn.stop();
        js.onGetQRCodeURL(url);
        assertEquals("javascript: getInlineNotification(2,'Tidak ada Koneksi Internet !!!', 'scan')", last());
    }

    @Test
    public void qrScannerReturnsScannedText() {
        // QRScanner should start the outside scanner's SCAN intent on creation without being
        // asked.
        QRScanner scanner = Robolectric.buildActivity(QRScanner.class).setup().get();
        ShadowActivity.IntentForResult scan = shadowOf(scanner).getNextStartedActivityForResult();
        assertEquals("com.google.zxing.client.android.SCAN", scan.intent.getAction());
        shadowOf(scanner).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", url));
        assertEquals(url, scanner.upc);
        assertEquals(url, shadowOf(scanner).getResultIntent().getStringExtra("SCAN_RESULT"));
        // After one result, no second scan may be started.
        assertNull(shadowOf(scanner).getNextStartedActivityForResult());
    }
}
