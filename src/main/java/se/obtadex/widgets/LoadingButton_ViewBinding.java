/*
 * Fills LoadingButton's button and progressBar fields with views found under a source view, and
 * clears them again on unbind. findRequiredViewAsType throws if a view is missing or has another
 * type, so the layout must contain both ids.
 */
package se.obtadex.widgets;

import air.se.detectlarm.AlertAlarm.R;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class LoadingButton_ViewBinding implements Unbinder {
    private LoadingButton target;

    public LoadingButton_ViewBinding(LoadingButton target) {
        this(target, target);
    }

    public LoadingButton_ViewBinding(LoadingButton target, View source) {
        this.target = target;

        target.button = Utils.findRequiredViewAsType(source, R.id.button, "field 'button'", Button.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.loading_btn_progress_bar, "field 'progressBar'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        LoadingButton target = this.target;
        // Each binding can be unbound once; a second call finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.button = null;
        target.progressBar = null;
    }
}
