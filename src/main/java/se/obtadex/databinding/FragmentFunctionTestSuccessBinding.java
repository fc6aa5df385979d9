/*
 * Holds typed references to the four views of the fragment_function_test_success layout: a Button
 * and three TextViews for a device name, a radio code and a system name. It also inflates that
 * layout into a binding of this type. The three-argument inflate supplies the default component
 * and delegates to the four-argument one, which passes the layout id to
 * ViewDataBinding.inflateInternal. A concrete subclass finds the views and passes them through the
 * protected constructor in field order.
 */
package se.obtadex.databinding;

import air.se.detectlarm.AlertAlarm.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class FragmentFunctionTestSuccessBinding extends ViewDataBinding {
  @NonNull
  public final Button functionTestSuccessButton;

  @NonNull
  public final TextView functionTestSuccessDeviceName;

  @NonNull
  public final TextView functionTestSuccessRadioCode;

  @NonNull
  public final TextView functionTestSuccessSystemName;

  /**
   * Parameters come in field order: button, device name, radio code, system name. A subclass must
   * pass its views in this order, because all three TextViews share one type and the compiler
   * cannot catch a swap.
   */
  protected FragmentFunctionTestSuccessBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button functionTestSuccessButton, TextView functionTestSuccessDeviceName, TextView functionTestSuccessRadioCode, TextView functionTestSuccessSystemName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.functionTestSuccessButton = functionTestSuccessButton;
    this.functionTestSuccessDeviceName = functionTestSuccessDeviceName;
    this.functionTestSuccessRadioCode = functionTestSuccessRadioCode;
    this.functionTestSuccessSystemName = functionTestSuccessSystemName;
  }

  @NonNull
  public static FragmentFunctionTestSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes DataBindingUtil's default component, so callers need not pass one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentFunctionTestSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the success layout by id into root, attaching it only if
    // attachToRoot is true, and returns its binding.
    return ViewDataBinding.<FragmentFunctionTestSuccessBinding>inflateInternal(inflater, R.layout.fragment_function_test_success, root, attachToRoot, component);
  }
}
