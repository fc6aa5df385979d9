/*
 * Concrete binding for the message details layout that copies a MessageModel's title, body and
 * time text into three TextViews. A dirty-flag bitmask tracks what must be redrawn: setMessage and
 * invalidateAll set bits and request a rebind, and executeBindings later reads and clears the mask
 * under the same lock, then pushes the texts. The constructor maps views out of the inflated
 * hierarchy into a five-slot array and ends with invalidateAll, so the first binding pass fills
 * the views.
 */
package se.obtadex.databinding;

import air.se.detectlarm.AlertAlarm.R;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class ActivityMessageDetailsBindingImpl extends ActivityMessageDetailsBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only the toolbar wrapper is found by id, at slot 4; the root and the three text views
        // occupy slots 0 to 3 through their binding tags.
        sViewsWithIds.put(R.id.app_toolbar_wrapper, 4);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public ActivityMessageDetailsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ActivityMessageDetailsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.view.View) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.mDirtyFlags = -1L;
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Tags on these views served only for lookup and are reset to null once the views are
        // captured.
        this.mboundView0.setTag(null);
        this.messageContent.setTag(null);
        this.messageDetailsTime.setTag(null);
        this.messageDetailsTitle.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 stands for a full refresh; it lies inside the 0x3 mask in
                // executeBindings, so all three texts are set again.
                mDirtyFlags = 0x2L;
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
        // Only variable id 3, the message, is accepted; any other id leaves state untouched and
        // returns false.
        if (3 == variableId) {
            setMessage((se.obtadex.core.models.MessageModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setMessage(@Nullable se.obtadex.core.models.MessageModel Message) {
        this.mMessage = Message;
        synchronized(this) {
            // OR keeps a pending 0x2 full-refresh bit intact; the lock pairs with the
            // read-and-clear in executeBindings.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        java.lang.String messageTitle = null;
        java.lang.String messageBody = null;
        java.lang.String messageLongTime = null;
        se.obtadex.core.models.MessageModel message = mMessage;

        // Example: after construction the mask is 0x2, and 0x2 & 0x3 is nonzero, so with no
        // message set yet all three views receive null text.
        if ((dirtyFlags & 0x3L) != 0) {


                if (message != null) {
                    // read message.title
                    messageTitle = message.getTitle();
                    // read message.longTime
                    messageLongTime = message.longTime();
                    // read message.body
                    messageBody = message.getBody();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.messageContent, messageBody);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.messageDetailsTime, messageLongTime);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.messageDetailsTitle, messageTitle);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): message
        flag 1 (0x2L): null
        flag mapping end*/
}
