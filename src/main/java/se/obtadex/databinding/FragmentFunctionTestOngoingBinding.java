/*
 * Base binding for fragment_function_test_ongoing. It keeps one final reference to the header
 * description text view, and its inflate methods inflate that layout through
 * ViewDataBinding.inflateInternal.
 */
package se.obtadex.databinding;

import air.se.detectlarm.AlertAlarm.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class FragmentFunctionTestOngoingBinding extends ViewDataBinding {
  @NonNull
  public final TextView functionTestHeaderDescription;

  /**
   * The concrete subclass supplies the text view after mapping the views. The local field count is
   * the number of observed fields.
   */
  protected FragmentFunctionTestOngoingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView functionTestHeaderDescription) {
    super(_bindingComponent, _root, _localFieldCount);
    this.functionTestHeaderDescription = functionTestHeaderDescription;
  }

  @NonNull
  public static FragmentFunctionTestOngoingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument form with the default component from DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentFunctionTestOngoingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflation is tied to R.layout.fragment_function_test_ongoing. The binding type returned is
    // chosen by the mapper from the root tag.
    return ViewDataBinding.<FragmentFunctionTestOngoingBinding>inflateInternal(inflater, R.layout.fragment_function_test_ongoing, root, attachToRoot, component);
  }
}
