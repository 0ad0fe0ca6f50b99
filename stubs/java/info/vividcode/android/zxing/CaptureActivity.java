/*
 * Stand-in for the camera scanner's CaptureActivity (outside code; the camera is a device): it decodes the QR code
 * in a picture standing in for the camera's frame, the file named by the system property
 * "stubs.camera.picture", with com.google.zxing:core.
 */
package info.vividcode.android.zxing;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

public class CaptureActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra(CaptureActivityIntents.PROMPT_MESSAGE));

        setResult(RESULT_CANCELED);
        String picture = System.getProperty("stubs.camera.picture");
        Bitmap frame = picture == null ? null : BitmapFactory.decodeFile(picture);
        if (frame != null) {
            int[] pixels = new int[frame.getWidth() * frame.getHeight()];
            frame.getPixels(pixels, 0, frame.getWidth(), 0, 0, frame.getWidth(), frame.getHeight());
            try {
                String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                        new RGBLuminanceSource(frame.getWidth(), frame.getHeight(), pixels)))).getText();
                setResult(RESULT_OK, new Intent().putExtra("SCAN_RESULT", text));
            } catch (Exception e) {
                // no QR code in the frame: cancelled
            }
        }
        finish();
    }
}
