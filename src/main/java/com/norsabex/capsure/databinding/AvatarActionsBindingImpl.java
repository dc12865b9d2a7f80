/*
 * Binds a row of avatar action views to a CountViewModel and a MainPresenter. Setters and
 * observable-field callbacks OR bits into mDirtyFlags under the instance lock and request a
 * rebind. executeBindings then takes and clears those bits and updates only the views whose mask
 * matches. The view model's isEnabled field drives icon visibility, icon padding and whether the
 * primary icon is clickable, and its count field drives the avatar's visibility and fallback name.
 * Clicks go through ClickForwarder instances with numeric ids to onClick, which calls whatever
 * presenter is held when the click arrives.
 */
package com.norsabex.capsure.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.ViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.capsure.capsure.R;
import com.norsabex.capsure.BR;
import com.norsabex.capsure.listeners.ClickForwarder;
import com.norsabex.capsure.presenters.MainPresenter;
import com.norsabex.capsure.views.models.CountViewModel;
import com.norsabex.capsure.views.widgets.InitialsImageView;

/**
 * The presenter, viewModel and avatarView fields used below are inherited from AvatarBindingBase
 * rather than declared here.
 */
public class AvatarActionsBindingImpl extends AvatarBindingBase implements ClickForwarder.ClickCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final LinearLayout mRootLayout;
    @NonNull
    private final ImageButton mButtonOne;
    @NonNull
    private final ImageView mIconPrimary;
    @NonNull
    private final ImageView mIconSecondary;
    @NonNull
    private final ImageButton mButtonTwo;
    @NonNull
    private final ImageButton mButtonThree;
    @NonNull
    private final ImageButton mButtonFour;
    // listeners
    @NonNull
    private final View.OnClickListener mClickListener1;
    @NonNull
    private final View.OnClickListener mClickListener2;
    @NonNull
    private final View.OnClickListener mClickListener3;
    @NonNull
    private final View.OnClickListener mClickListener4;
    @NonNull
    private final View.OnClickListener mClickListener5;
    // 0x1: flag field, 0x2: count field, 0x4: presenter, 0x8: view model, 0x10: everything
    private long mDirtyFlags = -1L;

    /**
     * Maps the inflated layout into an array of eight view slots and hands it to the private
     * constructor. The views are found by their tags, since no included layouts or id-only views
     * are declared.
     */
    public AvatarActionsBindingImpl(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private AvatarActionsBindingImpl(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root, @NonNull final Object[] bindings) {
        // Passes 2 as the local observable field count, which matches slots 0 and 1 used by
        // updateRegistration. Array slot 6 is the avatar view that the base class keeps.
        super(bindingComponent, root, 2
                , (InitialsImageView) bindings[6]
        );
        // root
        this.mRootLayout = (LinearLayout) bindings[0];
        // Each captured view has its tag cleared, removing the marker the layout used to locate
        // it.
        this.mRootLayout.setTag(null);
        // button one
        this.mButtonOne = (ImageButton) bindings[1];
        this.mButtonOne.setTag(null);
        // primary icon
        this.mIconPrimary = (ImageView) bindings[2];
        this.mIconPrimary.setTag(null);
        // secondary icon
        this.mIconSecondary = (ImageView) bindings[3];
        this.mIconSecondary.setTag(null);
        // button two
        this.mButtonTwo = (ImageButton) bindings[4];
        this.mButtonTwo.setTag(null);
        // button three
        this.mButtonThree = (ImageButton) bindings[5];
        this.mButtonThree.setTag(null);
        // button four
        this.mButtonFour = (ImageButton) bindings[7];
        this.mButtonFour.setTag(null);
        // members
        this.avatarView.setTag(null);
        // binding
        setRootTag(root);
        // listeners
        this.mClickListener1 = new ClickForwarder(this, 1);
        // The second argument is the id that onClick switches on: id 2 is attached to the primary
        // icon and opens notifications.
        this.mClickListener2 = new ClickForwarder(this, 2);
        // Ids do not follow field order. mClickListener3 carries 5 (refresh) and is set on
        // mButtonFour, mClickListener4 carries 3 (search) on mButtonTwo, and mClickListener5
        // carries 4 (profile) on mButtonThree.
        this.mClickListener3 = new ClickForwarder(this, 5);
        this.mClickListener4 = new ClickForwarder(this, 3);
        this.mClickListener5 = new ClickForwarder(this, 4);
        // invalidate
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns only the 0x10 bit, which every mask in executeBindings includes, so the next
            // pass recomputes all values, updates every view and attaches the listeners.
            this.mDirtyFlags = 4 * 4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Returns true while any dirty bit remains, that is, from any setter or field change until
        // executeBindings clears the flags.
        synchronized (this) {
            //noinspection SimplifiableIfStatement
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(final int variableId, @Nullable final Object variable) {
        // Routes generic variable ids to the typed setters. An unknown id returns false so the
        // caller can tell the value was not applied.
        if (BR.presenter == variableId) {
            setPresenter((MainPresenter) variable);
        } else if (BR.viewModel == variableId) {
            setViewModel((CountViewModel) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void setPresenter(@Nullable final MainPresenter presenter) {
        this.presenter = presenter;
        synchronized (this) {
            // Bit 0x4 is not part of any mask tested in executeBindings, so a new presenter
            // changes no view. onClick reads this.presenter at click time instead.
            this.mDirtyFlags |= 4L;
        }
        notifyPropertyChanged(BR.presenter);
        super.requestRebind();
    }

    @Override
    public void setViewModel(@Nullable final CountViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // Bit 0x8 is in both the flag mask (0x19) and the count mask (0x1a), so a new view
            // model makes the next pass re-read and re-register both of its observable fields.
            this.mDirtyFlags |= 8L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        // The slot numbers are those passed to updateRegistration in executeBindings: 0 for the
        // isEnabled field and 1 for the count field. Any other slot is ignored.
        switch (localFieldId) {
            case 0:
                return onChangeFlagField((ObservableField<Boolean>) object, fieldId);
            case 1:
                return onChangeCountField((ObservableField<Integer>) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeFlagField(@NonNull final ObservableField<Boolean> object, final int fieldId) {
        // Only a whole-object change (BR._all) marks bit 0x1. Returning true tells the framework
        // to schedule a rebind; other property ids are reported as unhandled.
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeCountField(@NonNull final ObservableField<Integer> object, final int fieldId) {
        // Works like the flag handler but sets bit 0x2, which only the count masks include.
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        int primaryIconVisibility = 0, secondaryIconVisibility = 0;
        int countViewVisibility = 0;
        boolean shouldShowIcon = false;
        boolean shouldShowButton = false;
        boolean openState = false;
        float avatarChange = 0;
        ObservableField<Boolean> flagField = null;
        String countView = null;
        int count = 0;
        ObservableField<Integer> countField = null;
        synchronized (this) {
            // Taking and clearing the flags under the lock means a change that arrives mid-bind
            // sets fresh bits for the next pass instead of being lost.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        final MainPresenter presenter = this.presenter;
        final CountViewModel viewModel = this.viewModel;
        // 0x1b covers every input except the presenter bit. The inner masks are 0x19 (flag field,
        // view model, full rebind) and 0x1a (count field, view model, full rebind).
        if ((0x1bL & dirtyFlags) != 0L) {
            if ((dirtyFlags & 0x19L) != 0L) {
                flagField = null;
                if (viewModel != null) {
                    flagField = viewModel.isEnabled;
                }
                // Registers the current isEnabled field in slot 0 so its changes reach
                // onChangeFlagField. Without a view model, null is registered for that slot.
                updateRegistration(0, flagField);
                // safeUnbox turns a missing field or a null value into false, so a missing view
                // model hides both icons.
                shouldShowButton = ViewDataBinding.safeUnbox(flagField != null ? flagField.get() : null);
                if ((0x19L & dirtyFlags) != 0L) {
                    if (shouldShowButton) {
                        dirtyFlags |= (0x40L | 0x1000L);
                    } else {
                        dirtyFlags |= (0x20L | 0x800L);
                    }
                }
                // Example: flag true gives medium_spacing end padding, both icons VISIBLE,
                // mButtonOne GONE and a clickable primary icon. Flag false gives the zero
                // dimension, both icons GONE and mButtonOne VISIBLE.
                avatarChange = shouldShowButton ? this.mIconPrimary.getResources().getDimension(R.dimen.medium_spacing)
                        : this.mIconPrimary.getResources().getDimension(R.dimen.zero);
                openState = !shouldShowButton;
                primaryIconVisibility = shouldShowButton ? View.VISIBLE : View.GONE;
                if ((0x19L & dirtyFlags) != 0L) {
                    if (openState) {
                        dirtyFlags |= 0x400L;
                    } else {
                        dirtyFlags |= 0x200L;
                    }
                }
                // From here shouldShowButton holds the flag, the inverse of openState. The click
                // enable on the primary icon uses this value.
                shouldShowButton = ViewDataBinding.safeUnbox(Boolean.valueOf(!openState));
                // Despite its name, this value is applied to mButtonOne. mIconSecondary follows
                // primaryIconVisibility instead.
                secondaryIconVisibility = openState ? View.VISIBLE : View.GONE;
            }
            if ((dirtyFlags & 0x1aL) != 0L) {
                countField = null;
                if (viewModel != null) {
                    countField = viewModel.count;
                }
                // Registers the count field in slot 1 so onChangeCountField sees its changes.
                updateRegistration(1, countField);
                // A missing field or null value unboxes to 0. For example, count 3 gives the text
                // "3" and a VISIBLE avatar, while null or 0 gives "0" and a GONE avatar; negative
                // counts also hide it.
                count = ViewDataBinding.safeUnbox(countField != null ? countField.get() : null);
                countView = String.valueOf(count);
                shouldShowIcon = count > 0;
                if ((0x1aL & dirtyFlags) != 0L) {
                    if (shouldShowIcon) {
                        dirtyFlags |= 0x100L;
                    } else {
                        dirtyFlags |= 0x80L;
                    }
                }
                countViewVisibility = shouldShowIcon ? View.VISIBLE : View.GONE;
            }
        }
        // View updates run only after all values are computed. Each block repeats the mask of the
        // values it uses, so views whose inputs did not change are left alone.
        if ((0x19L & dirtyFlags) != 0L) {
            this.mButtonOne.setVisibility(secondaryIconVisibility);
            // Right and end padding get the same value, so the spacing holds in both left-to-right
            // and right-to-left layouts.
            ViewBindingAdapter.setPaddingRight(mIconPrimary, avatarChange);
            ViewBindingAdapter.setPaddingEnd(mIconPrimary, avatarChange);
            this.mIconPrimary.setVisibility(primaryIconVisibility);
            // Sets the id 2 listener and takes clickability from the flag, so the primary icon
            // forwards clicks only while the flag is true.
            ViewBindingAdapter.setOnClick(mIconPrimary, mClickListener2, shouldShowButton);
            this.mIconSecondary.setVisibility(primaryIconVisibility);
        }
        // The fixed listeners and the fallback color do not depend on data, so only a full
        // invalidation applies them. The constructor's invalidateAll makes this happen on the
        // first pass.
        if ((0x10L & dirtyFlags) != 0L) {
            this.mButtonOne.setOnClickListener(mClickListener1);
            this.mButtonTwo.setOnClickListener(mClickListener4);
            this.mButtonThree.setOnClickListener(mClickListener5);
            this.mButtonFour.setOnClickListener(mClickListener3);
            InitialsImageView.bindFallbackColor(this.avatarView, getColorFromResource(avatarView, R.color.backgroundBadge));
        }
        if ((0x1aL & dirtyFlags) != 0L) {
            this.avatarView.setVisibility(countViewVisibility);
            // The count text is passed to the avatar as its fallback name.
            InitialsImageView.bindFallbackName(this.avatarView, countView);
        }
    }

    @Override
    public final void onClick(final int id, @Nullable final View v) {
        // Each case checks the presenter when the click arrives, so clicks made before
        // setPresenter, or after the presenter is set to null, do nothing.
        boolean presenterNonNull;
        switch (id) {
            // Ids 1 (mButtonOne) and 2 (the primary icon) both open notifications.
            case 1:
                presenterNonNull = this.presenter != null;
                if (presenterNonNull) {
                    this.presenter.openNotifications();
                }
                break;
            case 5:
                presenterNonNull = this.presenter != null;
                if (presenterNonNull) {
                    this.presenter.refresh();
                }
                break;
            case 3:
                presenterNonNull = this.presenter != null;
                if (presenterNonNull) {
                    this.presenter.openSearch();
                }
                break;
            case 4:
                presenterNonNull = this.presenter != null;
                if (presenterNonNull) {
                    this.presenter.openProfile();
                }
                break;
            case 2:
                presenterNonNull = this.presenter != null;
                if (presenterNonNull) {
                    this.presenter.openNotifications();
                }
                break;
        }
    }

}
