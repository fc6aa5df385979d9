/*
 * Holds typed references to the two views of the fragment_function_test_ready layout, a header
 * TextView and a Button, and inflates that layout into a binding of this type. The three-argument
 * inflate fills in the default component and delegates to the four-argument one, which hands the
 * layout id to ViewDataBinding.inflateInternal. A concrete subclass finds the views and passes
 * them in through the protected constructor.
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

public abstract class FragmentFunctionTestReadyBinding extends ViewDataBinding {
  @NonNull
  public final TextView functionTestHeaderDescription;

  @NonNull
  public final Button functionTestPerformTestButton;

  /**
   * Takes views the subclass has already located; _localFieldCount is passed to ViewDataBinding
   * unchanged.
   */
  protected FragmentFunctionTestReadyBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView functionTestHeaderDescription, Button functionTestPerformTestButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.functionTestHeaderDescription = functionTestHeaderDescription;
    this.functionTestPerformTestButton = functionTestPerformTestButton;
  }

  @NonNull
  public static FragmentFunctionTestReadyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil's default component, so callers need not supply one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentFunctionTestReadyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout by id into root, attaching it only when attachToRoot is
    // true, and returns the binding built for it.
    return ViewDataBinding.<FragmentFunctionTestReadyBinding>inflateInternal(inflater, R.layout.fragment_function_test_ready, root, attachToRoot, component);
  }
}
