package sydavex.fakturpajakqrcode;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import standin.StandInServer;
import sydavex.fakturpajakqrcode.clsumum.config;

// The app under Robolectric, its company web service and tax office at the stand-in of stubs/ on this machine
@RunWith(RobolectricTestRunner.class)
public abstract class StandInTestCase {
    StandInServer standIn;

    @Before
    public void startStandIn() throws IOException {
        standIn = new StandInServer(0);
        config.Url = standIn.url("/service.asmx");
    }

    @After
    public void stopStandIn() {
        standIn.stop();
    }

    // Waits for what a background thread hands to the main thread
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }
}
