/*
 * Shows the localized support start page inside a host that reports page selection. onCreateView
 * configures the WebView and loads the start page, and each later selection logs the screen to
 * analytics and reloads that page. While the page is selected, the activity toolbar's navigation
 * button steps back through the web history. onBackPressed does the same and returns false when
 * there is no history, so the host can handle the press.
 */
package se.obtadex.screens.support;

import air.se.detectlarm.AlertAlarm.R;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.widget.Toolbar;

import java.util.Locale;

import net.skoumal.fragmentback.BackFragment;

import se.obtadex.core.OnPageSelected;
import se.obtadex.core.fragments.BaseFragment;
import se.obtadex.firebase.EventHelper;
import se.obtadex.firebase.Screen;

public class SupportFragment extends BaseFragment implements BackFragment, OnPageSelected {
    private static final String TAG = "SupportFragment";

    private WebView mWebView;
    /**
     * Set by onPageSelected, and decides whether onCreateOptionsMenu takes over the toolbar's
     * navigation button.
     */
    private boolean mPageSelected;

    public static SupportFragment newInstance() {
        return new SupportFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_support, container, false);

        mWebView = rootView.findViewById(R.id.web_support);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false keeps link navigation inside the WebView.
                return false;
            }
        });
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        loadStartPage();

        setHasOptionsMenu(true);

        return rootView;
    }

    private void loadStartPage() {
        // Guards calls from onPageSelected that may arrive before onCreateView has created the
        // WebView.
        if (mWebView == null)
            return;

        String language = Locale.getDefault().getLanguage();

        mWebView.loadUrl("https://api.alarm-vendor.example/support/" + language);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        if (!mPageSelected)
            super.onCreateOptionsMenu(menu, inflater);
        else {
            // Looks up the host activity's toolbar by id, so the activity layout must contain
            // R.id.toolbar and the fragment must be attached.
            final Toolbar toolbar = getActivity().findViewById(R.id.toolbar);
            toolbar.setNavigationIcon(R.drawable.ic_toolbar_back);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goBack();
                }
            });

            super.onCreateOptionsMenu(menu, inflater);
        }
    }

    /**
     * Returns true only when the WebView had history to go back through. A false result means the
     * back press was not consumed.
     */
    private boolean goBack() {
        if (mWebView != null)
            if (mWebView.canGoBack()) {
                mWebView.goBack();
                return true;
            } else {
                return false;
            }

        return false;
    }

    @Override
    public boolean onBackPressed() {
        return goBack();
    }

    @Override
    public void onPageSelected(int position, boolean selected) {
        mPageSelected = selected;
        if (selected) {
            EventHelper.INSTANCE.logCurrentScreen(getAnalytics(), getActivity(), Screen.SUPPORT);
            // Runs on every selection, so returning to this page shows the start page rather than
            // the last page viewed.
            loadStartPage();
        }
    }

    @Override
    public int getBackPriority() {
        return 0;
    }
}
