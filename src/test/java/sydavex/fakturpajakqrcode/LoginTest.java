/*
 * Drives the Login and MenuActivity screens through the JavaScript interfaces their WebViews
 * register as JSIAndroid, with the login web service answered by standIn. UpdateTest reuses the
 * static helpers. start builds Login and discards its first started activity. page fetches the
 * interface. shownMessage and startedActivity poll through await until the main thread has
 * received what the login work hands over.
 */
package sydavex.fakturpajakqrcode;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Vibrator;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import sydavex.fakturpajakqrcode.clsumum.config;

public class LoginTest extends StandInTestCase {
    static Login start() {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        shadowOf(login).getNextStartedActivity(); // the permission request
        return login;
    }

    static Login.WebAppInterface page(Login login) {
        return (Login.WebAppInterface) shadowOf(login.myWebView).getJavascriptInterface("JSIAndroid");
    }

    static String shownMessage(Login login) throws InterruptedException {
        // Only a javascript: URL counts, because until the answer arrives the last loaded URL is
        // still the page's own file.
        await(() -> shadowOf(login.myWebView).getLastLoadedUrl().startsWith("javascript"));
        return shadowOf(login.myWebView).getLastLoadedUrl();
    }

    static Intent startedActivity(Login login) throws InterruptedException {
        // Peeking leaves the started activity in place while polling, and getNextStartedActivity
        // then takes it.
        await(() -> shadowOf(login).peekNextStartedActivity() != null);
        return shadowOf(login).getNextStartedActivity();
    }

    @Test
    public void startAsksForMissingPermissionsAndShowsLoginPage() throws Exception {
        Login login = start();
        // With nothing granted yet, both permissions are asked for, in this order.
        assertArrayEquals(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(login).getLastRequestedPermission().requestedPermissions);
        assertEquals("file:///android_asset/html/login.html", shadowOf(login.myWebView).getLastLoadedUrl());
        // The page's version must match the package's versionName.
        assertEquals("1.5", page(login).getVersion());
        assertEquals("1.5", login.getPackageManager().getPackageInfo(login.getPackageName(), 0).versionName);

        // Once CAMERA is granted, a fresh start asks only for the storage permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(start()).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void knownUserReachesMenuWithServiceSettings() throws Exception {
        Login login = start();
        // A valid login must open the menu and leave in config the user's name, database, service
        // address and version that later screens use.
        page(login).getUserPass("ani", "rahasia");
        assertEquals(MenuActivity.class.getName(), startedActivity(login).getComponent().getClassName());
        assertEquals("Ani Wijaya", config.myuser.get_NamaUser());
        assertEquals("PJK01", config.serverdb);
        assertEquals(standIn.url("/service.asmx"), config.Url);
        assertEquals("1.5", config.version);
    }

    @Test
    public void wrongPasswordShowsServiceMessage() throws Exception {
        Login login = start();
        page(login).getUserPass("ani", "salah");
        // A wrong password shows the service's iErrMsg through JSISetErrorDisplay, with the other
        // two arguments empty.
        assertEquals("javascript:_Login.JSISetErrorDisplay('User ID atau password salah','','')", shownMessage(login));

        // A fresh Login with a different wrong password must show the same text.
        Login other = start();
        page(other).getUserPass("ani", "852");
        assertEquals("javascript:_Login.JSISetErrorDisplay('User ID atau password salah','','')", shownMessage(other));
    }

    @Test
    public void menuOpensFakturLogsOutOrSaysNotThere() {
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        assertEquals("file:///android_asset/html/menu.html", shadowOf(menu.myWebView).getLastLoadedUrl());
        MenuActivity.WebAppInterface page = (MenuActivity.WebAppInterface) shadowOf(menu.myWebView).getJavascriptInterface("JSIAndroid");

        // Menu choices come as strings: "2" has no screen and only shows a toast, "0" opens
        // MainActivity, and "1" logs out.
        page.onGetMenu("2");
        assertEquals("Menu Belum Tersedia", ShadowToast.getTextOfLatestToast());
        page.onGetMenu("0");
        assertEquals(MainActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        menu.onBackPressed();
        // Back on the menu must not close it.
        assertFalse(menu.isFinishing());
        page.onGetMenu("1");
        Intent logout = shadowOf(menu).getNextStartedActivity();
        assertEquals(Login.class.getName(), logout.getComponent().getClassName());
        // Logging out both starts Login and finishes the menu.
        assertTrue(menu.isFinishing());
    }

    @Test
    public void pagesVibrate() {
        Login login = start();
        // the notification sound that the menu's ring plays
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(login, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)),
                new ShadowMediaPlayer.MediaInfo(100, 0));
        // Login's vibrate must run the vibrator for 100 ms; the menu's is checked only for
        // vibrating, while it also plays the sound registered above.
        page(login).vibrate();
        assertEquals(100, shadowOf(login.getSystemService(Vibrator.class)).getMilliseconds());
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        ((MenuActivity.WebAppInterface) shadowOf(menu.myWebView).getJavascriptInterface("JSIAndroid")).vibrate();
        assertTrue(shadowOf(menu.getSystemService(Vibrator.class)).isVibrating());
    }
}
