/*
 * Typed view holder for the activity_settings layout, exposing its toolbar wrapper, content frame,
 * progress bar, error frame with its text and a retry LoadingButton as final fields. Unlike the
 * message details binding it declares no bindable variable, so it only locates views. The static
 * inflate and bind methods pass the layout id to ViewDataBinding and cast the result to this type;
 * the overloads without a component argument substitute DataBindingUtil's default component.
 */
package se.obtadex.databinding;

import air.se.detectlarm.AlertAlarm.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import se.obtadex.widgets.LoadingButton;

public abstract class ActivitySettingsBinding extends ViewDataBinding {
  @NonNull
  public final View appToolbarWrapper;

  @NonNull
  public final LoadingButton btnRetry;

  @NonNull
  public final FrameLayout contentFrame;

  @NonNull
  public final RelativeLayout errorFrame;

  @NonNull
  public final TextView errorText;

  @NonNull
  public final ProgressBar progressBar;

  protected ActivitySettingsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View appToolbarWrapper, LoadingButton btnRetry, FrameLayout contentFrame,
      RelativeLayout errorFrame, TextView errorText, ProgressBar progressBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appToolbarWrapper = appToolbarWrapper;
    this.btnRetry = btnRetry;
    this.contentFrame = contentFrame;
    this.errorFrame = errorFrame;
    this.errorText = errorText;
    this.progressBar = progressBar;
  }

  /**
   * Attaches to root only when attachToRoot is true; root may be null, in which case no layout
   * params are taken from it.
   */
  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater,
     @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater,
     @Nullable ViewGroup root, boolean attachToRoot, @NonNull Object bindingComponent) {
    return ViewDataBinding.<ActivitySettingsBinding>inflateInternal(inflater, R.layout.activity_settings, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // Passes a null parent and false, producing a detached view tree the caller must place itself.
    return ViewDataBinding.<ActivitySettingsBinding>inflateInternal(inflater, R.layout.activity_settings, null, false, bindingComponent);
  }

  @NonNull
  public static ActivitySettingsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySettingsBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // Uses the activity_settings layout id to pick the binding class, so the view must come from
    // that layout.
    return (ActivitySettingsBinding)bind(bindingComponent, view, R.layout.activity_settings);
  }
}
