/*
 * Concrete binding for a board-preview layout that embeds an offer include. mapBindings walks the
 * inflated tree once and returns the tagged views and the include's binding, which the
 * constructors pass up to BoardPreviewBindingBase. The setters store the presenter or the hidden
 * flag, set a dirty bit and request a rebind. executeBindings later snapshots and clears those
 * bits under the object lock, touches only the views the bits call for, and then runs the include.
 * Clicks on the label and the preview come back through ClickForwarder as ids 1 and 2 into
 * onClick, which reads the presenter at click time.
 */
package com.norsabex.capsure.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.capsure.capsure.R;
import com.norsabex.capsure.BR;
import com.norsabex.capsure.listeners.ClickForwarder;
import com.norsabex.capsure.presenters.BoardListPresenter;
import com.norsabex.capsure.views.widgets.BoardPreviewView;

/**
 * Binds the board preview: the label shows unless hidden is true. The label click asks for the
 * tips dialog, and the preview click starts a new board.
 */
public class NoBoardsBinding extends BoardPreviewBindingBase implements ClickForwarder.ClickCallback {

    /**
     * The include table for mapBindings is built once per class and shared by every instance.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Four slots: 0 container, 1 labelText, 2 preview. The offer include at 3 sits inside the
        // container.
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(0, new String[]{"view_limited_time_offer_on_boards"},
                new int[]{3},
                new int[]{R.layout.view_limited_time_offer_on_boards});
        // Null because no view is found by id alone; mapBindings locates slots 0 to 2 by their
        // binding tags.
        sViewsWithIds = null;
    }
    /**
     * Starts at -1, with every bit set, so hasPendingBindings is true until invalidateAll replaces
     * it with 0x8. The bits are 0x1 for an include change, 0x2 for the presenter, 0x4 for hidden
     * and 0x8 for a full refresh. Bits 0x10 to 0x80 are set only inside executeBindings while it
     * chooses branches.
     */
    private long dirtyFlags = -1;
    private final View.OnClickListener offerClickCallback;
    private final View.OnClickListener clickCallback;
    private final TextView labelText;

    public NoBoardsBinding(DataBindingComponent bindingComponent, View root) {
        // 4 is the slot count, matching the indices 0 to 3 that the private constructor reads from
        // the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private NoBoardsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field. Slot 0 maps to offerInclude in onFieldChange.
        super(bindingComponent, root, 1
                , (LinearLayout) bindings[0]
                , (BoardsOfferBaseBinding) bindings[3]
                , (BoardPreviewView) bindings[2]
        );
        // The tags that mapBindings used to find these views are cleared once the views are held
        // in fields.
        this.container.setTag(null);
        this.labelText = (TextView) bindings[1];
        this.labelText.setTag(null);
        this.preview.setTag(null);
        setRootTag(root);
        // listeners
        clickCallback = new ClickForwarder(this, 1);
        offerClickCallback = new ClickForwarder(this, 2);
        // Marks a full refresh so the first pass sets the label visibility and attaches both
        // listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x8 is the full-refresh bit, found in the 0x8 and 0xc masks.
            dirtyFlags = 0x8;
        }
        // The include is invalidated as well, so a full refresh reaches its views when
        // executeBindingsOn runs it.
        this.offerInclude.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the include also counts, because executeBindings runs the include at its
        // end.
        if (offerInclude.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Known ids are 25 presenter and 26 hidden; any other id returns false.
        boolean variableSet = true;
        if (BR.presenter == variableId) {
            setPresenter((BoardListPresenter) variable);
        }
        else if (BR.hidden == variableId) {
            // A non-Boolean value throws ClassCastException in the cast, while null passes through
            // and is stored.
            setHidden((Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPresenter(BoardListPresenter Presenter) {
        this.presenter = Presenter;
        synchronized (this) {
            // Bit 0x2 is in no mask. The presenter is read only in onClick.
            dirtyFlags |= 0x2;
        }
        notifyPropertyChanged(BR.presenter);
        super.requestRebind();
    }

    @Override
    public void setHidden(Boolean Hidden) {
        this.hidden = Hidden;
        synchronized (this) {
            // 0x4 is part of the 0xc mask, so a new hidden value recomputes and applies the label
            // visibility on the next pass.
            dirtyFlags |= 0x4;
        }
        notifyPropertyChanged(BR.hidden);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeOfferInclude((BoardsOfferBaseBinding) object, fieldId);
        }
        return false;
    }

    private boolean onChangeOfferInclude(BoardsOfferBaseBinding OfferInclude, int fieldId) {
        // Only a whole-object change sets 0x1, and any other id returns false. 0x1 lies outside
        // the 0xc and 0x8 masks, and executeBindingsOn runs the include on every pass whatever the
        // bits are.
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x1;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // The snapshot is copied and cleared under the lock, so a setter that runs during the
            // pass sets its bit again for a later pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        int labelTextAndroidVisibility = 0;
        boolean HiddenJavaLangObjectNull = false;
        BoardListPresenter Presenter = this.presenter;
        Boolean Hidden = this.hidden;
        boolean showLabel = false;

        // 0xc is full refresh or hidden. 0x40 marks a non-null hidden and gates the unboxing
        // below.
        if ((dirtyFlags & 0xc) != 0) {
            HiddenJavaLangObjectNull = ((Hidden) == (null));
            if ((dirtyFlags & 0xc) != 0) {
                if (HiddenJavaLangObjectNull) {
                    dirtyFlags |= 0x80;
                } else {
                    dirtyFlags |= 0x40;
                }
            }
        }
        // Reached only when the block above found hidden non-null, so safeUnbox never sees null
        // here.
        if (((dirtyFlags & 0x40) != 0)) {
            // read !safeUnbox(hidden)
            showLabel = !ViewDataBinding.safeUnbox(Hidden);
        }
        if ((dirtyFlags & 0xc) != 0) {
            if (HiddenJavaLangObjectNull) {
                // Null hidden shows the label. Examples: null or false gives VISIBLE, true gives
                // GONE.
                showLabel = true;
            }
            if ((dirtyFlags & 0xc) != 0) {
                if (showLabel) {
                    dirtyFlags |= 0x20;
                } else {
                    dirtyFlags |= 0x10;
                }
            }

            // the label is shown while hidden is null or false
            labelTextAndroidVisibility = ((showLabel) ? (View.VISIBLE) : (View.GONE));
        }
        if ((dirtyFlags & 0x8) != 0) {
            // Listeners are final, so they are attached only on a full refresh.
            this.labelText.setOnClickListener(this.clickCallback);
            this.preview.setOnClickListener(this.offerClickCallback);
        }
        if ((dirtyFlags & 0xc) != 0) {
            this.labelText.setVisibility(labelTextAndroidVisibility);
        }
        // The offer include runs after this binding's own views are set.
        executeBindingsOn(this.offerInclude);
    }

    @Override
    public final void onClick(int id, View callbackArg_0) {

        // Ids not listed are ignored. A null presenter ignores either click.
        switch (id) {
            // Id 1 comes from clickCallback, which is attached to labelText.
            case 1 : {
                // presenter != null
                boolean PresenterJavaLangObjectNull = false;
                // presenter
                BoardListPresenter Presenter = this.presenter;

                PresenterJavaLangObjectNull = (Presenter) != (null);
                if (PresenterJavaLangObjectNull) {
                    Presenter.showTipsDialog();
                }
                break;
            }
            // Id 2 comes from offerClickCallback, which is attached to preview.
            case 2 : {
                // presenter
                BoardListPresenter Presenter = this.presenter;
                // presenter != null
                boolean PresenterJavaLangObjectNull = false;

                PresenterJavaLangObjectNull = (Presenter) != (null);
                if (PresenterJavaLangObjectNull) {
                    Presenter.onNewBoardClicked();
                }
                break;
            }
        }
    }
}
