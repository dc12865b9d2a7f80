/*
 * Binds one selectable photo item: an image loaded from imageUri, a position label, a count view
 * and a divider, all driven by six plain variables with no observable fields. Setters OR a bit
 * into mDirtyFlags and request a rebind; executeBindings snapshots the bits and updates only views
 * whose masks match. The label shows position + 1 when the item has a position and is not enabled,
 * and the count view shows when it has a position and is enabled. Tapping the image passes the
 * current imageUri and count to the listener.
 */
package com.norsabex.capsure.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.net.Uri;
import android.util.SparseIntArray;
import android.view.View;

import com.norsabex.capsure.BR;
import com.norsabex.capsure.listeners.ClickForwarder;
import com.norsabex.capsure.utils.binding.BindingAdapters;
import com.norsabex.capsure.views.adapters.LibraryAdapter;

public class MemberItemBinding extends AbstractMemberBinding implements ClickForwarder.ClickCallback {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * No views are looked up by id; only the five views in the mapBindings array are used.
     */
    private static final SparseIntArray sViewsWithIds = null;

    // views
    private final android.support.percent.PercentFrameLayout layoutMember;
    private final android.widget.TextView textName;
    private final android.widget.TextView textCount;
    private final android.view.View viewDivider;
    // listeners
    private final android.view.View.OnClickListener clickListener;
    /**
     * Bits: 0x1 count, 0x2 enabled, 0x4 selected, 0x8 listener, 0x10 position, 0x20 imageUri, 0x40
     * full rebind. Higher bits are set inside executeBindings to record which branch a value took.
     */
    private long mDirtyFlags = -1L;


    public MemberItemBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private MemberItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observable slots, so views change only through the setters or invalidateAll.
        super(bindingComponent, root, 0
                , (android.widget.ImageView) bindings[1]
        );
        this.imagePhoto.setTag(null);
        this.layoutMember = (android.support.percent.PercentFrameLayout) bindings[0];
        this.layoutMember.setTag(null);
        this.textName = (android.widget.TextView) bindings[2];
        this.textName.setTag(null);
        this.textCount = (android.widget.TextView) bindings[3];
        this.textCount.setTag(null);
        this.viewDivider = (android.view.View) bindings[4];
        this.viewDivider.setTag(null);
        setRootTag(root);
        // listeners
        this.clickListener = new ClickForwarder(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (BR.count == variableId) {
            setCount((Integer) variable);
        } else if (BR.enabled == variableId) {
            setEnabled((Boolean) variable);
        } else if (BR.imageSelected == variableId) {
            setSelected((Boolean) variable);
        } else if (BR.imageListener == variableId) {
            setListener((LibraryAdapter.ImageSelectionListener) variable);
        } else if (BR.position == variableId) {
            setPosition((Integer) variable);
        } else if (BR.imageUri == variableId) {
            setImageUri((Uri) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setCount(Integer count) {
        this.count = count;
        synchronized (this) {
            // 0x1 appears in no view mask; count is only read when the image is clicked.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.count);
        super.requestRebind();
    }

    @Override
    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.enabled);
        super.requestRebind();
    }

    @Override
    public void setSelected(Boolean selected) {
        this.selected = selected;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.imageSelected);
        super.requestRebind();
    }

    @Override
    public void setListener(LibraryAdapter.ImageSelectionListener listener) {
        this.listener = listener;
        synchronized (this) {
            // Like count, the listener updates no view; it is only read in onClick.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.imageListener);
        super.requestRebind();
    }

    @Override
    public void setPosition(Integer position) {
        this.position = position;
        synchronized (this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.position);
        super.requestRebind();
    }

    @Override
    public void setImageUri(Uri imageUri) {
        this.imageUri = imageUri;
        synchronized (this) {
            // Only the 0x60 mask uses this bit, to reload the image.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BR.imageUri);
        super.requestRebind();
    }


    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Integer count = this.count;
        java.lang.Boolean enabled = this.enabled;
        java.lang.Boolean selected = this.selected;
        LibraryAdapter.ImageSelectionListener listener = this.listener;
        java.lang.String stringPositionJavaLangInteger = null;
        Integer position = this.position;
        Uri imageUri = this.imageUri;
        int viewDividerVisibility = 0;
        boolean selectedAndroidDatabindingViewDataBinding = false;

        // 0x46 covers selected, enabled and full rebind, which are the inputs of the divider.
        if ((dirtyFlags & 0x46L) != 0) {
            // read ViewDataBinding.safeUnbox(selected)
            selectedAndroidDatabindingViewDataBinding = ViewDataBinding.safeUnbox(selected);
            if ((dirtyFlags & 0x46L) != 0) {
                if (selectedAndroidDatabindingViewDataBinding) {
                    // 0x10000 records selected = true; the notEnabled read below tests it, so for
                    // a selected item enabled is always read.
                    dirtyFlags |= 0x10000L;
                } else {
                    dirtyFlags |= 0x8000L;
                }
            }
        }
        boolean positionJavaLangObjectNull = false;
        if ((dirtyFlags & 0x52L) != 0) {
            // A null position unboxes to 0 and so still shows 1; for example, position 4 shows 5.
            if ((dirtyFlags & 0x50L) != 0) {
                // positions are shown starting at 1
                stringPositionJavaLangInteger = String.valueOf(ViewDataBinding.safeUnbox(position) + 1);
            }
            // read position != null
            positionJavaLangObjectNull = position != null;
            if ((dirtyFlags & 0x52L) != 0) {
                if (positionJavaLangObjectNull) {
                    // 0x1000 records a non-null position, which the notEnabled read below also
                    // checks.
                    dirtyFlags = dirtyFlags | 0x1000L | 0x40000L;
                } else {
                    dirtyFlags = dirtyFlags | 0x800L | 0x20000L;
                }
            }
        }
        boolean notEnabled = false;
        // enabled is read only when the position is non-null or selected is true; otherwise
        // notEnabled stays false, which is the value both the label and the divider need then.
        if ((dirtyFlags & 0x51000L) != 0 && (dirtyFlags & 0x11000L) != 0) {
            // read !ViewDataBinding.safeUnbox(enabled)
            notEnabled = !ViewDataBinding.safeUnbox(enabled);
        }
        int textNameVisibility = 0;
        int textCountVisibility = 0;
        // Worked cases with a position set: enabled true shows the count and hides the label,
        // while enabled false or null shows the label and hides the count. With no position, both
        // are GONE.
        if ((dirtyFlags & 0x52L) != 0) {
            // read (position != null) ? !enabled : false
            boolean showName = positionJavaLangObjectNull ? notEnabled : false;
            // read (position != null) ? enabled : false
            Boolean showCountBoolean = positionJavaLangObjectNull ? enabled : Boolean.FALSE;
            if ((dirtyFlags & 0x52L) != 0) {
                if (showName) {
                    dirtyFlags |= 0x4000L;
                } else {
                    dirtyFlags |= 0x2000L;
                }
            }
            textNameVisibility = showName ? View.VISIBLE : View.GONE;
            boolean showCount = ViewDataBinding.safeUnbox(showCountBoolean);
            if ((dirtyFlags & 0x52L) != 0) {
                if (showCount) {
                    dirtyFlags |= 0x100L;
                } else {
                    dirtyFlags |= 0x80L;
                }
            }
            textCountVisibility = showCount ? View.VISIBLE : View.GONE;
        }
        if ((dirtyFlags & 0x46L) != 0) {
            // the divider is shown only for selected items that are not enabled
            if (!selectedAndroidDatabindingViewDataBinding) {
                notEnabled = false;
            }
            if ((dirtyFlags & 0x46L) != 0) {
                if (notEnabled) {
                    dirtyFlags |= 0x400L;
                } else {
                    dirtyFlags |= 0x200L;
                }
            }
            // The divider defaults to VISIBLE (0); for example, selected true with enabled false
            // keeps it VISIBLE, and any other mix makes it GONE.
            if (!notEnabled) {
                viewDividerVisibility = View.GONE;
            }
        }
        // The click listener never changes, so it is attached only on a full rebind.
        if ((dirtyFlags & 0x40L) != 0) {
            this.imagePhoto.setOnClickListener(clickListener);
        }
        if ((dirtyFlags & 0x60L) != 0) {
            // Runs when imageUri changes or on a full rebind.
            BindingAdapters.loadImageCached(this.imagePhoto, imageUri);
        }
        if ((dirtyFlags & 0x50L) != 0) {
            TextViewBindingAdapter.setText(this.textName, stringPositionJavaLangInteger);
        }
        if ((dirtyFlags & 0x52L) != 0) {
            this.textName.setVisibility(textNameVisibility);
            this.textCount.setVisibility(textCountVisibility);
        }
        if ((dirtyFlags & 0x46L) != 0) {
            this.viewDivider.setVisibility(viewDividerVisibility);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void onClick(int callbackId, View v) {
        // listener
        LibraryAdapter.ImageSelectionListener listener = this.listener;
        // listener::onImageSelected
        // listener != null
        boolean listenerJavaLangObjectNull = (listener != null);
        // imageUri
        Uri imageUri = this.imageUri;
        // count
        Integer count = this.count;
        // The fields are read at click time, so the count passed is the latest one set even though
        // setting it updates no view.
        if (listenerJavaLangObjectNull) {
            listener.onImageSelected(imageUri, count);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are ever registered, so there is never a field change to handle.
        return false;
    }
}
