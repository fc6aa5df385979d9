package se.obtadex.core.activities;

import air.se.detectlarm.AlertAlarm.Application;
import air.se.detectlarm.AlertAlarm.R;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.google.firebase.analytics.FirebaseAnalytics;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

/**
 * Base for the app's activities. It wraps the context for ViewPump, holds one shared analytics
 * instance, and sets up the toolbar and header when a subclass calls initToolbar().
 */
public class BaseActivity extends AppCompatActivity {
    private FirebaseAnalytics analytics;
    // App toolbar, set up by initToolbar()
    protected Toolbar toolbar;
    // View references to toolbar elements(if present)
    protected TextView txtToolbarTitle;
    protected TextView txtToolbarSubtitle;
    private ImageView toolbarBackground;

    @Override
    protected void attachBaseContext(Context newBase) {
        // The wrap must happen before any layout is inflated so that ViewPump can intercept
        // inflation in every subclass.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The analytics instance comes from the Application. getApplication() must be the app's
        // Application subclass, or the cast throws.
        if (analytics == null) {
            analytics = ((Application) getApplication()).getAnalytics();
        }
    }

    protected FirebaseAnalytics getAnalytics() {
        return analytics;
    }

    /**
     * Call this after setContentView(), because it looks up R.id.toolbar. If the layout has no
     * toolbar, the toolbar, title, subtitle and header fields all stay null.
     */
    protected void initToolbar() {
        toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            // Remove the toolbar's content insets
            toolbar.setContentInsetsAbsolute(0, 0);
            // Set it as the toolbar used by the system
            setSupportActionBar(toolbar);
            getSupportActionBar().setTitle(null); // Don't show activity title/label

            // Default view references to toolbar title and subtitle
            txtToolbarTitle = toolbar.findViewById(R.id.app_toolbar_title);
            txtToolbarSubtitle = toolbar.findViewById(R.id.app_toolbar_subtitle);

            // Add margin to toolbar for status bar height
            int statusBarHeight = 0;
            // This is the platform's own status bar dimension. If it is not found, the id is 0 and
            // the height stays 0.
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                statusBarHeight = getResources().getDimensionPixelSize(resourceId);
            }
            // On API 18 and below no top margin is added, so the toolbar is not pushed down by the
            // status bar height.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) toolbar.getLayoutParams();
                params.setMargins(0, statusBarHeight, 0, 0);
                toolbar.setLayoutParams(params);
            }

            // Remove the toolbar's content insets
            toolbar.setContentInsetsAbsolute(0, 0);

            // Header (The image placed underneath toolbar)
            toolbarBackground = findViewById(R.id.img_header);
            if (toolbarBackground != null) {
                // Header height is the toolbar's layout height plus the theme's actionBarSize plus
                // the status bar height. For example, 56 + 56 + 24 gives 136 px. The layout height
                // must be a fixed size, because a negative MATCH_PARENT or WRAP_CONTENT constant
                // would be added as it is.
                int newHeight = toolbar.getLayoutParams().height;

                // Add toolbar height
                TypedValue tv = new TypedValue();
                if (getTheme().resolveAttribute(R.attr.actionBarSize, tv, true)) {
                    int toolbarHeight = TypedValue.complexToDimensionPixelSize(tv.data,getResources().getDisplayMetrics());
                    newHeight += toolbarHeight;
                }
                // Add status bar height
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    // Like the toolbar margin, the header is only resized above API 18.
                    toolbarBackground.getLayoutParams().height = newHeight + statusBarHeight;
                }
            }

            setSupportActionBar(toolbar);
            getSupportActionBar().setTitle(null);
        }
    }

    /**
     * Change string title in toolbar
     */
    public void setToolbarTitle(String title) {
        if (txtToolbarTitle != null) {
            txtToolbarTitle.setText(title);
        }
        // The subtitle view must exist here. Unlike the title, it is not null-checked.
        txtToolbarSubtitle.setVisibility(View.GONE);
        txtToolbarSubtitle.setText(null);
    }

    /**
     * Change string title/subtitle in toolbar
     */
    public void setToolbarTitle(String title, String subtitle) {
        if (txtToolbarTitle != null) {
            txtToolbarTitle.setText(title);
        }
        // Only a null subtitle hides the view. An empty string keeps it visible.
        txtToolbarSubtitle.setVisibility(subtitle == null ? View.GONE : View.VISIBLE);
        txtToolbarSubtitle.setText(subtitle);
    }

    /**
     * Change the background in the toolbar
     */
    public void setToolbarBackground(int imageResId) {
        Drawable oldDrawable = toolbarBackground.getDrawable();
        // If an earlier change left a TransitionDrawable, its top layer becomes the start image,
        // so transitions do not nest inside each other.
        if (oldDrawable instanceof TransitionDrawable) {
            oldDrawable = ((TransitionDrawable)oldDrawable).getDrawable(1);
        }

        // mutate() gives this drawable its own state, so changes made while it is shown do not
        // affect other drawables loaded from the same resource.
        Drawable drawable = ContextCompat.getDrawable(this, imageResId).mutate();

        if (oldDrawable == null) {
            toolbarBackground.setImageDrawable(drawable);
        } else {
            Drawable[] drawables = {oldDrawable, drawable};
            TransitionDrawable td = new TransitionDrawable(drawables);

            toolbarBackground.setImageDrawable(td);
            // Crossfade from the old image to the new one over 300 ms.
            td.startTransition(300);
        }
    }
}
