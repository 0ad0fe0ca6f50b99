/*
 * Logs in as a user whose version at the service is newer than the app's, and checks both ways
 * Login passes the update on. When an updater activity is registered, Login sends it dataupdate
 * with ACTION_SEND. When none is registered, Login downloads the update with DownloadManager,
 * opens the package installer on it through a content URI, and writes dataupdate to a file. Both
 * tests use LoginTest's helpers.
 */
package sydavex.fakturpajakqrcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.content.FileProvider;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Map;

// budi's version at the stand-in is 1.6, the app's 1.5
public class UpdateTest extends StandInTestCase {
    @Test
    public void newerVersionHandsOverToUpdaterApp() throws Exception {
        ComponentName updater = new ComponentName("sydavex.updateapp", "sydavex.updateapp.MainActivity");
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        // The updater activity is made known to the package manager with a MAIN and LAUNCHER
        // filter, as an installed app with a launcher entry would be.
        packages.addActivityIfNotPresent(updater);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(updater, launcher);

        Login login = LoginTest.start();
        LoginTest.page(login).getUserPass("budi", "rahasia2");
        Intent send = LoginTest.startedActivity(login);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(updater, send.getComponent());
        // The text sent must be the dataupdate that Login holds.
        assertEquals(login.dataupdate, send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void newerVersionDownloadsAndInstallsUpdate() throws Exception {
        // FileProvider keeps the storage roots of the first test that started it, so that those of this test are read anew
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();

        Login login = LoginTest.start();
        LoginTest.page(login).getUserPass("budi", "rahasia2");
        Intent complete = new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        // Waits until Login has registered for ACTION_DOWNLOAD_COMPLETE; a broadcast sent earlier
        // would reach no receiver.
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(complete));
        ShadowDownloadManager downloads = shadowOf((DownloadManager) login.getSystemService(Context.DOWNLOAD_SERVICE));
        assertEquals(1, downloads.getRequestCount());
        assertEquals(Uri.parse(login.urlupdate), shadowOf(downloads.getRequest(0)).getUri());
        // The download goes to the app's external downloads folder as msafeupdate.apk.
        assertEquals(Uri.parse("file://" + login.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/msafeupdate.apk"),
                shadowOf(downloads.getRequest(0)).getDestination());

        // No download really runs, so the completion is broadcast here, and the main looper is
        // idled to deliver it.
        login.sendBroadcast(complete);
        shadowOf(Looper.getMainLooper()).idle();
        Intent install = shadowOf(login).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The installer gets the file through the app's FileProvider as a content URI and must be
        // granted read access to it.
        assertEquals("content://sydavex.fakturpajakqrcode.provider/download/msafeupdate.apk", install.getData().toString());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // The update data must also be written to safeupdate/config.txt on external storage.
        assertEquals(login.dataupdate, new String(Files.readAllBytes(
                new File(Environment.getExternalStorageDirectory(), "safeupdate/config.txt").toPath())));
    }
}
