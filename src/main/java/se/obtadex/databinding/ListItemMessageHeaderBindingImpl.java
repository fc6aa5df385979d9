/*
 * Binds a header row. It takes the root LinearLayout and its one TextView from the inflated
 * layout, and writes the header's title into that text view when the header changes or everything
 * is invalidated. setHeader stores the model, sets bit 0x1 and asks for a rebind, while
 * invalidateAll sets bit 0x2. executeBindings captures and clears both bits and redraws when
 * either is set.
 */
package se.obtadex.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import se.obtadex.screens.messages.model.MessageHeaderModel;

public class ListItemMessageHeaderBindingImpl extends ListItemMessageHeaderBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * No id table is used, so the two slots come only from mapBindings' scan of the layout: slot 0
     * is the root and slot 1 is the title text.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;

    public ListItemMessageHeaderBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private ListItemMessageHeaderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No local fields are tracked, so the header is not observed. A change to its title after
        // setHeader shows only after another setHeader or invalidateAll.
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, which drops a pending 0x1. This is harmless, because
                // 0x2 triggers the same redraw.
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
        // Id 2 is also the id that setHeader announces through notifyPropertyChanged.
        if (2 == variableId) {
            setHeader((MessageHeaderModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setHeader(@Nullable MessageHeaderModel Header) {
        this.mHeader = Header;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and clearing under the lock keeps a concurrent setHeader from being lost: its
        // bit either lands in this capture or triggers a new pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String headerTitle = null;
        se.obtadex.screens.messages.model.MessageHeaderModel header = mHeader;

        // The mask 0x3 covers both bits. Example: after setHeader(h), dirtyFlags is 0x1, and 0x1 &
        // 0x3 is 0x1, so h.getTitle() is read. With a null header the title stays null, and the
        // text view receives null text.
        if ((dirtyFlags & 0x3L) != 0) {



                if (header != null) {
                    // read header.title
                    headerTitle = header.getTitle();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, headerTitle);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): header
        flag 1 (0x2L): null
    flag mapping end*/
}
