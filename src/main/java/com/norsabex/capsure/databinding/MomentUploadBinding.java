/*
 * Binds an upload row to a MomentUploadTask and a MomentFeedPresenter. executeBindings reads four
 * observable fields of the task (status text, preview Uri, progress and the boolean field
 * uploading) and registers each under local ids 0 to 3. A later change in any of them arrives in
 * onFieldChange, sets one dirty bit and requests a rebind that refreshes only the views that
 * depend on that field. Setting the task (0x20) or calling invalidateAll (0x40) re-reads all four;
 * 0x40 also attaches the three click listeners and the avatar's fixed color, initials and text
 * size. Clicks reach onClick with ClickForwarder ids 1 to 3, and onClick calls the presenter with
 * the current task.
 */
package com.norsabex.capsure.databinding;

import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.net.Uri;
import android.view.View;

import com.capsure.capsure.R;
import com.norsabex.capsure.BR;
import com.norsabex.capsure.managers.upload.MomentUploadTask;
import com.norsabex.capsure.presenters.MomentFeedPresenter;
import com.norsabex.capsure.views.models.MomentPostingViewModel;

public class MomentUploadBinding extends com.norsabex.capsure.databinding.AbstractMomentRecordingBinding implements com.norsabex.capsure.listeners.ClickForwarder.ClickCallback {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Index 8 of the mapBindings result is the view with id layout_upload, which the
        // constructor passes to the base class as its LinearLayout.
        sViewsWithIds.put(R.id.layout_upload, 8);
    }
    // views
    private final android.widget.RelativeLayout rootLayout;
    private final com.norsabex.capsure.views.widgets.InitialsImageView avatar;
    private final android.support.v7.widget.AppCompatButton acceptButton;
    private final android.support.v7.widget.AppCompatButton declineButton;
    private final android.view.View.OnClickListener cancelListener;
    private final android.view.View.OnClickListener retryListener;
    private final android.view.View.OnClickListener itemListener;
    /**
     * Bits 0x1, 0x2, 0x4 and 0x8 mark a change in the status text, preview Uri, progress and
     * uploading fields; 0x10 marks the presenter, 0x20 the task and 0x40 a full rebind. Read and
     * written only under this object's lock.
     */
    private long mDirtyFlags = -1L;

    public MomentUploadBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Nine views are mapped into bindings[0] to bindings[8], and the private constructor casts
        // each index to its view type.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private MomentUploadBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 4 is the number of observed fields, ids 0 to 3 in onFieldChange(int, Object, int).
        super(bindingComponent, root, 4
                , (android.support.v7.widget.AppCompatButton) bindings[6]
                , (android.widget.ImageView) bindings[2]
                , (android.widget.LinearLayout) bindings[8]
                , (com.norsabex.capsure.views.widgets.LinearRecordingProgressView) bindings[3]
                , (android.widget.TextView) bindings[4]
        );
        this.button.setTag(null);
        this.image.setTag(null);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.avatar = (com.norsabex.capsure.views.widgets.InitialsImageView) bindings[1];
        this.avatar.setTag(null);
        this.acceptButton = (android.support.v7.widget.AppCompatButton) bindings[5];
        this.acceptButton.setTag(null);
        this.declineButton = (android.support.v7.widget.AppCompatButton) bindings[7];
        this.declineButton.setTag(null);
        this.progressView.setTag(null);
        this.message.setTag(null);
        setRootTag(root);
        // listeners
        this.cancelListener = new com.norsabex.capsure.listeners.ClickForwarder(this, 2);
        this.retryListener = new com.norsabex.capsure.listeners.ClickForwarder(this, 3);
        this.itemListener = new com.norsabex.capsure.listeners.ClickForwarder(this, 1);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only 0x40 is set, and since every mask in executeBindings contains 0x40, one
                // pass re-reads all fields and re-attaches the listeners.
                mDirtyFlags = 0x40L;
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

    /**
     * Variable BR.viewModel carries the upload task; any id other than it and BR.presenter returns
     * false.
     */
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // presenter
        if (BR.presenter == variableId) {
            setPresenter((MomentFeedPresenter) variable);
        }
        // uploadTask
        else if (BR.viewModel == variableId) {
            setUploadTask((MomentUploadTask) variable);
        }
        else {
            return false;
        }
        return true;
    }

    @Override
    public void setPresenter(MomentFeedPresenter presenter) {
        // The presenter is stored before the dirty bit is set, so the next executeBindings() reads the new
        // value. No mask in executeBindings() tests 0x10, because the presenter is read only when a click
        // happens.
        this.presenter = presenter;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.presenter);
        super.requestRebind();
    }
    /**
     * Bit 0x20 is in all four field masks, so a new task makes executeBindings move each
     * registration to the new task's fields and reload every view that depends on them.
     */
    @Override
    public void setUploadTask(MomentUploadTask uploadTask) {
        this.uploadTask = uploadTask;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    /**
     * localFieldId is the id given to updateRegistration in executeBindings; an id outside 0 to 3
     * returns false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeTaskName((ObservableField<String>) object, fieldId);
            case 1 :
                return onChangeTaskUri((ObservableField<Uri>) object, fieldId);
            case 2 :
                return onChangeTaskProgress((ObservableField<Float>) object, fieldId);
            case 3 :
                return onChangeTaskFlag((ObservableField<Boolean>) object, fieldId);
        }
        return false;
    }
    /**
     * Only a change reported as BR._all marks the bit and returns true; any other fieldId leaves
     * the flags unchanged and returns false. The other three handlers follow the same rule with
     * bits 0x2, 0x4 and 0x8.
     */
    private boolean onChangeTaskName(ObservableField<String> taskName, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeTaskUri(ObservableField<Uri> taskUri, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized (this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeTaskProgress(ObservableField<Float> taskProgress, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized (this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeTaskFlag(ObservableField<Boolean> taskFlag, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized (this) {
                    mDirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are copied and cleared under the lock, so a change that arrives while views are
        // being updated sets a fresh bit and gets its own rebind.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        MomentFeedPresenter presenter = this.presenter;
        MomentUploadTask uploadTask = this.uploadTask;
        // visibility of the views shown while the upload has failed
        int errorVisibility = 0;
        // visibility of the views shown while the upload is running
        int progressVisibility = 0;
        java.lang.String taskname = null;
        android.net.Uri taskuri = null;
        float taskProgress = 0f;

        // 0x6f is the union of the four field masks below, and each mask is its field bit plus
        // 0x20 and 0x40. Example: a progress change sets only 0x4, so 0x64 matches but 0x61, 0x62
        // and 0x68 do not, and only the progress view is updated.
        if ((dirtyFlags & 0x6fL) != 0) {
            if ((dirtyFlags & 0x61L) != 0) {
                ObservableField<String> messageField = null;
                if (uploadTask != null) {
                    messageField = uploadTask.statusText;
                }
                // Local field id 0 matches case 0 of onFieldChange(int, Object, int), which marks 0x1. Ids 1
                // to 3 below pair up the same way.
                updateRegistration(0, messageField);
                // A null task or field leaves taskname null, and that null is then set as the
                // message text.
                if (messageField != null) {
                    taskname = messageField.get();
                }
            }
            if ((dirtyFlags & 0x62L) != 0) {
                MomentPostingViewModel viewModel = null;
                if (uploadTask != null) {
                    viewModel = uploadTask.postingModel;
                }
                ObservableField<Uri> uriField = null;
                // The Uri is reached through the task's postingModel; a null task or model passes
                // null to updateRegistration and leaves taskuri null.
                if (viewModel != null) {
                    uriField = viewModel.previewUri;
                }
                updateRegistration(1, uriField);
                if (uriField != null) {
                    taskuri = uriField.get();
                }
            }
            if ((dirtyFlags & 0x64L) != 0) {
                ObservableField<Float> progressField = null;
                if (uploadTask != null) {
                    progressField = uploadTask.progress;
                }
                updateRegistration(2, progressField);
                // safeUnbox turns a missing field or a null value into 0f.
                taskProgress = ViewDataBinding.safeUnbox(progressField != null ? progressField.get() : null);
            }
            if ((dirtyFlags & 0x68L) != 0) {
                ObservableField<Boolean> failedField = null;
                if (uploadTask != null) {
                    failedField = uploadTask.uploading;
                }
                updateRegistration(3, failedField);
                // A missing field or a null value counts as false, so the progress views are shown
                // and the other views are hidden.
                boolean failed = ViewDataBinding.safeUnbox(failedField != null ? failedField.get() : null);
                if((dirtyFlags & 0x68L) != 0) {
                    if(failed) {
                            dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                    }
                }
                // When the value is true, button, avatar, declineButton and message become VISIBLE
                // and acceptButton and progressView become GONE; when it is false, the reverse.
                errorVisibility = ((failed) ? (android.view.View.VISIBLE) : (android.view.View.GONE));

                boolean notFailed = !failed;
                if((dirtyFlags & 0x68L) != 0) {
                    if(notFailed) {
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                    }
                }
                progressVisibility = ((notFailed) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
        }
        // Visibility is written only when bit 0x8, 0x20 or 0x40 is set, the same case in which
        // both visibility values are computed; otherwise they keep their initial 0 and are not
        // applied.
        if ((dirtyFlags & 0x68L) != 0) {
            this.button.setVisibility(errorVisibility);
            this.avatar.setVisibility(errorVisibility);
            this.acceptButton.setVisibility(progressVisibility);
            this.declineButton.setVisibility(errorVisibility);
            this.progressView.setVisibility(progressVisibility);
            this.message.setVisibility(errorVisibility);
        }
        // These are fixed values, so they are applied only on a full rebind, which the constructor
        // triggers once through invalidateAll.
        if ((dirtyFlags & 0x40L) != 0) {
            this.button.setOnClickListener(cancelListener);
            com.norsabex.capsure.views.widgets.InitialsImageView.bindFallbackColor(this.avatar, getColorFromResource(avatar, R.color.backgroundRed));
            com.norsabex.capsure.views.widgets.InitialsImageView.bindFallbackName(this.avatar, "!");
            com.norsabex.capsure.views.widgets.InitialsImageView.bindTextSize(this.avatar, this.avatar.getResources().getDimension(R.dimen.font_20px));
            this.acceptButton.setOnClickListener(itemListener);
            this.declineButton.setOnClickListener(retryListener);
        }
        if ((dirtyFlags & 0x62L) != 0) {
            // loadImageCached receives null when the task or its preview Uri is absent.
            com.norsabex.capsure.utils.binding.BindingAdapters.loadImageCached(this.image, taskuri);
        }
        if ((dirtyFlags & 0x64L) != 0) {
            com.norsabex.capsure.views.widgets.LinearRecordingProgressView.bindFloatProgress(this.progressView, taskProgress);
        }
        if ((dirtyFlags & 0x61L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.message, taskname);
        }
    }
    /**
     * Each case reads the presenter and task at click time; nothing is called when the presenter
     * is null, but a null task is still passed on. Case 1 comes from acceptButton and case 3 from
     * declineButton, both calling confirmCancelUpload; case 2 comes from button and calls
     * retryUpload.
     */
    @Override
    public final void onClick(int _internalCallbackNumber, android.view.View callbackArg_0) {
        switch(_internalCallbackNumber) {
            case 1 : {
                // uploadTask
                com.norsabex.capsure.managers.upload.MomentUploadTask uploadTask = this.uploadTask;
                // presenter
                com.norsabex.capsure.presenters.MomentFeedPresenter presenter = this.presenter;
                // presenter != null
                boolean presenterJavaLangObjectNull = (presenter) != (null);

                if (presenterJavaLangObjectNull) {
                    presenter.confirmCancelUpload(uploadTask);
                }
                break;
            }
            case 2 : {
                // uploadTask
                com.norsabex.capsure.managers.upload.MomentUploadTask uploadTask = this.uploadTask;
                // presenter
                com.norsabex.capsure.presenters.MomentFeedPresenter presenter = this.presenter;
                // presenter != null
                boolean presenterJavaLangObjectNull = (presenter) != (null);

                if (presenterJavaLangObjectNull) {
                    presenter.retryUpload(uploadTask);
                }
                break;
            }
            case 3 : {
                // uploadTask
                com.norsabex.capsure.managers.upload.MomentUploadTask uploadTask = this.uploadTask;
                // presenter
                com.norsabex.capsure.presenters.MomentFeedPresenter presenter = this.presenter;
                // presenter != null
                boolean presenterJavaLangObjectNull = (presenter) != (null);

                if (presenterJavaLangObjectNull) {
                    presenter.confirmCancelUpload(uploadTask);
                }
                break;
            }
        }
    }
}
