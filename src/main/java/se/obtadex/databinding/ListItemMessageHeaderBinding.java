/*
 * Describes the section header row of the messages list. It exposes no view fields and holds one
 * bindable value, the header model. inflate overloads create the view from
 * list_item_message_header, and bind overloads wrap an existing one. The concrete subclass
 * implements setHeader so that storing a model also schedules a redraw of the header title.
 */
package se.obtadex.databinding;

import air.se.detectlarm.AlertAlarm.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import se.obtadex.screens.messages.model.MessageHeaderModel;

public abstract class ListItemMessageHeaderBinding extends ViewDataBinding {
    /**
     * Read back by getHeader. Only the subclass's setHeader writes it.
     */
    @Bindable
    protected MessageHeaderModel mHeader;

    /**
     * No views are passed up, so the subclass keeps the title view private.
     */
    protected ListItemMessageHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount
        ) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    /**
     * Null is accepted. The title view then receives null text on the next rebind.
     */
    public abstract void setHeader(@Nullable MessageHeaderModel Header);

    @Nullable
    public MessageHeaderModel getHeader() {
        return mHeader;
    }

    @NonNull
    public static ListItemMessageHeaderBinding inflate(@NonNull LayoutInflater inflater,
                                                       @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates with the default binding component. The four-argument form does the actual
        // inflation.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ListItemMessageHeaderBinding inflate(@NonNull LayoutInflater inflater,
                                                       @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.list_item_message_header, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ListItemMessageHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ListItemMessageHeaderBinding inflate(@NonNull LayoutInflater inflater,
                                                       @Nullable Object bindingComponent) {
        // The row is inflated without a parent, so it gets no container layout parameters until it
        // is added.
        return ViewDataBinding.inflateInternal(inflater, R.layout.list_item_message_header, null, false, bindingComponent);
    }

    @NonNull
    @Deprecated
    public static ListItemMessageHeaderBinding bind(@NonNull View view,
                                                    @Nullable Object bindingComponent) {
        // The cast assumes the view is the root of a list_item_message_header layout.
        return (ListItemMessageHeaderBinding)bind(bindingComponent, view, R.layout.list_item_message_header);
    }

    @NonNull
    public static ListItemMessageHeaderBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
}
