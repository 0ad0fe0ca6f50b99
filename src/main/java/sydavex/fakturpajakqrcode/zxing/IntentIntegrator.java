package sydavex.fakturpajakqrcode.zxing;

import android.app.Activity;
import android.content.Intent;

// Scans through an outside scanner app that answers the SCAN intent
public final class IntentIntegrator {
    public static final int REQUEST_CODE = 195543262;

    public static void initiateScan(Activity activity) {
        activity.startActivityForResult(new Intent("com.google.zxing.client.android.SCAN"), REQUEST_CODE);
    }

    // The scanner app's answer; null for another request code
    public static IntentResult parseActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode != REQUEST_CODE)
            return null;
        return new IntentResult(resultCode == Activity.RESULT_OK && intent != null ? intent.getStringExtra("SCAN_RESULT") : null);
    }
}
