/*
 * Exposes the fragment_messages layout as a typed object that holds its RecyclerView and a
 * TextView, and provides the ways to create one. Every inflate overload ends in
 * ViewDataBinding.inflateInternal with that layout, and every bind overload ends in
 * ViewDataBinding.bind. Either way the caller gets an instance of the concrete subclass, whose
 * constructor fills the two view fields.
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
import androidx.recyclerview.widget.RecyclerView;

public abstract class FragmentMessagesBinding extends ViewDataBinding {
    @NonNull
    public final RecyclerView lstMessages;

    @NonNull
    public final TextView noMessages;

    /**
     * Subclasses pass in the views they found in the inflated tree. The fields are final, so the
     * same view objects stay bound for the binding's whole life.
     */
    protected FragmentMessagesBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                      RecyclerView lstMessages, TextView noMessages) {
        super(_bindingComponent, _root, _localFieldCount);
        this.lstMessages = lstMessages;
        this.noMessages = noMessages;
    }

    @NonNull
    public static FragmentMessagesBinding inflate(@NonNull LayoutInflater inflater,
                                                  @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component. With attachToRoot false, the root only supplies
        // layout parameters, and the caller must add the view itself.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentMessagesBinding inflate(@NonNull LayoutInflater inflater,
                                                  @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_messages, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static FragmentMessagesBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and without attaching, so the root view gets no layout
        // parameters from a container until it is added somewhere.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentMessagesBinding inflate(@NonNull LayoutInflater inflater,
                                                  @Nullable Object bindingComponent) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_messages, null, false, bindingComponent);
    }

    @NonNull
    @Deprecated
    public static FragmentMessagesBinding bind(@NonNull View view,
                                               @Nullable Object bindingComponent) {
        // The view must be the root of an already inflated fragment_messages layout, because the
        // cast assumes bind returns this layout's binding type.
        return (FragmentMessagesBinding)bind(bindingComponent, view, R.layout.fragment_messages);
    }

    @NonNull
    public static FragmentMessagesBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
}
