/*
 * Binds a palette grid to a CountHolder whose observable count field holds the selected color, in
 * both directions. executeBindings reads model.count, subscribes to it in observer slot 0 and
 * pushes its value into the PaletteGridView together with colorListener. When a color is picked,
 * the palette fires that listener, which writes the color back into model.count. That write
 * arrives through onFieldChange, marks the count bit and schedules another pass. A separate click
 * listener is attached to the action button.
 */
package com.norsabex.capsure.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.InverseBindingListener;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.AppCompatButton;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.norsabex.capsure.BR;
import com.norsabex.capsure.views.models.CountHolder;
import com.norsabex.capsure.views.widgets.PaletteGridView;

public class PaletteGridBinding extends AbstractPaletteGridBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // writes the palette's selected color back into model.count
    private InverseBindingListener colorListener = new InverseBindingListener() {
        @Override
        public void onChange() {

            // Reads the palette's current selection; if model or model.count is null, the value is
            // dropped without any error.
            int selectedColor = PaletteGridView.getSelectedColor(palette);
            CountHolder model = mModel;
            if ((model) != (null)) {

                ObservableField<Integer> modelCount = model.count;
                if ((modelCount) != (null)) {

                    // Setting the field fires the callback registered at slot 0, so
                    // onChangeModelCount marks bit 0x1 and the next pass pushes the stored value
                    // back to the palette.
                    modelCount.set(Integer.valueOf(selectedColor));
                }
            }

        }
    };
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    // views
    private final LinearLayout container;
    private final AppCompatButton actionButton;

    private PaletteGridBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 1 reserves the single observer slot used for model.count; in bindings,
        // index 0 is the root container, 1 the palette and 2 the action button.
        super(bindingComponent, root, 1
            , (PaletteGridView) bindings[1]
            );
        this.palette.setTag(null);
        this.container = (LinearLayout) bindings[0];
        this.container.setTag(null);
        this.actionButton = (AppCompatButton) bindings[2];
        this.actionButton.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public PaletteGridBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x8 is the full-rebind bit; 0x1 marks a model.count change, 0x2 a new model
                // and 0x4 a new click listener.
                mDirtyFlags = 0x8L;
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
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // The model arrives under the viewModel id and the listener under colorClickListener; any
        // other id returns false.
        if (BR.viewModel == variableId) {
            setModel((CountHolder) variable);
        }
        else if (BR.colorClickListener == variableId) {
            setClickListener((View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(CountHolder Model) {
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }
    @Override
    public void setClickListener(View.OnClickListener ClickListener) {
        this.mClickListener = ClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.colorClickListener);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only registered observable, model.count.
        if (localFieldId != 0) {
            return false;
        }
        return onChangeModelCount((ObservableField<Integer>) object, fieldId);
    }
    private boolean onChangeModelCount(ObservableField<Integer> ModelCount, int fieldId) {
        // Only BR._all marks the count dirty; other field ids return false and start no pass.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        CountHolder model = mModel;
        View.OnClickListener clickListener = mClickListener;
        int modelCountGetUnboxXI = 0;

        // 0xb covers a count change, a new model and a full rebind. For example, setModel alone
        // leaves 0x2, and 0x2 & 0xb is non-zero, so the count is read again; setClickListener
        // alone leaves 0x4, which skips this block.
        if ((dirtyFlags & 0xbL) != 0) {

                    ObservableField<Integer> modelCount = null;
                    if (model != null) {
                        // read model.count
                        modelCount = model.count;
                    }

                // Registering slot 0 again on each pass moves the subscription to the current
                // model's count field, or drops it when the model or the field is null.
                updateRegistration(0, modelCount);

                // read ViewDataBinding.safeUnbox(model.count.get())
                modelCountGetUnboxXI = ViewDataBinding.safeUnbox(modelCount != null ? modelCount.get() : null);
        }
        // batch finished
        if ((dirtyFlags & 0xbL) != 0) {
            // colorListener is handed over on each call so that the palette can report picks back
            // into model.count.
            PaletteGridView.setupSelection(this.palette, modelCountGetUnboxXI, this.colorListener);
        }
        if ((dirtyFlags & 0xcL) != 0) {
            // 0xc is the listener bit plus full rebind, so a model or count change leaves the
            // button alone.
            this.actionButton.setOnClickListener(clickListener);
        }
    }
}
