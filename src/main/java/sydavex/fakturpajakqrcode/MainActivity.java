/*
 * Runs the invoice screen around a bundled faktur.html page. The page asks for a camera scan, and
 * the decoded text returns to the page through onActivityResult. The page then passes a URL to
 * onGetQRCodeURL, which uses MainActivityClass to fetch and check the data before pushing the
 * results back as javascript: calls. Saving goes through onSaveFakturPajak. Outcomes travel
 * through the shared ErrMsg and DispMsg fields, which are cleared after each display. escapeJs is
 * also used by Login.
 */
package sydavex.fakturpajakqrcode;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v7.app.AppCompatActivity;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import info.vividcode.android.zxing.CaptureActivity;
import info.vividcode.android.zxing.CaptureActivityIntents;

import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

import sydavex.fakturpajakqrcode.clutama.MainActivityClass;

public class MainActivity extends AppCompatActivity{
    WebView myWebView;
    /**
     * One instance per activity. Its ErrMsg, DispMsg and aXml fields are read after each call, and
     * handlers reset the messages to "" so the next call starts clean.
     */
    MainActivityClass myFakturPajak;
    /**
     * Default notification sound, resolved once when the activity is constructed and played by
     * vibrate.
     */
    Uri ring_uri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
        myFakturPajak = new MainActivityClass();

        myWebView = findViewById(R.id.webview);
        myWebView.getSettings().setJavaScriptEnabled(true);
        myWebView.addJavascriptInterface(new WebAppInterface(this), "JSIAndroid");
        myWebView.loadUrl("file:///android_asset/html/faktur.html");
    }

    public class WebAppInterface {
        Context mContext;

        /**
         * Instantiate the interface and set the context
         */
        WebAppInterface(Context c) {
            mContext = c;
        }


        @JavascriptInterface
        public void onGetScanCamera() throws ParserConfigurationException, SAXException, IOException {
            // Bridge calls arrive off the UI thread, so starting the scanner is posted to the UI
            // thread.
            runOnUiThread(new Runnable() {
                public void run() {
                    Intent intent = new Intent(MainActivity.this, CaptureActivity.class);
                    CaptureActivityIntents.setPromptMessage(intent, "Barcode scanning...");
                    // Request code 0 is the one onActivityResult checks for the scan result.
                    startActivityForResult(intent, 0);
                }
            });

        }


        @JavascriptInterface
        public void onGetQRCodeURL(String iUrl) throws ParserConfigurationException, SAXException, IOException {

            // A false return is reported with a fixed connectivity message instead of ErrMsg.
            if (myFakturPajak.GetQRcode(iUrl)) {
                myFakturPajak.cekIfExist();

                // Success means ErrMsg is still empty after GetQRcode and cekIfExist.
                if (myFakturPajak.ErrMsg.equals("")) {
                    // GetDataXML runs on the bridge thread, so only its result is carried into the
                    // UI Runnable.
                    final String iDetail = myFakturPajak.GetDataXML();

                    runOnUiThread(new Runnable() {
                        public void run() {
                            // Order matters: show the form, fill it with details and aXml, reset
                            // the scan controls, then show the save button.
                            myWebView.loadUrl("javascript: _Faktur.JSIDisplayForm('1')");
                            myWebView.loadUrl("javascript: _Faktur.JSISetFaktur('" + escapeJs(iDetail) + "','" + escapeJs(myFakturPajak.aXml) + "', true)");
                            myWebView.loadUrl("javascript: resetFormControl('scan')");
                            myWebView.loadUrl("javascript: _Faktur.JSIDisplaySave('1')");

                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            myWebView.loadUrl("javascript: _Faktur.JSIDisplayForm('0')");
                            myWebView.loadUrl("javascript: _Faktur.JSIDisplaySave('0')");
                            // The error is shown both as a general and as an inline scan
                            // notification, then ErrMsg is cleared so the next scan doesn't repeat
                            // it.
                            myWebView.loadUrl("javascript: getNotification(1,'" + escapeJs(myFakturPajak.ErrMsg) + "')");
                            myWebView.loadUrl("javascript: getInlineNotification(2,'" + escapeJs(myFakturPajak.ErrMsg) + "', 'scan')");
                            myFakturPajak.ErrMsg = "";
                        }
                    });
                }
            } else {
                runOnUiThread(new Runnable() {
                    public void run() {
                        myFakturPajak.ErrMsg = "Tidak ada Koneksi Internet !!!";
                        myWebView.loadUrl("javascript: _Faktur.JSIDisplayForm('0')");
                        myWebView.loadUrl("javascript: getInlineNotification(2,'" + myFakturPajak.ErrMsg + "', 'scan')");
                        myFakturPajak.ErrMsg = "";
                    }
                });

            }
        }

        @JavascriptInterface
        public void onSaveFakturPajak(String iData){
            // An empty ErrMsg after saving means success, and DispMsg holds the text to show. Both
            // branches end with setLoading(0).
            myFakturPajak.SaveFakturPajak(iData);
            if (myFakturPajak.ErrMsg.equals("")){
                runOnUiThread(new Runnable() {
                    public void run() {
                        myWebView.loadUrl("javascript: getNotification(0,'" + escapeJs(myFakturPajak.DispMsg) + "')");
                        myFakturPajak.DispMsg ="";
                        myWebView.loadUrl("javascript: setLoading(0)");
                    }
                });
            }else{
                runOnUiThread(new Runnable() {
                    public void run() {
                        myWebView.loadUrl("javascript: getNotification(2,'" + escapeJs(myFakturPajak.ErrMsg) + "')");
                        myFakturPajak.ErrMsg ="";
                        myWebView.loadUrl("javascript: setLoading(0)");
                    }
                });
            }
        }

        @JavascriptInterface
        public void vibrate() {
            Ringtone r = RingtoneManager.getRingtone(MainActivity.this, ring_uri);
            r.play();
            Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            // Vibrate for 100 milliseconds
            v.vibrate(100);

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only request 0 with RESULT_OK and a non-null intent is handled; cancelled scans are
        // ignored.
        if (requestCode == 0) {
            if (resultCode == RESULT_OK) {
                if (intent != null) {
                    String iUrl = intent.getStringExtra("SCAN_RESULT");
                    // The SCAN_RESULT extra holds the decoded text, which is escaped and passed to
                    // the page.
                    myWebView.loadUrl("javascript: _Faktur.JSISetUrlLink('" + escapeJs(iUrl) + "', true)");
                }
            }

        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * Escapes a value for use inside a single-quoted JavaScript string in a javascript: URL.
     */
    public static String escapeJs(String value) {
        // Null is returned unchanged; concatenating it into a script gives the text null.
        if (value == null) {
            return null;
        }
        // Backslashes are doubled first, so the escapes added afterwards keep their single
        // backslash. For example, it's becomes it\'s and a\b becomes a\\b. \x25 is the JavaScript
        // hex escape for %, which keeps % out of the javascript: URL.
        return value.replace("\\", "\\\\")
                .replace("'", "\\'")
                .replace("\n", "\\n")
                .replace("\r", "\\r")
                .replace("%", "\\x25");
    }
}
