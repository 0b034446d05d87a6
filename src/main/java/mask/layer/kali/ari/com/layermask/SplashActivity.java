/*
 * Shows a full-screen portrait splash for about one second, then sends the user on: the first
 * launch goes to IntroActivity and records that it has been seen, later launches go straight to
 * SnapTreeActivity.
 */
package mask.layer.kali.ari.com.layermask;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

public class SplashActivity extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Window features must be requested before setContentView, which is why this comes ahead
        // of it.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);//will hide the title
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN); // hide status bar
        setContentView(R.layout.splashactivity);

        final Intent homeintent = new Intent(SplashActivity.this,SnapTreeActivity.class);
        final Intent introintent = new Intent(SplashActivity.this, IntroActivity.class);

        final Handler handler = new Handler();
        // The one-second wait runs on a background thread so the main thread stays free to draw
        // the splash; the Handler, created on the main thread, brings the decision back there to
        // start activities.
        new Thread(new Runnable() {
            public void run() {
                try {
                    Thread.sleep(1000);
                } catch (Exception e) {}
                handler.post(new Runnable() {
                    public void run() {
                        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getBaseContext());

                        // A missing flag reads as false, so a fresh install goes to the intro.
                        if (pref.getBoolean(getString(R.string.intro_previously_started), false)) {
                            startActivity(homeintent);
                            finish();
                        } else {
                            SharedPreferences.Editor mEditor = pref.edit();
                            mEditor.putBoolean(getString(R.string.intro_previously_started), Boolean.TRUE);
                            // commit writes the flag synchronously before the intro starts, so a
                            // relaunch finds it set.
                            mEditor.commit();
                            startActivity(introintent);
                            // Finishing removes the splash from the back stack, so back does not
                            // return to it.
                            finish();
                        }
                    }
                });
            }
        }).start();
    }
}
