/*
 * On creation, gathers the entries of PERMISSIONS the app does not hold yet and asks for just
 * those in one request with request code 1; when all are held, nothing is asked.
 */
package sydavex.fakturpajakqrcode;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

import java.util.ArrayList;

// Asks, on create, for the dangerous permissions the app uses that are not granted yet
public class CheckPermission extends AppCompatActivity {
    static final String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ArrayList<String> missing = new ArrayList<>();
        for (String permission : PERMISSIONS) {
            // Anything other than PERMISSION_GRANTED counts as missing, so the test does not
            // depend on which denial value comes back.
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED)
                missing.add(permission);
        }
        if (!missing.isEmpty())
            ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), 1);
    }
}
