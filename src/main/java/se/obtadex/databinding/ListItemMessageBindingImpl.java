/*
 * Binds one message row. It finds the root layout and three text views, redraws them from the
 * current message when its dirty flags call for it, and forwards row clicks to the current
 * fragment. Each setter stores a value, sets that value's bit, announces the property change and
 * requests a rebind. executeBindings later captures and clears the bits and does only the work
 * they call for. The click listener is created once; it reads mFragment and mMessage only when a
 * click arrives, so changing the fragment needs no redraw.
 */
package se.obtadex.databinding;

import air.se.detectlarm.AlertAlarm.R;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import se.obtadex.core.models.MessageModel;
import se.obtadex.screens.messages.MessagesFragment;

public class ListItemMessageBindingImpl extends ListItemMessageBinding implements air.se.detectlarm.AlertAlarm.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    // listeners
    private final android.view.View.OnClickListener mCallback1;

    public ListItemMessageBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ListItemMessageBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The parent constructor takes content, time and title in that order, which is why slots
        // 2, 3 and 1 are passed.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.messageContent.setTag(null);
        this.messageTime.setTag(null);
        this.messageTitle.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new air.se.detectlarm.AlertAlarm.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x4 alone makes executeBindings attach the click listener. It also falls
                // inside the 0x6 mask, so every text is redrawn as well.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids 1 and 3 match the ids the setters pass to notifyPropertyChanged. Any other id
        // returns false and changes nothing.
        if (1 == variableId) {
            setFragment((MessagesFragment) variable);
        }
        else if (3 == variableId) {
            setMessage((MessageModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setFragment(@Nullable MessagesFragment Fragment) {
        this.mFragment = Fragment;
        synchronized(this) {
            // Bit 0x1 lies outside every mask that executeBindings checks, so a fragment change
            // alone redraws nothing. The click handler reads the new fragment directly.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    public void setMessage(@Nullable MessageModel Message) {
        this.mMessage = Message;
        synchronized(this) {
            // Bit 0x2 lies inside the 0x6 mask, so the next rebind reloads all three texts, the
            // time colour and the title typeface.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Captures and clears the flags atomically. A setter that runs after the clear sets its
        // bit again and requests another pass, so no change is lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String messageBody = null;
        int messageTimeColour = 0;
        android.graphics.Typeface messageTitleTypeface = null;
        se.obtadex.screens.messages.MessagesFragment fragment = mFragment;
        java.lang.String messageTitle = null;
        se.obtadex.core.models.MessageModel message = mMessage;
        boolean messageIs_read = false;
        java.lang.String stringValueMessageShortTime = null;

        // Runs for a message change (0x2) or a full invalidate (0x4). Example: after setMessage,
        // dirtyFlags is 0x2, and 0x2 & 0x6 is nonzero, so the values are read. The listener block
        // below is skipped, because 0x2 & 0x4 is 0.
        if ((dirtyFlags & 0x6L) != 0) {



                // With a null message every read is skipped. The texts stay null and is_read stays
                // false.
                if (message != null) {
                    // read message.body
                    messageBody = message.getBody();
                    // read message.title
                    messageTitle = message.getTitle();
                }
                if (message != null) {
                    // read message.is_read
                    messageIs_read = message.is_read();
                }
                if (message != null) {
                    // read message.shortTime()
                    stringValueMessageShortTime = message.shortTime();
                }
            if((dirtyFlags & 0x6L) != 0) {
                if(messageIs_read) {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x20L;
                }
            }


                // read !message.is_read ? @color/colorAccentLight : @color/colorDarkGray
                messageTimeColour = messageIs_read ? getColorFromResource(messageTime, R.color.colorDarkGray) : getColorFromResource(messageTime, R.color.colorAccentLight);
                // read !message.is_read ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT
                messageTitleTypeface = messageIs_read ? android.graphics.Typeface.DEFAULT : android.graphics.Typeface.DEFAULT_BOLD;
        }
        // Only a full invalidate attaches the listener. The listener object is final, so attaching
        // it once per invalidate is enough.
        if ((dirtyFlags & 0x4L) != 0) {
            this.mboundView0.setOnClickListener(mCallback1);
        }
        // Example: a read message gets colorDarkGray time text and a Typeface.DEFAULT title. An
        // unread or null message gets colorAccentLight and a Typeface.DEFAULT_BOLD title.
        if ((dirtyFlags & 0x6L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.messageContent, messageBody);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.messageTime, stringValueMessageShortTime);
            this.messageTime.setTextColor(messageTimeColour);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.messageTitle, messageTitle);
            this.messageTitle.setTypeface(messageTitleTypeface);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
            // fragment != null
        boolean fragmentJavaLangObjectNull = false;
            // fragment
        se.obtadex.screens.messages.MessagesFragment fragment = mFragment;
            // message
        se.obtadex.core.models.MessageModel message = mMessage;



        // The fields are copied to locals first, so a setter running at the same time cannot null
        // the fragment between the check and the call. With no fragment the click is dropped. A
        // null message is passed on unchanged.
        fragmentJavaLangObjectNull = (fragment) != (null);
        if (fragmentJavaLangObjectNull) {

            // fragment.onMessageClicked(message)
            fragment.onMessageClicked(message);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): fragment
        flag 1 (0x2L): message
        flag 2 (0x4L): null
        flags 3-6 (0x8L-0x40L): branches of message.is_read
        flag mapping end*/
}
