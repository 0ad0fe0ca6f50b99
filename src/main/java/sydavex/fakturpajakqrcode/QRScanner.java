/*
 * Opens a barcode scan through IntentIntegrator as soon as the activity is created. When a result
 * can be parsed, it stores the contents in upc and finishes with RESULT_OK, returning the
 * scanner's intent.
 */
package sydavex.fakturpajakqrcode;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import sydavex.fakturpajakqrcode.zxing.IntentIntegrator;
import sydavex.fakturpajakqrcode.zxing.IntentResult;

public class QRScanner extends Activity {
    public String upc;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        IntentIntegrator.initiateScan(QRScanner.this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        switch (requestCode) {
            case IntentIntegrator.REQUEST_CODE: {
                // A cancelled scan or an unparsable result sets no result and leaves this activity
                // open.
                if (resultCode != RESULT_CANCELED) {
                    IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
                    if (scanResult != null) {
                        upc = scanResult.getContents();
                        setResult(RESULT_OK, intent);
                        this.finish();
                    }
                }
            } break;
            default:
        }
    }
}
