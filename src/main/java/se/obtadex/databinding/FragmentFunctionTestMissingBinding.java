/*
 * Base binding for the fragment_function_test_missing layout, with direct references to its button
 * and three text views. The inflate methods inflate that layout through
 * ViewDataBinding.inflateInternal. The concrete subclass looks up the views and hands them to the
 * constructor. The fields are final, so they are fixed once the binding exists.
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

public abstract class FragmentFunctionTestMissingBinding extends ViewDataBinding {
  @NonNull
  public final Button functionTestMissingButton;

  @NonNull
  public final TextView functionTestMissingDeviceName;

  @NonNull
  public final TextView functionTestMissingRadioCode;

  @NonNull
  public final TextView functionTestMissingSystemName;

  /**
   * The subclass passes the views in this parameter order, so any reordering here must be matched
   * there. _localFieldCount is the number of observed fields.
   */
  protected FragmentFunctionTestMissingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button functionTestMissingButton, TextView functionTestMissingDeviceName, TextView functionTestMissingRadioCode, TextView functionTestMissingSystemName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.functionTestMissingButton = functionTestMissingButton;
    this.functionTestMissingDeviceName = functionTestMissingDeviceName;
    this.functionTestMissingRadioCode = functionTestMissingRadioCode;
    this.functionTestMissingSystemName = functionTestMissingSystemName;
  }

  /**
   * Uses the default binding component that is set on DataBindingUtil, then delegates to the
   * four-argument form.
   */
  @NonNull
  public static FragmentFunctionTestMissingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentFunctionTestMissingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id is fixed here. The returned binding is the class that the mapper chooses for
    // that layout and root tag.
    return ViewDataBinding.<FragmentFunctionTestMissingBinding>inflateInternal(inflater, R.layout.fragment_function_test_missing, root, attachToRoot, component);
  }
}
