/*
 * Runs a full-screen, portrait-only onboarding flow built on the PaperOnboarding library. It
 * builds the engine over onboardingRootView with two pages from getDataForOnboarding. When the
 * user swipes right past the last page, it opens SnapTreeActivity, finishes itself, and shows a
 * short toast. Because of the finish, Back from the next screen does not return to the intro.
 */
package mask.layer.kali.ari.com.layermask;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.ramotion.paperonboarding.PaperOnboardingEngine;
import com.ramotion.paperonboarding.PaperOnboardingPage;
import com.ramotion.paperonboarding.listeners.PaperOnboardingOnChangeListener;
import com.ramotion.paperonboarding.listeners.PaperOnboardingOnRightOutListener;

import java.util.ArrayList;

public class IntroActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // requestWindowFeature must come before setContentView, or the framework throws, so this
        // order is required.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.onboarding_main_layout);

        // The engine takes the page list at construction, so the pages must be ready before this
        // call.
        PaperOnboardingEngine engine = new PaperOnboardingEngine(findViewById(R.id.onboardingRootView), getDataForOnboarding(), getApplicationContext());
        final Intent homeintent =new Intent(IntroActivity.this,SnapTreeActivity.class);
        // Page changes need no handling here, so the listener is left empty.
        engine.setOnChangeListener(new PaperOnboardingOnChangeListener() {
            @Override
            public void onPageChanged(int oldElementIndex, int newElementIndex) {

            }
        });
        engine.setOnRightOutListener(new PaperOnboardingOnRightOutListener() {
            @Override
            public void onRightOut() {
                IntroActivity.this.startActivity(homeintent);
                IntroActivity.this.finish();
                // Uses the application context, which stays valid after this activity's finish().
                Toast.makeText(getApplicationContext(), "Start being creative !!", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Each page pairs a title and a description with a background colour parsed from a hex string,
     * a content image, and the intro_next icon. The engine shows them in list order.
     */
    private ArrayList<PaperOnboardingPage> getDataForOnboarding(){
        // prepare data
        PaperOnboardingPage introPage1 = new PaperOnboardingPage("Welcome to SnapTree", "A superior way to make creative and gorgeous photos",
                Color.parseColor("#f79d00"), R.drawable.lmintro1, R.drawable.intro_next);
        PaperOnboardingPage introPage2 = new PaperOnboardingPage("Awesome Tools", "Packs of Pro level tools, effects and filter that you are gonna love",
                Color.parseColor("#B5AC49"), R.drawable.lmintro2, R.drawable.intro_next);




        ArrayList<PaperOnboardingPage> elements = new ArrayList<>();
        elements.add(introPage1);
        elements.add(introPage2);

        return elements;
    }
}
