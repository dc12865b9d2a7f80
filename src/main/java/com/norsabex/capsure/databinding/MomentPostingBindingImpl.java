/*
 * Binds the moment-posting screen's views to six variables and turns eighteen click sources into
 * presenter calls or audio playback. Setters and observable-field callbacks only record changes as
 * bits in mDirtyFlags and ask for a rebind. executeBindings copies and clears those bits under the
 * object lock, recomputes only the values whose bits are set, writes them to the views and then
 * runs the two included layouts' passes. Two inverse listeners copy the caption text and the
 * public switch back into the view model. Listeners and fixed text are attached only in a full
 * pass, which invalidateAll requests and the constructor calls.
 */
package com.norsabex.capsure.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.InverseBindingListener;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.CompoundButtonBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.capsure.capsure.R;
import com.norsabex.capsure.BR;
import com.norsabex.capsure.listeners.ClickForwarder;
import com.norsabex.capsure.managers.media.MediaType;
import com.norsabex.capsure.managers.media.Recorder;
import com.norsabex.capsure.presenters.MomentPostingPresenter;
import com.norsabex.capsure.utils.DateUtils;
import com.norsabex.capsure.utils.binding.BindingAdapters;
import com.norsabex.capsure.views.models.GroupViewModel;
import com.norsabex.capsure.views.models.MomentPostingViewModel;
import com.norsabex.capsure.views.widgets.HeaderView;
import com.norsabex.capsure.views.widgets.LinearRecordingProgressView;
import com.norsabex.capsure.views.widgets.MentionsEditText;
import com.norsabex.capsure.views.widgets.MultiPhotoRecyclerView;
import com.norsabex.capsure.views.widgets.media.AudioPlayerLayout;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import rm.com.audiowave.AudioWaveView;

/**
 * Acts as the ClickForwarder.ClickCallback for its own click forwarders: the numbers 1 to 18 given
 * to them in the constructor are the sourceId values that onClick branches on.
 */
public class MomentPostingBindingImpl extends MomentPostingBinding implements ClickForwarder.ClickCallback {

    /**
     * Describes the two included layouts inside the 51-slot binding array. The include in slot 1
     * is bound at index 38 and the one in slot 2 at index 37, matching the MentionsBinding and
     * MomentBinding casts in the private constructor.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Gives views that have an id but no bound expression the fixed indexes 39 to 50, so
     * mapBindings puts them into the same array as the bound views.
     */
    private static final SparseIntArray sViewsWithIds;
    // Writes the edited caption text back into the view model
    private InverseBindingListener mDescriptionAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            String text = TextViewBindingAdapter.getTextString(mentionsInput);
            MomentPostingViewModel viewModel = momentViewModel;
            // With no view model, or a null caption field, the typed text is dropped. Otherwise
            // the set marks the caption bit, and the next pass writes the same text back into
            // mentionsInput. TextViewBindingAdapter.setText skips that write because the text is
            // unchanged, so an edit does not loop.
            if (viewModel != null) {
                ObservableField<String> captionField = viewModel.caption;
                if (captionField != null) {
                    captionField.set(text);
                }
            }
        }
    };
    // Writes the switch state back into the view model
    private InverseBindingListener mPublicAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean checked = switchPublic.isChecked();
            MomentPostingViewModel viewModel = momentViewModel;
            // The same drop rule holds here. A stored value causes a pass that calls setChecked
            // with the state the switch already has, and CompoundButtonBindingAdapter.setChecked
            // ignores that call.
            if (viewModel != null) {
                ObservableField<Boolean> publicField = viewModel.canAddMembers;
                if (publicField != null) {
                    publicField.set(Boolean.valueOf(checked));
                }
            }
        }
    };
    /**
     * Pending-change bits. 0x1 to 0x400 stand for the observed fields in the order of
     * onFieldChange's cases 0 to 10. 0x800 to 0x10000 stand for the six setters (group, enabled,
     * expanded, Recorder, presenter, view model), and 0x20000 for a full pass. executeBindings ORs
     * higher bits into its local copy only to record which branch it took. Example: setPresenter
     * sets 0x8000, which the masks 0x38080 and 0x28000 pick up.
     */
    private long mDirtyFlags = -1L;
    /**
     * Starts at -1 but is reset to 0 by invalidateAll in the constructor and by every
     * executeBindings; otherwise only hasPendingBindings reads it.
     */
    private long mDirtyFlags_1 = -1L;
    /**
     * Views that have no field in the parent binding class. Each is cast from its fixed slot in
     * the array built by mapBindings, so the slot numbers in the constructor must agree with
     * sIncludes, sViewsWithIds and the inflated layout.
     */
    private final ImageButton btExpandedAction;
    private final AppCompatButton btEnabledAction;
    private final TextView tvCaption;
    private final TextView tvLocation;
    private final TextView tvDate;
    private final AppCompatImageButton btDelete;
    private final AppCompatButton btPostGroup;
    private final AppCompatButton btPost;
    private final FrameLayout frame_container;
    private final AppCompatButton btSecondaryAction;
    private final ImageButton btEditTextAction;
    private final TextView tvTip;
    private final LinearLayout ll_tip;
    private final ImageButton btClearLocation;
    private final LinearLayout layoutDate;
    private final TextView tvDateRow;
    private final FrameLayout frame_attach;
    private final TextView tvPostingTo;
    private final TextView tvTitle;
    private final TextView tvGroupAction;
    private final SwitchCompat switchPublic;
    private final AppCompatButton btPostGroupBottom;
    private final AppCompatButton btPostBottom;
    private final AppCompatButton btPlayAudio;
    private final AudioPlayerLayout audioPlayer;
    private final ImageView ivPlayVideo;
    /**
     * One listener per clickable view, built once in the constructor and attached only during a
     * full pass. The number in each field name is the number given to its ClickForwarder and the
     * case that handles it in onClick.
     */
    private final View.OnClickListener mCallback5;
    private final View.OnClickListener mCallback6;
    private final View.OnClickListener mCallback3;
    private final View.OnClickListener mCallback15;
    private final View.OnClickListener mCallback4;
    private final View.OnClickListener mCallback16;
    private final View.OnClickListener mCallback17;
    private final View.OnClickListener mCallback18;
    private final View.OnClickListener mCallback9;
    private final View.OnClickListener mCallback10;
    private final View.OnClickListener mCallback7;
    private final View.OnClickListener mCallback8;
    private final View.OnClickListener mCallback1;
    private final View.OnClickListener mCallback13;
    private final View.OnClickListener mCallback14;
    private final View.OnClickListener mCallback2;
    private final View.OnClickListener mCallback11;
    private final View.OnClickListener mCallback12;

    static {
        // 51 is the size of the binding array that the public constructor asks mapBindings to
        // fill.
        sIncludes = new ViewDataBinding.IncludedLayouts(51);
        sIncludes.setIncludes(1, new String[]{"view_moment_edit_text_toolbar"}, new int[]{38}, new int[]{R.layout.view_moment_edit_text_toolbar});
        sIncludes.setIncludes(2, new String[]{"view_audio_text_moment_content"}, new int[]{37}, new int[]{R.layout.view_audio_text_moment_content});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.layout_header, 39);
        sViewsWithIds.put(R.id.bt_header_left, 40);
        sViewsWithIds.put(R.id.layout_new_audio, 41);
        sViewsWithIds.put(R.id.layout_audio_shutter, 42);
        sViewsWithIds.put(R.id.bt_shutter, 43);
        sViewsWithIds.put(R.id.tv_instruction, 44);
        sViewsWithIds.put(R.id.progress_recording, 45);
        sViewsWithIds.put(R.id.layout_audio_after_recording, 46);
        sViewsWithIds.put(R.id.bt_after_recording_shutter, 47);
        sViewsWithIds.put(R.id.view_audiowave, 48);
        sViewsWithIds.put(R.id.layout_footer, 49);
        sViewsWithIds.put(R.id.scroll_edit_text, 50);
    }

    public MomentPostingBindingImpl(DataBindingComponent bindingComponent, View root) {
        // mapBindings walks the inflated root and returns the 51 views and include bindings. They
        // sit at the indexes that the static tables and layout define, ready for the private
        // constructor to unpack.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 51, sIncludes, sViewsWithIds));
    }

    private MomentPostingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 11 is the count of local observable ids, matching cases 0 to 10 in onFieldChange. The
        // remaining arguments hand the parent class its views and the two include bindings by
        // array slot.
        super(bindingComponent, root, 11
                , (ImageButton) bindings[47]
                , (ImageButton) bindings[40]
                , (ImageButton) bindings[43]
                , (MentionsEditText) bindings[22]
                , (ImageView) bindings[4]
                , (LinearLayout) bindings[46]
                , (LinearLayout) bindings[42]
                , (MomentBinding) bindings[37]
                , (MentionsBinding) bindings[38]
                , (LinearLayout) bindings[49]
                , (HeaderView) bindings[39]
                , (FrameLayout) bindings[9]
                , (RelativeLayout) bindings[3]
                , (FrameLayout) bindings[41]
                , (FrameLayout) bindings[11]
                , (RelativeLayout) bindings[1]
                , (LinearRecordingProgressView) bindings[45]
                , (MultiPhotoRecyclerView) bindings[5]
                , (RecyclerView) bindings[27]
                , (NestedScrollView) bindings[50]
                , (SlidingUpPanelLayout) bindings[0]
                , (TabLayout) bindings[13]
                , (TextView) bindings[44]
                , (TextView) bindings[25]
                , (AudioWaveView) bindings[48]
        );
        // Each view's tag is cleared once mapBindings has used it to find the view, which leaves
        // the tag free for other use.
        this.mentionsInput.setTag(null);
        this.avatarImage.setTag(null);
        this.containerFrame.setTag(null);
        this.rootLayout.setTag(null);
        this.overlayFrame.setTag(null);
        this.recordingLayout.setTag(null);
        this.btExpandedAction = (ImageButton) bindings[10];
        this.btExpandedAction.setTag(null);
        this.btEnabledAction = (AppCompatButton) bindings[12];
        this.btEnabledAction.setTag(null);
        this.tvCaption = (TextView) bindings[14];
        this.tvCaption.setTag(null);
        this.tvLocation = (TextView) bindings[15];
        this.tvLocation.setTag(null);
        this.tvDate = (TextView) bindings[16];
        this.tvDate.setTag(null);
        this.btDelete = (AppCompatImageButton) bindings[17];
        this.btDelete.setTag(null);
        this.btPostGroup = (AppCompatButton) bindings[18];
        this.btPostGroup.setTag(null);
        this.btPost = (AppCompatButton) bindings[19];
        this.btPost.setTag(null);
        this.frame_container = (FrameLayout) bindings[2];
        this.frame_container.setTag(null);
        this.btSecondaryAction = (AppCompatButton) bindings[20];
        this.btSecondaryAction.setTag(null);
        this.btEditTextAction = (ImageButton) bindings[21];
        this.btEditTextAction.setTag(null);
        this.tvTip = (TextView) bindings[23];
        this.tvTip.setTag(null);
        this.ll_tip = (LinearLayout) bindings[24];
        this.ll_tip.setTag(null);
        this.btClearLocation = (ImageButton) bindings[26];
        this.btClearLocation.setTag(null);
        this.layoutDate = (LinearLayout) bindings[28];
        this.layoutDate.setTag(null);
        this.tvDateRow = (TextView) bindings[29];
        this.tvDateRow.setTag(null);
        this.frame_attach = (FrameLayout) bindings[30];
        this.frame_attach.setTag(null);
        this.tvPostingTo = (TextView) bindings[31];
        this.tvPostingTo.setTag(null);
        this.tvTitle = (TextView) bindings[32];
        this.tvTitle.setTag(null);
        this.tvGroupAction = (TextView) bindings[33];
        this.tvGroupAction.setTag(null);
        this.switchPublic = (SwitchCompat) bindings[34];
        this.switchPublic.setTag(null);
        this.btPostGroupBottom = (AppCompatButton) bindings[35];
        this.btPostGroupBottom.setTag(null);
        this.btPostBottom = (AppCompatButton) bindings[36];
        this.btPostBottom.setTag(null);
        this.btPlayAudio = (AppCompatButton) bindings[6];
        this.btPlayAudio.setTag(null);
        this.audioPlayer = (AudioPlayerLayout) bindings[7];
        this.audioPlayer.setTag(null);
        this.ivPlayVideo = (ImageView) bindings[8];
        this.ivPlayVideo.setTag(null);
        this.photosList.setTag(null);
        this.mentionsList.setTag(null);
        this.slidingPanel.setTag(null);
        this.tabs.setTag(null);
        this.postButton.setTag(null);
        // Links the root view to this binding so the binding can later be looked up from the view.
        setRootTag(root);
        // Each forwarder is created once and reused across passes; only the full pass attaches
        // them to their views.
        this.mCallback5 = new ClickForwarder(this, 5);
        this.mCallback6 = new ClickForwarder(this, 6);
        this.mCallback3 = new ClickForwarder(this, 3);
        this.mCallback15 = new ClickForwarder(this, 15);
        this.mCallback4 = new ClickForwarder(this, 4);
        this.mCallback16 = new ClickForwarder(this, 16);
        this.mCallback17 = new ClickForwarder(this, 17);
        this.mCallback18 = new ClickForwarder(this, 18);
        this.mCallback9 = new ClickForwarder(this, 9);
        this.mCallback10 = new ClickForwarder(this, 10);
        this.mCallback7 = new ClickForwarder(this, 7);
        this.mCallback8 = new ClickForwarder(this, 8);
        this.mCallback1 = new ClickForwarder(this, 1);
        this.mCallback13 = new ClickForwarder(this, 13);
        this.mCallback14 = new ClickForwarder(this, 14);
        this.mCallback2 = new ClickForwarder(this, 2);
        this.mCallback11 = new ClickForwarder(this, 11);
        this.mCallback12 = new ClickForwarder(this, 12);
        // Starts with a full pass pending. Until that pass runs, this binding has set no listener,
        // text or visibility on any view.
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Overwrites rather than ORs the flags. 0x20000 alone is enough, because every mask that
        // tests incoming change bits includes it. A full pass therefore recomputes and writes
        // every value and attaches all listeners again.
        synchronized (this) {
            this.mDirtyFlags = 131072L;
            this.mDirtyFlags_1 = 0L;
        }
        // The includes are invalidated too, since executeBindings only runs their pending work
        // through executeBindingsOn at its end.
        this.bottomToolbar.invalidateAll();
        this.headerBinding.invalidateAll();
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reports true while this binding or either include has work queued; the lock guards only
        // this object's own flags.
        synchronized (this) {
            if (this.mDirtyFlags != 0L || this.mDirtyFlags_1 != 0L) {
                return true;
            }
        }
        if (this.bottomToolbar.hasPendingBindings()) {
            return true;
        }
        if (this.headerBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Unknown ids return false so the caller can tell the variable was not taken, and a value
        // of the wrong type throws ClassCastException from the cast. BR.postEnabled goes to
        // setEnabled and BR.viewModel to setMomentPostingViewModel.
        boolean variableSet = true;
        if (BR.groupViewModel == variableId) {
            this.setGroupViewModel((GroupViewModel) variable);
        }
        else if (BR.postEnabled == variableId) {
            this.setEnabled((Boolean) variable);
        }
        else if (BR.expanded == variableId) {
            this.setExpanded((Boolean) variable);
        }
        else if (BR.mediaManager == variableId) {
            this.setMediaManager((Recorder) variable);
        }
        else if (BR.presenter == variableId) {
            this.setPresenter((MomentPostingPresenter) variable);
        }
        else if (BR.viewModel == variableId) {
            this.setMomentPostingViewModel((MomentPostingViewModel) variable);
        }
        else  {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setGroupViewModel(GroupViewModel GroupViewModel) {
        // Each setter follows the same order: store the value, set its bit under the lock, notify
        // listeners of this binding's own property and request a rebind. Storing first means the
        // pass that the request schedules reads the new value. Setting an equal value still costs
        // a pass.
        this.groupViewModel = GroupViewModel;
        synchronized (this) {
            this.mDirtyFlags |= 2048;
        }
        this.notifyPropertyChanged(BR.groupViewModel);
        super.requestRebind();
    }

    @Override
    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
        synchronized (this) {
            this.mDirtyFlags |= 4096;
        }
        this.notifyPropertyChanged(BR.postEnabled);
        super.requestRebind();
    }

    @Override
    public void setExpanded(Boolean expanded) {
        this.expanded = expanded;
        synchronized (this) {
            this.mDirtyFlags |= 8192;
        }
        this.notifyPropertyChanged(BR.expanded);
        super.requestRebind();
    }

    @Override
    public void setMediaManager(Recorder mediaManager) {
        this.mediaManager = mediaManager;
        synchronized (this) {
            this.mDirtyFlags |= 16384;
        }
        this.notifyPropertyChanged(BR.mediaManager);
        super.requestRebind();
    }

    @Override
    public void setPresenter(MomentPostingPresenter Presenter) {
        this.presenter = Presenter;
        synchronized (this) {
            this.mDirtyFlags |= 32768;
        }
        this.notifyPropertyChanged(BR.presenter);
        super.requestRebind();
    }

    @Override
    public void setMomentPostingViewModel(MomentPostingViewModel MomentPostingViewModel) {
        this.momentViewModel = MomentPostingViewModel;
        synchronized (this) {
            this.mDirtyFlags |= 65536;
        }
        this.notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return this.onChangeMediaType((ObservableField<MediaType>) object, fieldId);
            case 1:
                return this.onChangeAudioContent((MomentBinding) object, fieldId);
            case 2:
                return this.onChangeToolbar((MentionsBinding) object, fieldId);
            case 3:
                return this.onChangeGroupColor((ObservableField<Integer>) object, fieldId);
            case 4:
                return this.onChangePublic((ObservableField<Boolean>) object, fieldId);
            case 5:
                return this.onChangeDate((ObservableField<DateUtils.FlexibleDate>) object, fieldId);
            case 6:
                return this.onChangeTitle((ObservableField<String>) object, fieldId);
            case 7:
                return this.onChangeContent((ObservableField<String>) object, fieldId);
            case 8:
                return this.onChangeCaption((ObservableField<String>) object, fieldId);
            case 9:
                return this.onChangeLocation((ObservableField<String>) object, fieldId);
            case 10:
                return this.onChangePreviewUri((ObservableField<Uri>) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeMediaType(ObservableField<MediaType> field, int fieldId) {
        // Only a whole-object change, BR._all, which ObservableField.set reports, marks bit 0x1. A
        // change under any other fieldId returns false and schedules nothing. The other handlers
        // below follow the same rule, each with its own bit.
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeAudioContent(MomentBinding binding, int fieldId) {
        // No mask in executeBindings tests bits 0x2 and 0x4 from the two include bindings. They
        // only make this binding pending; executeBindingsOn updates the include's own views.
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeToolbar(MentionsBinding binding, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeGroupColor(ObservableField<Integer> field, int fieldId) {
        // Bit 0x8 falls only in mask 0x20808, so a group colour change retints the two group post
        // buttons without recomputing their visibility.
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 8L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangePublic(ObservableField<Boolean> field, int fieldId) {
        // Bit 0x10 falls in mask 0x30010, which reruns setChecked on switchPublic.
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 16L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeDate(ObservableField<DateUtils.FlexibleDate> field, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 32L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeTitle(ObservableField<String> field, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 64L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeContent(ObservableField<String> field, int fieldId) {
        // Bit 0x80 falls in the presenter mask 0x38080, so a new footer text relabels the four
        // post buttons.
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 128L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeCaption(ObservableField<String> field, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 256L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeLocation(ObservableField<String> field, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 512L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangePreviewUri(ObservableField<Uri> field, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 1024L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Copies and clears the flags under the lock. A setter that runs while the views are being
        // written sets fresh bits and schedules another pass, so its change is not lost.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
            this.mDirtyFlags_1 = 0L;
        }
        // Variables are read once into locals, so the whole pass works from one set of values even
        // if a setter runs meanwhile.
        GroupViewModel group = this.groupViewModel;
        Boolean enabledValue = this.enabled;
        Boolean expandedValue = this.expanded;
        Recorder recorder = this.mediaManager;
        MomentPostingPresenter momentPresenter = this.presenter;
        MomentPostingViewModel viewModel = this.momentViewModel;
        // Stays true for a null location. Only a non-null location replaces it below, with whether
        // that text is empty.
        boolean showLocationSuggestions = true;
        int groupColor;
        int groupButtonVisibility;
        int noGroupButtonVisibility;
        // Runs on a full pass, a new group (0x800) or a colour change (0x8). The colour field is
        // registered as local id 3, so a later set on it marks 0x8. A null group or colour unboxes
        // to 0.
        if ((dirtyFlags & 0x20808L) != 0L) {
            ObservableField<Integer> colorField;
            if (group != null) {
                colorField = group.color;
            } else {
                colorField = null;
            }
            this.updateRegistration(3, colorField);
            groupColor = ViewDataBinding.safeUnbox(colorField != null ? colorField.get() : null);
            long groupFlags = dirtyFlags & 0x20800L;
            // Visibility depends only on groupId, so a colour change alone skips this block.
            // Example: a null group or null groupId shows btPost and btPostBottom and hides both
            // group buttons. Any non-null groupId, even an empty one, does the reverse.
            if (groupFlags != 0L) {
                String groupId;
                if (group != null) {
                    groupId = group.groupId;
                } else {
                    groupId = null;
                }
                boolean noGroup = groupId == null;
                boolean hasGroup = groupId != null;
                if (groupFlags != 0L) {
                    // Bits ORed in from here on exist only in the local copy, since the stored
                    // flags were already cleared. They record which branch each test took, so
                    // later masks can depend on it.
                    if (noGroup) {
                        dirtyFlags |= 0x2000000L;
                    } else {
                        dirtyFlags |= 0x1000000L;
                    }
                }
                if ((dirtyFlags & 0x20800L) != 0L) {
                    if (hasGroup) {
                        dirtyFlags |= 0x200000000L;
                    } else {
                        dirtyFlags |= 0x100000000L;
                    }
                }
                noGroupButtonVisibility = noGroup ? View.VISIBLE : View.GONE;
                groupButtonVisibility = hasGroup ? View.VISIBLE : View.GONE;
            } else {
                groupButtonVisibility = 0;
                noGroupButtonVisibility = 0;
            }
        } else {
            groupButtonVisibility = 0;
            groupColor = 0;
            noGroupButtonVisibility = 0;
        }
        boolean notEnabled;
        int enabledLayoutVisibility;
        // Runs for a full pass or a change to the view model, enabled, expanded or previewUri,
        // since notEnabled feeds the expanded and preview choices below. A null enabled unboxes to
        // false, so the screen acts as not enabled until a value arrives.
        if ((dirtyFlags & 0x33400L) != 0L) {
            boolean isEnabled = ViewDataBinding.safeUnbox(enabledValue);
            if ((dirtyFlags & 0x21000L) != 0L) {
                if (isEnabled) {
                    dirtyFlags |= 0x8000000L;
                } else {
                    dirtyFlags |= 0x4000000L;
                }
            }
            // Example: enabled false on a full pass gives GONE for overlayFrame, and enabled true
            // gives VISIBLE. The VISIBLE fallback when 0x21000 is clear is never written, because
            // overlayFrame is updated only under that same mask.
            enabledLayoutVisibility = (dirtyFlags & 0x21000L) != 0L && !isEnabled ? View.GONE : View.VISIBLE;
            notEnabled = !isEnabled;
            if ((dirtyFlags & 0x31400L) != 0L) {
                // 0x80000000 and 0x800000000000000 record notEnabled. They later let the preview
                // Uri be read and let showPreview and showAudioContent become true.
                if (notEnabled) {
                    dirtyFlags = dirtyFlags | 0x80000000L | 0x800000000000000L;
                } else {
                    dirtyFlags = dirtyFlags | 0x40000000L | 0x400000000000000L;
                }
            }
            if ((dirtyFlags & 0x23000L) != 0L) {
                if (notEnabled) {
                    dirtyFlags |= 0x20000000000L;
                } else {
                    dirtyFlags |= 0x10000000000L;
                }
            }
        } else {
            notEnabled = false;
            enabledLayoutVisibility = 0;
        }
        Uri audioUri;
        // Read only for a full pass or a new Recorder. With no Recorder, a null Uri is still
        // handed to the audio player below.
        if ((dirtyFlags & 0x24000L) != 0L && recorder != null) {
            audioUri = recorder.getUri();
        } else {
            audioUri = null;
        }
        // Runs for a full pass or a new presenter, view model or footer text. Without a presenter,
        // isNew stays false, so the screen is treated as editing an existing moment.
        long presenterFlags = dirtyFlags & 0x38080L;
        boolean isNew;
        String postingToText;
        int deleteVisibility;
        if (presenterFlags != 0L) {
            if (momentPresenter != null) {
                isNew = momentPresenter.isNewMoment();
            } else {
                isNew = false;
            }
            if (presenterFlags != 0L) {
                if (isNew) {
                    // The isNew bits 0x80000, 0x200000, 0x80000000000000 and 0x200000000000000 are
                    // the ones that later allow the footer text to be read.
                    dirtyFlags = dirtyFlags | 0x80000L | 0x200000L | 0x80000000000000L | 0x200000000000000L;
                } else {
                    dirtyFlags = dirtyFlags | 0x40000L | 0x100000L | 0x40000000000000L | 0x100000000000000L;
                }
            }
            if ((dirtyFlags & 0x28000L) != 0L) {
                if (isNew) {
                    dirtyFlags |= 0x8000000000000L;
                } else {
                    dirtyFlags |= 0x4000000000000L;
                }
            }
            long postingFlags = dirtyFlags & 0x28000L;
            // Depends only on the presenter bit or a full pass. Example: an existing moment gets
            // the posted-to string and a visible btDelete; a new one gets the posting-to string
            // and btDelete GONE.
            if (postingFlags != 0L) {
                boolean notNew = !isNew;
                if (isNew) {
                    postingToText = this.tvPostingTo.getResources().getString(R.string.moment_data_posting_to);
                } else {
                    postingToText = this.tvPostingTo.getResources().getString(R.string.moment_data_posted_to);
                }
                if (postingFlags != 0L) {
                    if (notNew) {
                        dirtyFlags |= 0x800000000000L;
                    } else {
                        dirtyFlags |= 0x400000000000L;
                    }
                }
                deleteVisibility = notNew ? View.VISIBLE : View.GONE;
            } else {
                postingToText = null;
                deleteVisibility = 0;
            }
        } else {
            postingToText = null;
            isNew = false;
            deleteVisibility = 0;
        }
        int videoVisibility;
        String captionText;
        boolean hasCaption;
        String locationText;
        boolean hasLocation;
        boolean noLocation;
        int singleMediaVisibility;
        boolean isPublic;
        String titleText;
        int multiMediaVisibility;
        ObservableField<Uri> previewUriField;
        Uri previewUri;
        String dateText;
        // Each sub-block takes one ObservableField from the view model, registers it under its
        // local id so a later set marks its bit, and reads its value. With no view model every
        // field is null, which gives null texts, false flags and a visible avatarImage.
        if ((dirtyFlags & 0x30771L) != 0L) {
            long mediaTypeFlags = dirtyFlags & 0x30001L;
            if (mediaTypeFlags != 0L) {
                ObservableField<MediaType> mediaTypeField;
                if (viewModel != null) {
                    mediaTypeField = viewModel.mediaType;
                } else {
                    mediaTypeField = null;
                }
                this.updateRegistration(0, mediaTypeField);
                MediaType type;
                if (mediaTypeField != null) {
                    type = mediaTypeField.get();
                } else {
                    type = null;
                }
                boolean isVideo = type == MediaType.VIDEO;
                boolean isMulti = type == MediaType.MULTI;
                // isSingle is true for every type but MULTI, VIDEO included. A video therefore
                // shows both avatarImage and the play-video icon.
                boolean isSingle = type != MediaType.MULTI;
                if (mediaTypeFlags != 0L) {
                    if (isVideo) {
                        dirtyFlags |= 0x200000000000L;
                    } else {
                        dirtyFlags |= 0x100000000000L;
                    }
                }
                if ((dirtyFlags & 0x30001L) != 0L) {
                    if (isMulti) {
                        dirtyFlags |= 0x80000000000L;
                    } else {
                        dirtyFlags |= 0x40000000000L;
                    }
                }
                if ((dirtyFlags & 0x30001L) != 0L) {
                    if (isSingle) {
                        dirtyFlags |= 0x2000000000000L;
                    } else {
                        dirtyFlags |= 0x1000000000000L;
                    }
                }
                // Example: VIDEO shows avatarImage and ivPlayVideo; MULTI shows photosList and
                // tabs and hides avatarImage; a null type behaves like a single photo.
                videoVisibility = isVideo ? View.VISIBLE : View.GONE;
                multiMediaVisibility = isMulti ? View.VISIBLE : View.GONE;
                singleMediaVisibility = isSingle ? View.VISIBLE : View.GONE;
            } else {
                singleMediaVisibility = 0;
                multiMediaVisibility = 0;
                videoVisibility = 0;
            }
            if ((dirtyFlags & 0x30010L) != 0L) {
                ObservableField<Boolean> publicField;
                if (viewModel != null) {
                    publicField = viewModel.canAddMembers;
                } else {
                    publicField = null;
                }
                this.updateRegistration(4, publicField);
                // A null field or null value unboxes to false, which leaves the switch unchecked.
                isPublic = ViewDataBinding.safeUnbox(publicField != null ? publicField.get() : null);
            } else {
                isPublic = false;
            }
            if ((dirtyFlags & 0x30020L) != 0L) {
                ObservableField<DateUtils.FlexibleDate> dateField;
                if (viewModel != null) {
                    dateField = viewModel.date;
                } else {
                    dateField = null;
                }
                this.updateRegistration(5, dateField);
                DateUtils.FlexibleDate flexibleDate;
                if (dateField != null) {
                    flexibleDate = dateField.get();
                } else {
                    flexibleDate = null;
                }
                // The date text comes from FlexibleDate.toString; a null date clears both date
                // views.
                if (flexibleDate != null) {
                    dateText = flexibleDate.toString();
                } else {
                    dateText = null;
                }
            } else {
                dateText = null;
            }
            if ((dirtyFlags & 0x30040L) != 0L) {
                ObservableField<String> titleField;
                if (viewModel != null) {
                    titleField = viewModel.title;
                } else {
                    titleField = null;
                }
                this.updateRegistration(6, titleField);
                if (titleField != null) {
                    titleText = titleField.get();
                } else {
                    titleText = null;
                }
            } else {
                titleText = null;
            }
            long captionFlags = dirtyFlags & 0x30100L;
            if (captionFlags != 0L) {
                ObservableField<String> captionField;
                if (viewModel != null) {
                    captionField = viewModel.caption;
                } else {
                    captionField = null;
                }
                this.updateRegistration(8, captionField);
                if (captionField != null) {
                    captionText = captionField.get();
                } else {
                    captionText = null;
                }
                // An empty caption still counts as present here; captionNotEmpty judges emptiness
                // separately.
                hasCaption = captionText != null;
                if (captionFlags != 0L) {
                    if (hasCaption) {
                        dirtyFlags |= 0x20000000000000L;
                    } else {
                        dirtyFlags |= 0x10000000000000L;
                    }
                }
            } else {
                captionText = null;
                hasCaption = false;
            }
            long locationFlags = dirtyFlags & 0x30200L;
            if (locationFlags != 0L) {
                ObservableField<String> locationField;
                if (viewModel != null) {
                    locationField = viewModel.location;
                } else {
                    locationField = null;
                }
                this.updateRegistration(9, locationField);
                if (locationField != null) {
                    locationText = locationField.get();
                } else {
                    locationText = null;
                }
                // hasLocation and noLocation are opposite results of the same null test. The
                // branch bits they set, 0x800000 and 0x4000000000, both mean a non-null location
                // and gate the isEmpty check below.
                hasLocation = locationText != null;
                noLocation = locationText == null;
                if (locationFlags != 0L) {
                    if (hasLocation) {
                        dirtyFlags |= 0x800000L;
                    } else {
                        dirtyFlags |= 0x400000L;
                    }
                }
                if ((dirtyFlags & 0x30200L) != 0L) {
                    if (noLocation) {
                        dirtyFlags |= 0x8000000000L;
                    } else {
                        dirtyFlags |= 0x4000000000L;
                    }
                }
            } else {
                locationText = null;
                hasLocation = false;
                noLocation = false;
            }
            if ((dirtyFlags & 0x30400L) != 0L) {
                // This read happens only when the preview Uri or the view model changed or on a
                // full pass; the preview block below may read it again.
                if (viewModel != null) {
                    previewUriField = viewModel.previewUri;
                } else {
                    previewUriField = null;
                }
                this.updateRegistration(10, previewUriField);
                if (previewUriField != null) {
                    previewUri = previewUriField.get();
                } else {
                    previewUri = null;
                }
            } else {
                previewUriField = null;
                previewUri = null;
            }
        } else {
            dateText = null;
            locationText = null;
            captionText = null;
            previewUriField = null;
            previewUri = null;
            titleText = null;
            singleMediaVisibility = 0;
            multiMediaVisibility = 0;
            hasLocation = false;
            videoVisibility = 0;
            hasCaption = false;
            noLocation = false;
            isPublic = false;
        }
        boolean locationEmpty;
        boolean hasLocationText;
        // Both tested bits are set only for a non-null location, so isEmpty never runs on null.
        // hasLocationText is true only for a non-empty location.
        if ((dirtyFlags & 0x4000800000L) != 0L) {
            if (locationText != null) {
                locationEmpty = locationText.isEmpty();
            } else {
                locationEmpty = false;
            }
            hasLocationText = (dirtyFlags & 0x800000L) != 0L && !locationEmpty;
        } else {
            locationEmpty = false;
            hasLocationText = false;
        }
        boolean showPreview;
        boolean showAudioContent;
        String contentText;
        // The footer field is read, and registered as local id 7, only when the presenter section
        // found a new moment. For an existing moment contentText stays null here, and the
        // edit-save string replaces it below.
        if ((dirtyFlags & 0xa80000080280000L) != 0L) {
            if ((dirtyFlags & 0x280000000280000L) != 0L) {
                ObservableField<String> contentField;
                if (viewModel != null) {
                    contentField = viewModel.footer;
                } else {
                    contentField = null;
                }
                this.updateRegistration(7, contentField);
                if (contentField != null) {
                    contentText = contentField.get();
                } else {
                    contentText = null;
                }
            } else {
                contentText = null;
            }
            // Runs only when notEnabled was recorded. The Uri is read again because the earlier
            // read happens only under 0x30400. With no view model, previewUriField keeps whatever
            // the earlier block set. A non-null Uri gives showPreview, and a null one gives
            // showAudioContent.
            if ((dirtyFlags & 0x800000080000000L) != 0L) {
                if (viewModel != null) {
                    previewUriField = viewModel.previewUri;
                }
                this.updateRegistration(10, previewUriField);
                if (previewUriField != null) {
                    previewUri = previewUriField.get();
                }
                showPreview = (dirtyFlags & 0x800000000000000L) != 0L && previewUri != null;
                if ((dirtyFlags & 0x80000000L) != 0L) {
                    showAudioContent = previewUri == null;
                } else {
                    showAudioContent = false;
                }
            } else {
                showPreview = false;
                showAudioContent = false;
            }
        } else {
            contentText = null;
            showPreview = false;
            showAudioContent = false;
        }
        // The hasCaption bit guards against null, so length() is only taken on real text. Example:
        // an empty caption gives false, and a caption of one letter gives true.
        boolean captionNotEmpty = (dirtyFlags & 0x20000000000000L) != 0L && (captionText != null ? captionText.length() : 0) > 0;
        String postBottomText;
        String postGroupBottomText;
        String postText;
        // For a new moment all four post buttons show the footer text; for an existing one they
        // show the edit-save string. contentText itself becomes btPostGroup's label, so after this
        // block it no longer holds the footer.
        if ((dirtyFlags & 0x38080L) != 0L) {
            if (isNew) {
                postGroupBottomText = contentText;
            } else {
                postGroupBottomText = this.btPostGroupBottom.getResources().getString(R.string.moment_data_edit_save);
            }
            if (isNew) {
                postText = contentText;
            } else {
                postText = this.btPost.getResources().getString(R.string.moment_data_edit_save);
            }
            if (isNew) {
                postBottomText = contentText;
            } else {
                postBottomText = this.btPostBottom.getResources().getString(R.string.moment_data_edit_save);
            }
            if (!isNew) {
                contentText = this.btPostGroup.getResources().getString(R.string.moment_data_edit_save);
            }
        } else {
            contentText = null;
            postText = null;
            postGroupBottomText = null;
            postBottomText = null;
        }
        long locationFlags = dirtyFlags & 0x30200L;
        int clearLocationVisibility;
        int locationSuggestionsVisibility;
        // Example: a null location shows the suggestions list and leaves the clear button
        // INVISIBLE, and an empty string does the same. A non-empty name hides the list and shows
        // the clear button. INVISIBLE rather than GONE keeps the button's space in the row.
        if (locationFlags != 0L) {
            if (!hasLocation) {
                hasLocationText = false;
            }
            if (!noLocation) {
                showLocationSuggestions = locationEmpty;
            }
            if (locationFlags != 0L) {
                if (hasLocationText) {
                    dirtyFlags |= 0x20000000L;
                } else {
                    dirtyFlags |= 0x10000000L;
                }
            }
            clearLocationVisibility = hasLocationText ? View.VISIBLE : View.INVISIBLE;
            locationSuggestionsVisibility = showLocationSuggestions ? View.VISIBLE : View.GONE;
        } else {
            clearLocationVisibility = 0;
            locationSuggestionsVisibility = 0;
        }
        long contentFlags = dirtyFlags & 0x31400L;
        int audioContentVisibility;
        int previewVisibility;
        // Being enabled forces both flags off, so with enabled true the bottom toolbar's root and
        // rootLayout are both GONE. With enabled false or null, exactly one is VISIBLE: rootLayout
        // when a preview Uri exists, and the bottom toolbar root when the Uri is null.
        if (contentFlags != 0L) {
            if (!notEnabled) {
                showAudioContent = false;
            }
            if (!notEnabled) {
                showPreview = false;
            }
            if (contentFlags != 0L) {
                if (showAudioContent) {
                    dirtyFlags |= 0x2000000000000000L;
                } else {
                    dirtyFlags |= 0x1000000000000000L;
                }
            }
            if ((dirtyFlags & 0x31400L) != 0L) {
                dirtyFlags = showPreview ? dirtyFlags | 0x2000000000L : dirtyFlags | 0x1000000000L;
            }
            audioContentVisibility = showAudioContent ? View.VISIBLE : View.GONE;
            previewVisibility = showPreview ? View.VISIBLE : View.GONE;
        } else {
            previewVisibility = 0;
            audioContentVisibility = 0;
        }
        long expandedFlags = dirtyFlags & 0x23000L;
        int expandedVisibility;
        if (expandedFlags != 0L) {
            // Example: enabled false with expanded true shows containerFrame. Enabled true hides
            // it whatever expanded holds, and a null expanded counts as false.
            boolean showExpanded = notEnabled && ViewDataBinding.safeUnbox(expandedValue);
            if (expandedFlags != 0L) {
                dirtyFlags = showExpanded ? dirtyFlags | 0x800000000L : dirtyFlags | 0x400000000L;
            }
            expandedVisibility = showExpanded ? View.VISIBLE : View.GONE;
        } else {
            expandedVisibility = 0;
        }
        long captionFlags = dirtyFlags & 0x30100L;
        int captionColor;
        // A non-empty caption is drawn in textDark; a null or empty one falls back to the grey
        // prompt colour.
        if (captionFlags != 0L) {
            if (!hasCaption) {
                captionNotEmpty = false;
            }
            if (captionFlags != 0L) {
                dirtyFlags = captionNotEmpty ? dirtyFlags | 0x8000000000000000L : dirtyFlags | 0x4000000000000000L;
            }
            TextView colorView;
            int colorRes;
            if (captionNotEmpty) {
                colorView = this.tvCaption;
                colorRes = R.color.textDark;
            } else {
                colorView = this.tvCaption;
                colorRes = R.color.textGrey;
            }
            captionColor = getColorFromResource(colorView, colorRes);
        } else {
            captionColor = 0;
            captionNotEmpty = false;
        }
        long captionTextFlags = dirtyFlags & 0x30100L;
        String captionDisplayText;
        // A null or empty caption is replaced by the call-to-edit string, so tvCaption always has
        // text once this block has run.
        if (captionTextFlags != 0L) {
            if (captionNotEmpty) {
                captionDisplayText = captionText;
            } else {
                captionDisplayText = this.tvCaption.getResources().getString(R.string.moment_data_text_call_to_edit);
            }
        } else {
            captionDisplayText = null;
        }
        if (captionTextFlags != 0L) {
            // mentionsInput gets the raw caption while tvCaption gets the display text. The prompt
            // therefore never lands in the editable field, nor through the inverse listener in the
            // view model.
            TextViewBindingAdapter.setText(this.mentionsInput, captionText);
            TextViewBindingAdapter.setText(this.tvCaption, captionDisplayText);
            this.tvCaption.setTextColor(captionColor);
        }
        // Runs only on a full pass, so listeners, the delete tint and the HTML tip are set after
        // invalidateAll rather than on every change. On the first pass mentionsInput gets its text
        // before the watcher is attached, so the initial caption is not copied back through
        // mDescriptionAttrChanged.
        if ((dirtyFlags & 0x20000L) != 0L) {
            TextViewBindingAdapter.setTextWatcher(this.mentionsInput, (TextViewBindingAdapter.BeforeTextChanged) null,
                    (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null,
                    this.mDescriptionAttrChanged);
            this.rootLayout.setOnClickListener(this.mCallback1);
            this.btExpandedAction.setOnClickListener(this.mCallback4);
            this.btEnabledAction.setOnClickListener(this.mCallback5);
            this.tvCaption.setOnClickListener(this.mCallback6);
            BindingAdapters.setTint(this.btDelete, getColorFromResource(this.btDelete, R.color.backgroundDelete));
            this.btDelete.setOnClickListener(this.mCallback7);
            this.btPostGroup.setOnClickListener(this.mCallback8);
            this.btPost.setOnClickListener(this.mCallback9);
            this.btSecondaryAction.setOnClickListener(this.mCallback10);
            this.btEditTextAction.setOnClickListener(this.mCallback11);
            BindingAdapters.setHtmlText(this.tvTip,
                    this.tvTip.getResources().getString(R.string.moment_data_tip));
            this.ll_tip.setOnClickListener(this.mCallback12);
            this.btClearLocation.setOnClickListener(this.mCallback13);
            this.layoutDate.setOnClickListener(this.mCallback14);
            this.frame_attach.setOnClickListener(this.mCallback15);
            this.tvGroupAction.setOnClickListener(this.mCallback16);
            // Attaches mPublicAttrChanged as the inverse listener, with no separate checked-change
            // listener.
            CompoundButtonBindingAdapter.setListeners(this.switchPublic, (CompoundButton.OnCheckedChangeListener) null, this.mPublicAttrChanged);
            this.btPostGroupBottom.setOnClickListener(this.mCallback17);
            this.btPostBottom.setOnClickListener(this.mCallback18);
            this.btPlayAudio.setOnClickListener(this.mCallback2);
            this.ivPlayVideo.setOnClickListener(this.mCallback3);
        }
        // All four use values computed in the media-type block; photosList and tabs share one
        // visibility.
        if ((dirtyFlags & 0x30001L) != 0L) {
            this.avatarImage.setVisibility(singleMediaVisibility);
            this.ivPlayVideo.setVisibility(videoVisibility);
            this.photosList.setVisibility(multiMediaVisibility);
            this.tabs.setVisibility(multiMediaVisibility);
        }
        if ((dirtyFlags & 0x30400L) != 0L) {
            // Runs whenever the preview Uri, the view model or a full pass is flagged, and passes
            // the Uri even when it is null.
            BindingAdapters.loadImage(this.avatarImage, previewUri);
        }
        if ((dirtyFlags & 0x31400L) != 0L) {
            // The audio-content and preview visibilities from the enabled check drive the bottom
            // toolbar's root and rootLayout.
            this.bottomToolbar.getRoot().setVisibility(audioContentVisibility);
            this.rootLayout.setVisibility(previewVisibility);
        }
        if ((dirtyFlags & 0x23000L) != 0L) {
            this.containerFrame.setVisibility(expandedVisibility);
        }
        if ((dirtyFlags & 0x21000L) != 0L) {
            this.overlayFrame.setVisibility(enabledLayoutVisibility);
        }
        // tvLocation and postButton both receive the raw location text, null included. The clear
        // button and mentionsList follow the location example above.
        if ((dirtyFlags & 0x30200L) != 0L) {
            TextViewBindingAdapter.setText(this.tvLocation, locationText);
            this.btClearLocation.setVisibility(clearLocationVisibility);
            this.mentionsList.setVisibility(locationSuggestionsVisibility);
            TextViewBindingAdapter.setText(this.postButton, locationText);
        }
        // tvDate and tvDateRow show the same string.
        if ((dirtyFlags & 0x30020L) != 0L) {
            TextViewBindingAdapter.setText(this.tvDate, dateText);
            TextViewBindingAdapter.setText(this.tvDateRow, dateText);
        }
        if ((dirtyFlags & 0x28000L) != 0L) {
            this.btDelete.setVisibility(deleteVisibility);
            TextViewBindingAdapter.setText(this.tvPostingTo, postingToText);
        }
        if ((dirtyFlags & 0x20808L) != 0L) {
            // Both group post buttons take the group colour, which is 0 when there is no group or
            // no colour.
            BindingAdapters.setTint(this.btPostGroup, groupColor);
            BindingAdapters.setTint(this.btPostGroupBottom, groupColor);
        }
        if ((dirtyFlags & 0x38080L) != 0L) {
            TextViewBindingAdapter.setText(this.btPostGroup, contentText);
            TextViewBindingAdapter.setText(this.btPost, postText);
            TextViewBindingAdapter.setText(this.btPostGroupBottom, postGroupBottomText);
            TextViewBindingAdapter.setText(this.btPostBottom, postBottomText);
        }
        // The top and bottom buttons share one rule: the group pair shows when groupId is set, and
        // the plain pair otherwise.
        if ((dirtyFlags & 0x20800L) != 0L) {
            this.btPostGroup.setVisibility(groupButtonVisibility);
            this.btPost.setVisibility(noGroupButtonVisibility);
            this.btPostGroupBottom.setVisibility(groupButtonVisibility);
            this.btPostBottom.setVisibility(noGroupButtonVisibility);
        }
        if ((dirtyFlags & 0x30040L) != 0L) {
            TextViewBindingAdapter.setText(this.tvTitle, titleText);
        }
        if ((dirtyFlags & 0x30010L) != 0L) {
            // setChecked leaves the switch alone when it already matches, so this write does not
            // fire mPublicAttrChanged again.
            CompoundButtonBindingAdapter.setChecked(this.switchPublic, isPublic);
        }
        if ((dirtyFlags & 0x24000L) != 0L) {
            AudioPlayerLayout.setMediaUri(this.audioPlayer, audioUri);
        }
        // The includes run their own pending passes last, inside this call, after this binding's
        // views are written.
        executeBindingsOn(this.bottomToolbar);
        executeBindingsOn(this.headerBinding);
    }

    /**
     * Every case except 2 checks for a presenter and does nothing without one, so clicks before
     * setPresenter are ignored. Several sources share an action: 1 (rootLayout) and 3
     * (ivPlayVideo) open the media detail, 5 and 15 open capture, and 6 and 11 show media loading.
     * 8, 9, 17 and 18 are the four post buttons, and all of them submit.
     */
    @Override
    public final void onClick(int sourceId, View callbackView) {
        switch (sourceId) {
            case 1: {
                MomentPostingPresenter momentPresenter = this.presenter;
                if (momentPresenter != null) {
                    momentPresenter.openMediaDetail();
                }
                break;
            }
            case 2: {
                // Source 2 is btPlayAudio. It toggles the audio player directly rather than
                // through the presenter, and only once a Recorder has been set.
                Recorder recorder = this.mediaManager;
                if (recorder != null) {
                    this.audioPlayer.togglePlayback();
                }
                break;
            }
            case 3: {
                MomentPostingPresenter momentPresenter = this.presenter;
                if (momentPresenter != null) {
                    momentPresenter.openMediaDetail();
                }
                break;
            }
            case 4: {
                // Source 4 is btExpandedAction, and source 10 below is btSecondaryAction; they
                // call showLoading and hideLoading respectively.
                MomentPostingPresenter momentPresenter = this.presenter;
                if (momentPresenter != null) {
                    momentPresenter.showLoading();
                }
                break;
            }
            case 5: {
                MomentPostingPresenter momentPresenter = this.presenter;
                if (momentPresenter != null) {
                    momentPresenter.openCapture();
                }
                break;
            }
            case 6: {
                MomentPostingPresenter momentPresenter = this.presenter;
                if (momentPresenter != null) {
                    momentPresenter.showMediaLoading();
                }
                break;
            }
            case 7: {
                // Source 7 is btDelete, which is VISIBLE only for an existing moment.
                MomentPostingPresenter momentPresenter = this.presenter;
                if (momentPresenter != null) {
                    momentPresenter.confirmClearMedia();
                }
                break;
            }
            case 8: {
                MomentPostingPresenter momentPresenter = this.presenter;
                if (momentPresenter != null) {
                    momentPresenter.submitMoment();
                }
                break;
            }
            case 9: {
                MomentPostingPresenter momentPresenter = this.presenter;
                if (momentPresenter != null) {
                    momentPresenter.submitMoment();
                }
                break;
            }
            case 10: {
                MomentPostingPresenter momentPresenter = this.presenter;
                if (momentPresenter != null) {
                    momentPresenter.hideLoading();
                }
                break;
            }
            case 11: {
                MomentPostingPresenter momentPresenter = this.presenter;
                if (momentPresenter != null) {
                    momentPresenter.showMediaLoading();
                }
                break;
            }
            case 12: {
                MomentPostingPresenter momentPresenter = this.presenter;
                if (momentPresenter != null) {
                    // Source 12 is the tip row ll_tip.
                    momentPresenter.showShareableHelp();
                }
                break;
            }
            case 13: {
                MomentPostingPresenter momentPresenter = this.presenter;
                if (momentPresenter != null) {
                    // Source 13 is btClearLocation, which is VISIBLE only while the location text
                    // is non-empty.
                    momentPresenter.clearLocation();
                }
                break;
            }
            case 14: {
                MomentPostingPresenter momentPresenter = this.presenter;
                if (momentPresenter != null) {
                    // Source 14 is the whole layoutDate row, not just its text.
                    momentPresenter.openDatePicker();
                }
                break;
            }
            case 15: {
                MomentPostingPresenter momentPresenter = this.presenter;
                if (momentPresenter != null) {
                    momentPresenter.openCapture();
                }
                break;
            }
            case 16: {
                MomentPostingPresenter momentPresenter = this.presenter;
                if (momentPresenter != null) {
                    // Source 16 is tvGroupAction.
                    momentPresenter.openGroupPicker();
                }
                break;
            }
            case 17: {
                MomentPostingPresenter momentPresenter = this.presenter;
                if (momentPresenter != null) {
                    momentPresenter.submitMoment();
                }
                break;
            }
            case 18: {
                MomentPostingPresenter momentPresenter = this.presenter;
                if (momentPresenter != null) {
                    momentPresenter.submitMoment();
                }
                break;
            }
            default:
                break;
        }
    }
}
