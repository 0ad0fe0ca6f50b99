/*
 * Runs the login screen: a WebView shows a bundled login page, and the page sends credentials
 * through the JSIAndroid bridge to login(), which checks them on a worker thread. On success it
 * fills the shared config.myuser and calls GetServerDbDanVersi. If config.version is non-empty and
 * differs from the installed versionName, updatemsafe runs. Otherwise MenuActivity opens. Failures
 * go back into the page as escaped javascript: calls, and exceptions are shown as a toast.
 * updatemsafe either downloads an APK with DownloadManager and opens the installer when it
 * completes, or hands dataupdate to an installed updater package.
 */
package sydavex.fakturpajakqrcode;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.Vibrator;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import sydavex.fakturpajakqrcode.clsumum.config;
import sydavex.fakturpajakqrcode.clsumum.cuser;
import sydavex.fakturpajakqrcode.clsumum.nilaihasil;
import sydavex.fakturpajakqrcode.webservice.LoginResponse;

public class Login extends CheckPermission {
    /**
     * Request code checked in onActivityResult; a RESULT_OK result with this code opens
     * MainActivity and closes this screen.
     */
    private static final int LOGIN = 0;
    WebView myWebView;
    /**
     * APK location enqueued with DownloadManager in updatemsafe when the updater package is not
     * installed.
     */
    public String urlupdate = "https://b2b.company.example/msafe2015/msafeupdate.apk";
    /**
     * Three semicolon-separated fields: a download location, a file name and a package name. It is
     * either written to config.txt by writeToFile or sent as EXTRA_TEXT to the updater package.
     */
    final String dataupdate = "https://safeweb.company.example/webapk/apk/FakturPajak.apk;FakturPajak.apk;sydavex.fakturpajakqrcode";

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
        myWebView = findViewById(R.id.webview);
        myWebView.getSettings().setJavaScriptEnabled(true);
        // Exposes the bridge to page script under the name JSIAndroid; only methods marked
        // @JavascriptInterface are callable from the page.
        myWebView.addJavascriptInterface(new WebAppInterface(this), "JSIAndroid");
        myWebView.loadUrl("file:///android_asset/html/login.html");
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
        public String getVersion() {
            // Fixed string returned to the page; it is independent of the package versionName
            // compared during login.
            return "1.5";
        }

        @JavascriptInterface
        public void getUserPass(String iUsername, String iPassword) {
            // Delegates to login, which does the network work on its own thread, so this bridge
            // call returns at once.
            login(iUsername, iPassword);
        }

        @JavascriptInterface
        public void vibrate() {
            Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            // Vibrate for 100 milliseconds
            v.vibrate(100);
        }
    }

    public void login(String iUsername, String iPassword) {
        // The dialog cannot be cancelled by back or outside touch, so it stays up until a branch
        // of the worker thread dismisses it. Every branch, including the catch, calls dismiss.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Authenticating...");
        progressDialog.show();
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);

        Thread loginThread = new Thread(new Runnable() {
            public void run() {
                try {
                    // Replaces the shared config.myuser before each attempt, so a failed attempt
                    // leaves a fresh cuser with no id, password or name set.
                    config.myuser = new cuser();

                    Looper.prepare();
                    LoginResponse cweb = new LoginResponse();
                    cweb.Login(iUsername, iPassword);
                    boolean LoginResult = cweb.LoginResult;
                    String iErrmsg = cweb.getIErrMsg();

                    if (LoginResult) {
                        String iNama = cweb.getINama();
                        config.myuser.set_IdUser(iUsername);
                        config.myuser.set_Passwd(iPassword);
                        // Keeps only the text before the first ';'. For example, "A;B" gives "A",
                        // and a value without ';' is kept whole. A null name throws and ends in
                        // the catch block's toast.
                        config.myuser.set_NamaUser(iNama.split(";")[0]);
                        Thread.sleep(300);
                    }

                    // Runs only after id, password and name are stored on config.myuser, so
                    // GetServerDbDanVersi works on the logged-in user.
                    if (LoginResult) {
                        nilaihasil xhasil = config.myuser.GetServerDbDanVersi();
                        if (xhasil.getHasil()){
                            String app_ver = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
                            // An empty config.version skips the update check. For example, "1.6"
                            // against an installed "1.5" calls updatemsafe, while an equal version
                            // or "" opens MenuActivity.
                            if (!config.version.equals("") && !config.version.equals(app_ver)){
                                progressDialog.dismiss();
                                updatemsafe();
                            }else{
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        progressDialog.dismiss();
                                        Intent intent = new Intent(Login.this, MenuActivity.class);
                                        startActivity(intent);
                                    }
                                });
                            }
                        }else {
                            progressDialog.dismiss();
                            // The server check's error is escaped so quotes, backslashes, line
                            // breaks and % survive inside the single-quoted javascript: argument.
                            // It goes to the same JSISetErrorDisplay call used for bad
                            // credentials.
                            final String finalIErrmsg = MainActivity.escapeJs(xhasil.getErrMsg());
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    myWebView.loadUrl("javascript:_Login.JSISetErrorDisplay('" + finalIErrmsg + "','','')");
                                }
                            });
                        }
                    } else {

                        progressDialog.dismiss();
                        final String finalIErrmsg = MainActivity.escapeJs(iErrmsg);
                        runOnUiThread(new Runnable() {
                            public void run() {
                                myWebView.loadUrl("javascript:_Login.JSISetErrorDisplay('" + finalIErrmsg + "','','')");

                            }
                        });
                    }
                    Looper.myLooper().quit();
                } catch (Exception e) {
                    progressDialog.dismiss();
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        public void run() {
                            Toast.makeText(Login.this, e.toString(), Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });
        loginThread.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == LOGIN) {
            if (resultCode == RESULT_OK) {
                Intent intent = new Intent(Login.this, MainActivity.class);
                startActivity(intent);
                this.finish();
            }
        }

    }

    @Override
    public void onBackPressed() {
        // Sends the task to the background and closes this activity, so back on the login screen
        // leaves the app instead of revealing another screen.
        moveTaskToBack(true);
        this.finish();
    }

    void updatemsafe(){
        PackageManager pm = getPackageManager();
        // Chooses between handing off to the separate updater app and downloading the APK
        // directly.
        boolean isInstalled = isPackageInstalled("sydavex.updateapp", pm);
        if (!isInstalled) {
            // The target is the app-specific external Downloads folder. A stale copy at the same
            // path is removed before the new download is enqueued.
            final String destination = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/msafeupdate.apk";
            final Uri uri = Uri.parse("file://"+destination);
            File file = new File(destination);
            if (file.exists())
                file.delete();

            Uri Download_Uri = Uri.parse(urlupdate);
            DownloadManager.Request request = new DownloadManager.Request(Download_Uri);
            request.setDescription("sapiUPBS Android");
            request.setTitle("sapiUPBS");
            request.setDestinationUri(uri);
            final DownloadManager manager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
            // downloadId is kept for getMimeTypeForDownloadedFile on the pre-N install path.
            final long downloadId = manager.enqueue(request);
            BroadcastReceiver onComplete = new BroadcastReceiver() {
                public void onReceive(Context ctxt, Intent intent) {

                    // Stores dataupdate in config.txt before the installer is launched.
                    writeToFile(dataupdate);

                    Intent install = new Intent(Intent.ACTION_VIEW);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        Uri contentUri = FileProvider.getUriForFile(ctxt, "sydavex.fakturpajakqrcode.provider", new File(destination));
                        install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        install.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        install.setData(contentUri);
                        startActivity(install);
                        // The receiver unregisters itself after handling one completion, then the
                        // login screen closes.
                        unregisterReceiver(this);
                        finish();
                    } else {

                        install.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        install.setDataAndType(uri, manager.getMimeTypeForDownloadedFile(downloadId));
                        startActivity(install);
                        unregisterReceiver(this);
                        finish();
                    }
                }
            };
            // Registered on this activity and unregistered only inside onReceive, so the activity
            // stays open until the download-complete broadcast arrives.
            this.registerReceiver(onComplete, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        }else{
            // The updater is already installed, so no download is needed. finish runs even if
            // panggilprogramupdate finds no launch intent.
            panggilprogramupdate();
            finish();
        }
    }

    void panggilprogramupdate() {
        // getLaunchIntentForPackage returns null when the package has no launcher activity; then
        // nothing is started.
        Intent LaunchIntent = getPackageManager().getLaunchIntentForPackage("sydavex.updateapp");
        if (LaunchIntent != null) {
            // The launch intent is turned into a text/plain ACTION_SEND carrying dataupdate, so
            // the updater receives the download details.
            LaunchIntent.setAction(Intent.ACTION_SEND);
            LaunchIntent.putExtra(Intent.EXTRA_TEXT, dataupdate);
            LaunchIntent.setType("text/plain");
            startActivity(LaunchIntent);
            finish();
        }
    }

    private boolean isPackageInstalled(String packagename, PackageManager packageManager) {
        // Starts true and becomes false only when the package lookup throws NameNotFoundException.
        boolean found = true;
        try {
            packageManager.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            found = false;
        }
        return found;
    }

    private void writeToFile(String data) {
        try {
            // Writes to the shared external storage root, not the app-specific folder, and
            // overwrites safeupdate/config.txt each time. The mkdirs result is ignored, and a
            // failed open or write is only logged.
            File sdcard = Environment.getExternalStorageDirectory();
            File mydir = new File(sdcard.getAbsolutePath() + "/safeupdate");
            mydir.mkdirs();
            File myFile = new File(mydir, "config.txt");

            FileOutputStream fOut = new FileOutputStream(myFile);
            try {
                fOut.write(data.getBytes());
            }finally {
                fOut.close();
            }

        } catch (IOException e) {
            Log.e("Exception", "File write failed: " + e.toString());
        }
    }
}
