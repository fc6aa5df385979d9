/*
 * Describes one row of the messages list. It holds three text views (title, content and time) and
 * two bindable slots: the message shown and the fragment that receives row clicks. Callers create
 * a row with inflate, or wrap an existing row view with bind. The concrete subclass implements the
 * setters, which store the value and schedule a rebind that redraws the row.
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
import se.obtadex.screens.messages.MessagesFragment;

public abstract class ListItemMessageBinding extends ViewDataBinding {
    @NonNull
    public final TextView messageContent;

    @NonNull
    public final TextView messageTime;

    @NonNull
    public final TextView messageTitle;

    /**
     * Returned by getFragment. Only the subclass setter writes it, and the click handler reads it
     * at the moment a click arrives.
     */
    @Bindable
    protected MessagesFragment mFragment;

    /**
     * May be null. The subclass then binds null texts and applies unread styling, because is_read
     * defaults to false.
     */
    @Bindable
    protected MessageModel mMessage;

    protected ListItemMessageBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                     TextView messageContent, TextView messageTime, TextView messageTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.messageContent = messageContent;
        this.messageTime = messageTime;
        this.messageTitle = messageTitle;
    }

    /**
     * The subclass stores the value, sets its dirty bit and requests a rebind. setVariable also
     * routes this variable's id here.
     */
    public abstract void setFragment(@Nullable MessagesFragment Fragment);

    @Nullable
    public MessagesFragment getFragment() {
        return mFragment;
    }

    /**
     * Changing the message redraws every text view in the row, plus the time colour and the title
     * typeface, on the next rebind.
     */
    public abstract void setMessage(@Nullable MessageModel Message);

    @Nullable
    public MessageModel getMessage() {
        return mMessage;
    }

    @NonNull
    public static ListItemMessageBinding inflate(@NonNull LayoutInflater inflater,
                                                 @Nullable ViewGroup root, boolean attachToRoot) {
        // For a list row, pass the parent with attachToRoot false. The row then gets the parent's
        // layout parameters and can be attached later.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ListItemMessageBinding inflate(@NonNull LayoutInflater inflater,
                                                 @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.list_item_message, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ListItemMessageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ListItemMessageBinding inflate(@NonNull LayoutInflater inflater,
                                                 @Nullable Object bindingComponent) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.list_item_message, null, false, bindingComponent);
    }

    @NonNull
    @Deprecated
    public static ListItemMessageBinding bind(@NonNull View view,
                                              @Nullable Object bindingComponent) {
        // The cast assumes the view is the root of a list_item_message layout.
        return (ListItemMessageBinding)bind(bindingComponent, view, R.layout.list_item_message);
    }

    @NonNull
    public static ListItemMessageBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
}
