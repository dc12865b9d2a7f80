/*
 * Binds the archive-download screen: three ObservableField<String> values of a
 * DownloadArchiveViewModel (expiryWarning, archiveLabel, archiveDate) stay on screen, and the
 * action button's click goes to the ArchiveRequestPresenter. Setters and field-change callbacks
 * only OR bits into mDirtyFlags and request a rebind; executeBindings later snapshots and clears
 * those bits and refreshes just the views whose bits are set. Bits 0x1, 0x2 and 0x4 are the three
 * observed fields, 0x8 the presenter, 0x10 the view model and 0x20 a full invalidation. The
 * presenter is read only when the button is clicked.
 */
package com.norsabex.capsure.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.v7.widget.AppCompatButton;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.capsure.capsure.R;
import com.norsabex.capsure.BR;
import com.norsabex.capsure.listeners.ClickForwarder;
import com.norsabex.capsure.presenters.ArchiveRequestPresenter;
import com.norsabex.capsure.utils.binding.BindingAdapters;
import com.norsabex.capsure.views.models.DownloadArchiveViewModel;

public class DownloadArchiveBinding extends DownloadArchiveBaseBinding implements ClickForwarder.ClickCallback {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    // dirty bits of the variables and observed fields still to be bound
    private long mDirtyFlags = -1L;

    /**
     * Views from binding slots 0 to 6; each one's tag is cleared in the constructor once it has
     * been assigned.
     */
    private final android.widget.LinearLayout headerLayout;
    private final android.widget.TextView titleText;
    private final android.widget.TextView subtitleText;
    private final LinearLayout actionLayout;
    private final TextView statusText;
    private final AppCompatButton actionButton;
    private final TextView footerText;

    static {
        sViewsWithIds = new SparseIntArray();
        // Lets mapBindings find the header by its id and put it in slot 7, after the tagged views
        // in slots 0 to 6, for 8 slots in all.
        sViewsWithIds.put(R.id.layout_header, 7);
    }

    /**
     * One listener for the action button, built with this binding as callback and flag 1; it is
     * attached to the button only when bit 0x20 is bound.
     */
    private final android.view.View.OnClickListener actionClickListener;

    // ---------------------------------------------------------------- CONSTRUCTOR

    public DownloadArchiveBinding(DataBindingComponent bindingComponent, View root) {
        // Fills the 8-slot array from the inflated tree before the private constructor casts and
        // stores each slot.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private DownloadArchiveBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 7, the header found by id, becomes the base class's root field; 3 is the number of
        // observable fields this binding registers through updateRegistration, ids 0 to 2.
        super(bindingComponent, root, 3, (View) bindings[7]);

        this.headerLayout = (android.widget.LinearLayout) bindings[0];
        // Tags are nulled once each view is stored, so the mapping tags do not stay on the views.
        this.headerLayout.setTag(null);
        this.titleText = (android.widget.TextView) bindings[1];
        this.titleText.setTag(null);
        this.subtitleText = (android.widget.TextView) bindings[2];
        this.subtitleText.setTag(null);
        this.actionLayout = (LinearLayout) bindings[3];
        this.actionLayout.setTag(null);
        this.statusText = (TextView) bindings[4];
        this.statusText.setTag(null);
        this.actionButton = (android.support.v7.widget.AppCompatButton) bindings[5];
        this.actionButton.setTag(null);
        this.footerText = (TextView) bindings[6];
        this.footerText.setTag(null);

        // Stores this binding on the root view's tag so it can be looked up from that view.
        setRootTag(root);

        // listeners
        actionClickListener = new ClickForwarder(this, 1);

        // Must come after every view and the listener are assigned, because it schedules the first
        // executeBindings, which sets the title and listener and reads all three fields.
        invalidateAll();
    }

    // ---------------------------------------------------------------- INVALIDATE

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, which also replaces the -1 start value; 0x20 is part of
            // every mask in executeBindings, so this single bit makes the next pass rebind every
            // view.
            mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True while any bit is set, including 0x8 from setPresenter even though no view
            // depends on that bit.
            if ( mDirtyFlags != 0 ) return true;
        }
        return false;
    }

    // ---------------------------------------------------------------- VARIABLE

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Unknown ids return false so the caller can tell this layout has no such variable; a
        // value of the wrong type for a known id fails the cast with ClassCastException.
        if (BR.presenter == variableId) {
            setPresenter((ArchiveRequestPresenter) variable);
        } else if (BR.viewModel == variableId) {
            setViewModel((DownloadArchiveViewModel) variable);
        } else {
            return false;
        }
        return true;
    }

    // presenter
    @Override
    public void setPresenter(ArchiveRequestPresenter presenter) {
        this.presenter = presenter;
        synchronized(this) {
            // Bit 0x8 lies outside every mask in executeBindings, so a new presenter refreshes no
            // view; onClick reads this.presenter directly when the button is pressed.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.presenter);
        super.requestRebind();
    }

    // model
    @Override
    public void setViewModel(DownloadArchiveViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            // Bit 0x10 is in all three field masks (0x31, 0x32, 0x34), so a new view model makes
            // the next pass re-read and re-register all three of its fields, while the title and
            // listener (0x20 only) are left alone.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }
    // ---------------------------------------------------------------- FIELD

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the id given to updateRegistration in executeBindings: 0 is
        // viewModel.expiryWarning, 1 archiveLabel and 2 archiveDate, so onTitleChanged handles
        // expiryWarning.
        switch (localFieldId) {
            case 0:
                return onTitleChanged((ObservableField<String>) object, fieldId);
            case 1:
                return onSubtitleChanged((ObservableField<String>) object, fieldId);
            case 2:
                return onStatusChanged((ObservableField<String>) object, fieldId);
        }
        return false;
    }

    private boolean onTitleChanged(ObservableField<String> field, int fieldId) {
        // Only a whole-object notification (BR._all) marks the bit and returns true; any other
        // fieldId returns false and changes nothing, and the two handlers below follow the same
        // rule.
        if (fieldId == BR._all) {
            synchronized (this) {
                // Bit 0x1 reruns only the expiryWarning block (mask 0x31).
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onSubtitleChanged(ObservableField<String> field, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                // Bit 0x2 reruns only the archiveLabel block (mask 0x32).
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onStatusChanged(ObservableField<String> field, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                // Bit 0x4 reruns only the archiveDate block (mask 0x34), which sets subtitleText.
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    // ---------------------------------------------------------------- BIND

    @Override
    protected void executeBindings() {

        long dirtyFlags = 0;
        // Copies and clears the bits under the lock, so a change that arrives while views are
        // being set lands in mDirtyFlags and triggers another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        // Local copies keep this pass on one presenter and one view model even if a setter runs
        // meanwhile.
        ArchiveRequestPresenter presenter = this.presenter;
        DownloadArchiveViewModel viewModel = this.viewModel;

        // ----------------------------------------------------------------- Declarations
        String stringViewModelStatusGet = null;
        int intViewModelStatusNullVISIBLEGONE = 0;
        int intViewModelStatusNullGONEVISIBLE = 0;
        String stringViewModelTitleGet = null;
        boolean booleanViewModelTitle = false;
        boolean actionButtonEnabled = false;
        String stringSettingsArchiveDownloadR = null;
        int intArchiveRequestedVISIBLEGONE = 0;
        String stringViewModelSubtitleGet = null;

        // ----------------------------------------------------------------- Extraction

        if ((dirtyFlags & 0x37) != 0) {
            // 0x31 means expiryWarning (0x1), viewModel (0x10) or full invalidation (0x20); with
            // no view model the field stays null and the warning is treated as null.
            if ((dirtyFlags & 0x31) != 0) {
                ObservableField<String> stringViewModelStatus = null;
                if (viewModel != null) {
                    stringViewModelStatus = viewModel.expiryWarning;
                }
                // Points local field 0's listener at the current expiryWarning field so its later
                // changes reach onFieldChange with id 0.
                updateRegistration(0, stringViewModelStatus);

                if (stringViewModelStatus != null) {
                    // read viewModel.status.get()
                    stringViewModelStatusGet = stringViewModelStatus.get();
                }

                // The two visibilities are opposites: with a non-null warning, actionLayout is
                // VISIBLE and the action button GONE; with a null warning, actionLayout is GONE
                // and the button VISIBLE.
                boolean bindVmStatusNotNull = stringViewModelStatusGet != null;
                boolean bindVmStatusNull = stringViewModelStatusGet == null;
                if ((dirtyFlags & 0x31) != 0) {
                    if (bindVmStatusNotNull) {
                        dirtyFlags |= 0x800L;
                    } else {
                        dirtyFlags |= 0x400L;
                    }
                }
                if ((dirtyFlags & 0x31) != 0) {
                    if (bindVmStatusNull) {
                        dirtyFlags |= 0x2000L;
                    } else {
                        dirtyFlags |= 0x1000L;
                    }
                }

                // viewModel.status.get() != null ? View.VISIBLE : View.GONE
                intViewModelStatusNullVISIBLEGONE = (bindVmStatusNotNull ? View.VISIBLE : View.GONE);
                // viewModel.status.get() == null ? View.VISIBLE : View.GONE
                intViewModelStatusNullGONEVISIBLE = (bindVmStatusNull ? View.VISIBLE : View.GONE);
            }
            if ((dirtyFlags & 0x32) != 0) {
                ObservableField<String> stringViewModelTitle = null;
                if (viewModel != null) {
                    stringViewModelTitle = viewModel.archiveLabel;
                }
                updateRegistration(1, stringViewModelTitle);

                if (stringViewModelTitle != null) {
                    // read viewModel.title.get()
                    stringViewModelTitleGet = stringViewModelTitle.get();
                }

                // viewModel.title.get() != null
                booleanViewModelTitle = stringViewModelTitleGet != null;
                // 0x32 means archiveLabel, viewModel or full invalidation. A non-null label counts
                // as already requested: the button is disabled and shows
                // settings_archive_download_requested, and footerText becomes VISIBLE. A null
                // label enables the button with settings_archive_request_download and hides the
                // footer.
                actionButtonEnabled = !booleanViewModelTitle;

                if ((dirtyFlags & 0x32) != 0) {
                    if (booleanViewModelTitle) {
                        dirtyFlags |= 0x80L;
                        dirtyFlags |= 0x200L;
                    } else {
                        dirtyFlags |= 0x40L;
                        dirtyFlags |= 0x100L;
                    }
                }

                if (booleanViewModelTitle) {
                    stringSettingsArchiveDownloadR = actionButton.getResources().getString(R.string.settings_archive_download_requested);
                } else {
                    stringSettingsArchiveDownloadR = actionButton.getResources().getString(R.string.settings_archive_request_download);
                }
                intArchiveRequestedVISIBLEGONE = (booleanViewModelTitle ? View.VISIBLE : View.GONE);
            }
            // 0x34 means archiveDate, viewModel or full invalidation; the date string, null
            // included, goes to subtitleText unchanged.
            if ((dirtyFlags & 0x34) != 0) {
                ObservableField<String> stringViewModelSubtitle = null;
                if (viewModel != null) {
                    stringViewModelSubtitle = viewModel.archiveDate;
                }
                updateRegistration(2, stringViewModelSubtitle);

                if (stringViewModelSubtitle != null) {
                    // read viewModel.subtitle.get()
                    stringViewModelSubtitleGet = stringViewModelSubtitle.get();
                }
            }
        }


        // Done only on full invalidation (0x20): the title is a fixed HTML resource and the
        // listener is final, so neither needs another trigger.
        if ((dirtyFlags & 0x20) != 0) {
            BindingAdapters.setHtmlText(this.titleText,
                    this.titleText.getResources().getString(R.string.settings_archive_description_premium));
            this.actionButton.setOnClickListener(actionClickListener);
        }
        if ((dirtyFlags & 0x34) != 0) {
            TextViewBindingAdapter.setText(this.subtitleText, stringViewModelSubtitleGet);
        }
        // Each apply block uses the same mask as its extraction block, so every value written here
        // was computed in this pass rather than left at its default.
        if ((dirtyFlags & 0x31) != 0) {
            this.actionLayout.setVisibility(intViewModelStatusNullVISIBLEGONE);
            TextViewBindingAdapter.setText(this.statusText, stringViewModelStatusGet);
            this.actionButton.setVisibility(intViewModelStatusNullGONEVISIBLE);
        }
        // footerText shows archiveLabel as HTML; when the label is null it is also GONE.
        if ((dirtyFlags & 0x32) != 0) {
            this.actionButton.setEnabled(actionButtonEnabled);
            TextViewBindingAdapter.setText(this.actionButton, stringSettingsArchiveDownloadR);
            this.footerText.setVisibility(intArchiveRequestedVISIBLEGONE);
            BindingAdapters.setHtmlText(this.footerText, stringViewModelTitleGet);
        }
    }

    // ---------------------------------------------------------------- CLICK

    @Override
    public final void onClick(int flag, View view) {
        boolean presenterNotNull = false;

        // The flag is not checked because this binding has one listener. The presenter is read at
        // click time, so one set after binding is used without a rebind, and with none set the
        // click does nothing.
        ArchiveRequestPresenter presenter = this.presenter;

        presenterNotNull = (presenter != null);
        if (presenterNotNull) {
            presenter.requestArchive();
        }
    }
}
