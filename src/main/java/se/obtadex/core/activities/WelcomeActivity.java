/*
 * Shows the welcome layout, and its begin button opens WizardActivity and finishes this screen, so
 * Back from the wizard does not return here. onResume logs the welcome screen view on every return
 * to the foreground, not only on first creation.
 */
package se.obtadex.core.activities;

import air.se.detectlarm.AlertAlarm.R;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import se.obtadex.firebase.EventHelper;
import se.obtadex.firebase.Screen;
import se.obtadex.wizard.WizardActivity;

public class WelcomeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        // The intent is built once and reused for every click on the button.
        final Intent intent = new Intent(this, WizardActivity.class);
        final Button button = findViewById(R.id.begin_button);
        button.setOnClickListener(view -> {
            startActivity(intent);
            finish();
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventHelper.INSTANCE.logCurrentScreen(getAnalytics(), this, Screen.WIZARD_WELCOME);
    }
}
