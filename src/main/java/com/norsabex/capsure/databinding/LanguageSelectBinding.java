/*
 * Keeps three radio buttons in step with a presenter's observable language code and turns row
 * clicks into presenter calls. setPresenter or a change to presenter.text sets dirty bits and
 * requests a rebind. executeBindings then reads the text once, registers for its changes, and
 * checks at most one radio: one each for null, "en" and "es", and none for any other value. Row
 * clicks go through ClickForwarder objects back into onClick with ids 1 to 3: 2 and 3 write "en"
 * and "es" through the presenter, and 1 calls its onChanged().
 */
package com.norsabex.capsure.databinding;

import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.capsure.capsure.R;
import com.norsabex.capsure.BR;
import com.norsabex.capsure.listeners.ClickForwarder;
import com.norsabex.capsure.presenters.TextFieldPresenter;

public class LanguageSelectBinding extends BasePresenterBinding implements ClickForwarder.ClickCallback {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // The view with id layout_header lands at index 7 of the bindings array, after the seven
        // views at indexes 0 to 6, and becomes the inherited root field.
        sViewsWithIds.put(R.id.layout_header, 7);
    }
    /**
     * Bits: 0x1 means presenter.text content changed, 0x2 means the presenter was replaced, and
     * 0x4 means a full pass that also attaches click listeners. It starts at -1 until the
     * constructor's invalidateAll() narrows it to 0x4.
     */
    private long mDirtyFlags = -1L;
    // views
    private final LinearLayout englishOption;
    private final LinearLayout spanishOption;
    private final RadioButton englishRadio;
    private final LinearLayout spanishOption2;
    private final RadioButton spanishRadio;
    private final LinearLayout autoOption;
    private final RadioButton autoRadio;
    // listeners
    private final View.OnClickListener englishListener;
    private final View.OnClickListener spanishListener;
    private final View.OnClickListener onChangedListener;

    public LanguageSelectBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Asks for 8 slots: indexes 0 to 6 for the bound views and 7 for the layout_header view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private LanguageSelectBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // localFieldCount is 1 because only presenter.text is observed, in slot 0.
        super(bindingComponent, root, 1
            , (View) bindings[7]
            );
        this.englishOption = (LinearLayout) bindings[0];
        // Each setTag(null) drops the marker mapBindings matched on; setRootTag then tags root
        // with this binding.
        this.englishOption.setTag(null);
        this.spanishOption = (LinearLayout) bindings[1];
        this.spanishOption.setTag(null);
        this.englishRadio = (RadioButton) bindings[2];
        this.englishRadio.setTag(null);
        this.spanishOption2 = (LinearLayout) bindings[3];
        this.spanishOption2.setTag(null);
        this.spanishRadio = (RadioButton) bindings[4];
        this.spanishRadio.setTag(null);
        this.autoOption = (LinearLayout) bindings[5];
        this.autoOption.setTag(null);
        this.autoRadio = (RadioButton) bindings[6];
        this.autoRadio.setTag(null);
        setRootTag(root);
        // listeners
        englishListener = new ClickForwarder(this, 2);
        spanishListener = new ClickForwarder(this, 3);
        onChangedListener = new ClickForwarder(this, 1);
        // Queues a full pass, so the first executeBindings() attaches listeners and sets the
        // radios even before a presenter exists.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment, not OR: pending bits are replaced by 0x4, which lies inside the 0x7
                // mask every section tests, so everything is redone.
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
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (BR.presenter == variableId) {
            setPresenter((TextFieldPresenter) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPresenter(TextFieldPresenter presenter) {
        this.presenter = presenter;
        synchronized(this) {
            // Bit 0x2 is inside 0x7, so the next pass rereads presenter.text and re-registers on
            // it. A null presenter leaves the text null, which checks englishRadio.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.presenter);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangePresenterText((ObservableField<String>) object, fieldId);
        }
        return false;
    }
    /**
     * Only a BR._all notification marks the text dirty; any other property id is ignored and
     * returns false.
     */
    private boolean onChangePresenterText(ObservableField<String> PresenterText, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and zeroes the bits under the lock, so a change arriving while views are being
        // set adds fresh bits and schedules another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ObservableField<String> presenterText = null;
        String presenterTextGet = null;
        boolean presenterTextGetEqualsEn = false;
        boolean presenterTextGetEqualsEs = false;
        TextFieldPresenter presenter = this.presenter;
        boolean presenterTextNull = false;
        boolean presenterTextJavaLangObjectNull = false;

        if ((dirtyFlags & 0x7L) != 0) {
                // read presenter.text
                if ((presenter) != (null)) {
                    presenterText = presenter.text;
                }
            // Re-registered on every such pass, so a presenter swapped in with a different text
            // field is observed in place of the old one.
            updateRegistration(0, (ObservableField<?>) presenterText);

                // read presenter.text.get()
                if ((presenterText) != (null)) {
                    presenterTextGet = presenterText.get();
                }
                // read presenter.text.get() == null
                presenterTextNull = (presenterTextGet) == (null);
                // Bits 0x10 and 0x40 enable the equals() tests below for a non-null value; 0x8 and
                // 0x20 mark the null case.
                presenterTextJavaLangObjectNull = (presenterTextGet) != (null);
                if (presenterTextJavaLangObjectNull) {
                        dirtyFlags |= 0x10L | 0x40L;
                }
                else {
                        dirtyFlags |= 0x8L | 0x20L;
                }
        }
        // Example: for the text "es", 0x40 and 0x10 are both set, so this test gives true and the
        // "en" test gives false.
        if ((dirtyFlags & 0x40L) != 0 && (presenterTextGet) != (null)) {
                // read presenter.text.get().equals("es")
                presenterTextGetEqualsEs = presenterTextGet.equals("es");
        }
        if ((dirtyFlags & 0x10L) != 0 && (presenterTextGet) != (null)) {
                // read presenter.text.get().equals("en")
                presenterTextGetEqualsEn = presenterTextGet.equals("en");
        }
        if ((dirtyFlags & 0x7L) != 0) {
                if (!presenterTextJavaLangObjectNull) {
                        presenterTextGetEqualsEn = false;
                        presenterTextGetEqualsEs = false;
                }
        }
        if ((dirtyFlags & 0x4L) != 0) {

            // Listeners are set only on a full pass: spanishOption calls onChanged(),
            // spanishOption2 writes "en", and autoOption writes "es".
            this.spanishOption.setOnClickListener(onChangedListener);
            this.spanishOption2.setOnClickListener(englishListener);
            this.autoOption.setOnClickListener(spanishListener);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // Worked cases: null checks englishRadio, "en" checks spanishRadio, "es" checks
            // autoRadio, and a code such as "fr" leaves all three unchecked.
            android.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.englishRadio, presenterTextNull);
            android.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.spanishRadio, presenterTextGetEqualsEn);
            android.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.autoRadio, presenterTextGetEqualsEs);
        }
    }
    // callback impls
    @Override
    public final void onClick(int __id, View view) {
        // Each case reads the presenter at click time. With no presenter set the click does
        // nothing, and unknown ids fall to default.
        switch (__id) {
            case 1: {

                final TextFieldPresenter presenter = this.presenter;

                final boolean presenterJavaLangObjectNull = (presenter) != (null);

                if (presenterJavaLangObjectNull) {

                    presenter.onChanged();
                }
                break;
            }
            case 2: {

                final TextFieldPresenter presenter = this.presenter;

                final boolean presenterJavaLangObjectNull = (presenter) != (null);

                if (presenterJavaLangObjectNull) {

                    presenter.setText("en");
                }
                break;
            }
            case 3: {

                final TextFieldPresenter presenter = this.presenter;

                final boolean presenterJavaLangObjectNull = (presenter) != (null);

                if (presenterJavaLangObjectNull) {

                    presenter.setText("es");
                }
                break;
            }
            default:
                break;
        }
    }
}
