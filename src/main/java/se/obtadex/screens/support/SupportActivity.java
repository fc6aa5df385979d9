/*
 * Shows the localized support web pages in a full-screen activity. onCreate sets up the toolbar,
 * registers with the event bus and loads a page chosen from the device language and an optional
 * "path" extra. Back presses step through the web history before closing the activity, and a lock
 * event on the bus closes it at once. Registration in onCreate is paired with unregistration in
 * onDestroy.
 */
package se.obtadex.screens.support;

import air.se.detectlarm.AlertAlarm.R;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.util.Locale;

import javax.inject.Inject;

import se.obtadex.core.events.LockApplicationEvent;
import se.obtadex.firebase.EventHelper;
import se.obtadex.firebase.Screen;

public class SupportActivity extends Hilt_SupportActivity {
    private static final String TAG = "SupportActivity";

    @Inject
    Bus mBus;

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_support);
        initToolbar();
        setToolbarTitle(getString(R.string.action_support));
        setToolbarBackground(R.drawable.gradient_blue);
        // Registered here and released in onDestroy, so lock events reach this activity for its
        // whole lifetime.
        mBus.register(this);

        toolbar.setNavigationIcon(R.drawable.ic_toolbar_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        webView = findViewById(R.id.web_support);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false keeps link navigation inside this WebView instead of handing the
                // URL to another app.
                return false;
            }
        });
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        String path = "";

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("path")) {
                path = extras.getString("path");
            }
        }

        String language = Locale.getDefault().getLanguage();

        // The path is appended straight after the language code with no separator, e.g. "sv" and
        // "/faq" give "sv/faq". With no "path" extra, only the language's start page loads.
        webView.loadUrl("https://api.alarm-vendor.example/support/" + language + path);
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventHelper.INSTANCE.logCurrentScreen(getAnalytics(), this, Screen.SUPPORT);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mBus.unregister(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onBackPressed() {
        if (webView != null)
            if (webView.canGoBack()) {
                webView.goBack();
            } else
                finish();
    }

    @Subscribe
    public void onLockApplicationEvent(LockApplicationEvent event) {
        finish();
    }
}
