/*
 * Typed view holder for the activity_message_details layout that also carries one bindable
 * MessageModel variable. Callers obtain an instance through the static inflate or bind methods,
 * which pass the layout id to ViewDataBinding and return this type; the subclass implements
 * setMessage and fills the three text views from the model. The public view fields are the
 * layout's views, handed in through the constructor and fixed thereafter.
 */
package se.obtadex.databinding;

import air.se.detectlarm.AlertAlarm.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import se.obtadex.core.models.MessageModel;

public abstract class ActivityMessageDetailsBinding extends ViewDataBinding {
  @NonNull
  public final View appToolbarWrapper;

  @NonNull
  public final TextView messageContent;

  @NonNull
  public final TextView messageDetailsTime;

  @NonNull
  public final TextView messageDetailsTitle;

  /**
   * Backing store for the message variable; written by the subclass's setMessage and returned by
   * getMessage, null until set.
   */
  @Bindable
  protected MessageModel mMessage;

  protected ActivityMessageDetailsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View appToolbarWrapper, TextView messageContent, TextView messageDetailsTime,
      TextView messageDetailsTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appToolbarWrapper = appToolbarWrapper;
    this.messageContent = messageContent;
    this.messageDetailsTime = messageDetailsTime;
    this.messageDetailsTitle = messageDetailsTitle;
  }

  public abstract void setMessage(@Nullable MessageModel message);

  @Nullable
  public MessageModel getMessage() {
    return mMessage;
  }

  /**
   * Convenience overload that substitutes DataBindingUtil's default component and delegates to the
   * four-argument form.
   */
  @NonNull
  public static ActivityMessageDetailsBinding inflate(@NonNull LayoutInflater inflater,
     @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMessageDetailsBinding inflate(@NonNull LayoutInflater inflater,
     @Nullable ViewGroup root, boolean attachToRoot, @NonNull Object bindingComponent) {
    return ViewDataBinding.<ActivityMessageDetailsBinding>inflateInternal(inflater, R.layout.activity_message_details, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ActivityMessageDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMessageDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // Inflates with no parent, so the root view is neither attached nor given parent layout
    // params; the caller must add it to a hierarchy itself.
    return ViewDataBinding.<ActivityMessageDetailsBinding>inflateInternal(inflater, R.layout.activity_message_details, null, false, bindingComponent);
  }

  @NonNull
  public static ActivityMessageDetailsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityMessageDetailsBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    // The layout id selects the binding type, so the view must come from activity_message_details
    // for the cast to hold.
    return (ActivityMessageDetailsBinding)bind(bindingComponent, view, R.layout.activity_message_details);
  }
}
