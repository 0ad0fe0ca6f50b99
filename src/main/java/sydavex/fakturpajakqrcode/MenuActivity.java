/*
 * Runs the main menu around a bundled menu.html page. The page chooses an entry through onGetMenu:
 * "0" opens MainActivity on top, "1" opens Login and closes the menu, and any other value shows a
 * toast. Both onKeyDown and onBackPressed swallow the back key, so the menu is left only through
 * its entries.
 */
package sydavex.fakturpajakqrcode;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import sydavex.fakturpajakqrcode.clutama.MainActivityClass;

public class MenuActivity extends AppCompatActivity{
    WebView myWebView;
    MainActivityClass myFakturPajak;
    Uri ring_uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
        myFakturPajak = new MainActivityClass();

        myWebView = findViewById(R.id.webview);
        myWebView.getSettings().setJavaScriptEnabled(true);
        // Enables remote WebView debugging on KitKat and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            myWebView.setWebContentsDebuggingEnabled(true);
        myWebView.addJavascriptInterface(new WebAppInterface(this), "JSIAndroid");
        myWebView.loadUrl("file:///android_asset/html/menu.html");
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
        public void vibrate() {
            Ringtone r = RingtoneManager.getRingtone(MenuActivity.this, ring_uri);
            r.play();
            Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            // Vibrate for 100 milliseconds
            v.vibrate(100);

        }

        @JavascriptInterface
        public void onGetMenu(String iMenu) {
            // Bridge calls arrive off the UI thread, so activity starts and toasts are posted to
            // it.
            runOnUiThread(new Runnable() {
                public void run() {
                    if (iMenu.equals("0")) {
                        Intent intent = new Intent(MenuActivity.this, MainActivity.class);
                        startActivity(intent);
                    } else if (iMenu.equals("1")) {
                        Intent intent = new Intent(MenuActivity.this, Login.class);
                        startActivity(intent);
                        // Closing the menu means Login's back handling leaves the app instead of
                        // returning here.
                        finish();
                    }else{
                        Toast.makeText(MenuActivity.this, "Menu Belum Tersedia", Toast.LENGTH_LONG).show();
                    }
                }
            });
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // On any API level above 5, the first back press (repeat count 0) is consumed. Repeated
        // key events fall through to super.
        if (Integer.parseInt(Build.VERSION.SDK) > 5
                && keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        //Explicitly Left Blank
    }
}
