/*
 * Binds the header of the timeline comparison screen. The title shows the presenter's observable
 * selected label. While the loading flag is true, the title also gets a chevron-down end drawable
 * and becomes clickable, sending taps to the presenter's showCompareOptions. Setters and changes
 * of the observed label OR bits into dirtyFlags and request a rebind. executeBindings takes and
 * clears the bits and updates only the affected title properties. The header, label, list and fast
 * scroller views are handed to the base class as plain references.
 */
package com.norsabex.capsure.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.capsure.capsure.R;
import com.futuremind.recyclerviewfastscroll.FastScroller;
import com.norsabex.capsure.BR;
import com.norsabex.capsure.listeners.ClickForwarder;
import com.norsabex.capsure.presenters.CompareTimelinesPresenter;
import com.norsabex.capsure.views.models.GroupViewModel;
import com.norsabex.capsure.views.widgets.feed.TimelineFeedRecyclerView;

public class GroupTimelineBinding extends TimelineFeedBindingBase implements ClickForwarder.ClickCallback {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slots 2 to 5 come from these ids. Slot 0 is the root layout and slot 1 the title, which
        // is why the count below is 6.
        sViewsWithIds.put(R.id.layout_header, 2);
        sViewsWithIds.put(R.id.tv_my_moments, 3);
        sViewsWithIds.put(R.id.recycler_view_timeline, 4);
        sViewsWithIds.put(R.id.fastscroll, 5);
    }


    /**
     * Dirty bits: 0x1 means the selected label field changed, 0x2 the presenter was set, 0x4
     * loading was set and 0x10 a full invalidation.
     */
    private long dirtyFlags = -1;
    private final RelativeLayout rootLayout;
    private final TextView titleView2;
    private final View.OnClickListener clickListener;

    public GroupTimelineBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private GroupTimelineBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
                , (FastScroller) bindings[5]
                , (View) bindings[2]
                , (TimelineFeedRecyclerView) bindings[4]
                , (TextView) bindings[3]
        );
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleView2 = (TextView) bindings[1];
        this.titleView2.setTag(null);
        setRootTag(root);
        // listeners
        clickListener = new ClickForwarder(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            case BR.presenter: {
                setPresenter((CompareTimelinesPresenter) variable);
                return true;
            }
            case BR.loading: {
                setLoading((Boolean) variable);
                return true;
            }
            case BR.groupModel: {
                setGroup((GroupViewModel) variable);
                return true;
            }
        }
        return false;
    }

    @Override
    public void setPresenter(CompareTimelinesPresenter Presenter) {
        this.presenter = Presenter;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.presenter);
        super.requestRebind();
    }

    @Override
    public void setLoading(Boolean Loading) {
        this.loading = Loading;
        synchronized (this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.loading);
        super.requestRebind();
    }

    @Override
    public void setGroup(GroupViewModel Group) {
        // Stores the group without setting a dirty bit or requesting a rebind.
        this.group = Group;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeSelectedLabel((ObservableField<String>) object, fieldId);
        }
        return false;
    }

    /**
     * A whole-value change of the observed label sets 0x1 and returns true, so a rebind is
     * scheduled.
     */
    private boolean onChangeSelectedLabel(ObservableField<String> SelectedLabel, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized (this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
            }

        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        String selectedLabelGet = null;
        boolean loading = false;
        CompareTimelinesPresenter presenter = this.presenter;
        ObservableField<String> presenterSelectedLabel = null;
        Boolean Loading = this.loading;
        Drawable LoadingTitleViewAndroidDrawableIcChevronDownTitleViewAndroidDrawableNull = null;

        // 0x13 is a label change, a presenter change (a new presenter brings a different label
        // field) or a full invalidation.
        if ((dirtyFlags & 0x13L) != 0) {


            if (presenter != null) {
                // read presenter.selectedLabel
                presenterSelectedLabel = presenter.selectedLabel;
            }
            // Moves observation slot 0 to the current presenter's label field, so later set()
            // calls on it refresh the title.
            updateRegistration(0, presenterSelectedLabel);


            if (presenterSelectedLabel != null) {
                // read presenter.selectedLabel.get()
                selectedLabelGet = presenterSelectedLabel.get();
            }
        }
        // 0x14 is loading being set or a full invalidation.
        if ((dirtyFlags & 0x14L) != 0) {


            // read Loading
            loading = ViewDataBinding.safeUnbox(Loading);
            if ((dirtyFlags & 0x14L) != 0) {
                if (loading) {
                    dirtyFlags |= 0x40L;
                } else {
                    dirtyFlags |= 0x20L;
                }
            }
            // safeUnbox turns a null Loading into false. Example: true loads ic_chevron_down.
            // False or null leaves the drawable null, and passing null below clears any chevron
            // set earlier.
            if (loading) {
                LoadingTitleViewAndroidDrawableIcChevronDownTitleViewAndroidDrawableNull = getDrawableFromResource(titleView2, R.drawable.ic_chevron_down);
            }
        }
        if ((dirtyFlags & 0x14L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setDrawableEnd(titleView2, LoadingTitleViewAndroidDrawableIcChevronDownTitleViewAndroidDrawableNull);
            android.databinding.adapters.TextViewBindingAdapter.setDrawableRight(titleView2, LoadingTitleViewAndroidDrawableIcChevronDownTitleViewAndroidDrawableNull);
            // The third argument is the clickable flag, so the title accepts taps only while
            // loading is true.
            android.databinding.adapters.ViewBindingAdapter.setOnClick(titleView2, clickListener, loading);
        }
        if ((dirtyFlags & 0x13L) != 0) {

            // Receives null when there is no presenter or the label field is unset.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.titleView2, selectedLabelGet);
        }
    }

    @Override
    public final void onClick(int sourceId, View callbackArg_0) {
        // localize variables for thread safety
        CompareTimelinesPresenter presenter = this.presenter;
        boolean presencePresenter0 = false;


        presencePresenter0 = (presenter) != (null);
        if (presencePresenter0) {


            // Taps do nothing if no presenter is bound at click time.
            presenter.showCompareOptions();
        }
    }
}
