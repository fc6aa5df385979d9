/*
 * Typed view holder for the fragment_function_test_failure layout, exposing a title, image,
 * description text and done button as final fields set once in the constructor. No bindable
 * variables are declared, so callers fill the views directly. Instances come from the static
 * inflate and bind methods, which resolve the layout through ViewDataBinding using the layout id
 * and, when no component is given, DataBindingUtil's default component.
 */
package se.obtadex.databinding;

import air.se.detectlarm.AlertAlarm.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class FragmentFunctionTestFailureBinding extends ViewDataBinding {
  @NonNull
  public final TextView functionTestFailureDescription;

  @NonNull
  public final Button functionTestFailureDoneButton;

  @NonNull
  public final ImageView functionTestFailureImage;

  @NonNull
  public final TextView functionTestFailureTitle;

  /**
   * Arguments arrive in alphabetical field order, not slot order, so the subclass must map its
   * array slots accordingly; for example, the description sits in slot 3 but is passed first.
   */
  protected FragmentFunctionTestFailureBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView functionTestFailureDescription,
      Button functionTestFailureDoneButton, ImageView functionTestFailureImage,
      TextView functionTestFailureTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.functionTestFailureDescription = functionTestFailureDescription;
    this.functionTestFailureDoneButton = functionTestFailureDoneButton;
    this.functionTestFailureImage = functionTestFailureImage;
    this.functionTestFailureTitle = functionTestFailureTitle;
  }

  /**
   * Root supplies layout params; with attachToRoot false the view is returned unattached.
   */
  @NonNull
  public static FragmentFunctionTestFailureBinding inflate(@NonNull LayoutInflater inflater,
     @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentFunctionTestFailureBinding inflate(@NonNull LayoutInflater inflater,
     @Nullable ViewGroup root, boolean attachToRoot, @NonNull Object bindingComponent) {
    return ViewDataBinding.<FragmentFunctionTestFailureBinding>inflateInternal(inflater, R.layout.fragment_function_test_failure, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static FragmentFunctionTestFailureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentFunctionTestFailureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // No parent is given, so the inflated root receives no parent layout params.
    return ViewDataBinding.<FragmentFunctionTestFailureBinding>inflateInternal(inflater, R.layout.fragment_function_test_failure, null, false, bindingComponent);
  }

  @NonNull
  public static FragmentFunctionTestFailureBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentFunctionTestFailureBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // The layout id must match the view's layout for the cast to this binding type to hold.
    return (FragmentFunctionTestFailureBinding)bind(bindingComponent, view, R.layout.fragment_function_test_failure);
  }
}
