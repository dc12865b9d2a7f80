/*
 * Binds a board preview row to a BoardViewModel, a BoardListPresenter and a limit count. Setters
 * and observed field changes set bits in mDirtyFlags and request a rebind. executeBindings takes
 * and clears those bits and updates only the views whose masks they hit: title, member badge,
 * post-button tint and a preview of the boards capped by the count. Clicks on the row and on the
 * post and chat buttons reach onClick through ClickForwarder ids, which then calls the presenter.
 */
package com.norsabex.capsure.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.Converters;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.capsure.capsure.R;
import com.norsabex.capsure.BR;
import com.norsabex.capsure.listeners.ClickForwarder;
import com.norsabex.capsure.presenters.BoardListPresenter;
import com.norsabex.capsure.views.models.BoardViewModel;
import com.norsabex.capsure.views.widgets.BoardPreviewView;
import com.norsabex.capsure.views.widgets.InitialsImageView;

public class BoardPreviewItemBinding extends BoardPreviewBinding implements ClickForwarder.ClickCallback {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    private final InitialsImageView mboundView2;
    private final View.OnClickListener mOpenChatListener;
    private final View.OnClickListener mOpenBoardListener;
    private final View.OnClickListener mPostMomentListener;
    private final ImageButton mboundView3;
    private final ImageButton mboundView4;
    private final LinearLayout mboundView0;
    private final TextView mboundView1;
    /**
     * Bit layout: 1 title changed, 2 member count changed, 4 presenter set, 8 view model set, 16
     * long-click listener set, 32 count set, 64 full rebind. Bits from 128 up are set only on
     * executeBindings' local copy.
     */
    private long mDirtyFlags;

    public BoardPreviewItemBinding(DataBindingComponent bindingComponent, View root) {
        // Six view slots: 0 root, 1 title, 2 badge, 3 post button, 4 chat button, 5 preview.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private BoardPreviewItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two observable slots: 0 for the title field and 1 for the member-count field.
        super(bindingComponent, root, 2, (BoardPreviewView) bindings[5]);
        this.mDirtyFlags = -1;
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (InitialsImageView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (ImageButton) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (ImageButton) bindings[4];
        this.mboundView4.setTag(null);
        this.previewView.setTag(null);
        setRootTag(root);
        // Source ids for onClick: 1 open board (root), 2 post moment, 3 chat.
        this.mOpenChatListener = new ClickForwarder(this, 3);
        this.mOpenBoardListener = new ClickForwarder(this, 1);
        this.mPostMomentListener = new ClickForwarder(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 64;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (BR.presenter == variableId) {
            setPresenter((BoardListPresenter) variable);
        } else if (BR.viewModel == variableId) {
            setViewModel((BoardViewModel) variable);
        } else if (BR.longClickListener == variableId) {
            setLongClickListener((View.OnLongClickListener) variable);
        } else if (BR.followerCount != variableId) {
            return false;
        } else {
            setCount((Integer) variable);
        }
        return true;
    }

    @Override
    public void setPresenter(BoardListPresenter presenter) {
        this.presenter = presenter;
        synchronized (this) {
            this.mDirtyFlags |= 4;
        }
        notifyPropertyChanged(BR.presenter);
        super.requestRebind();
    }

    public void setViewModel(BoardViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            this.mDirtyFlags |= 8;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    public void setLongClickListener(View.OnLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
        synchronized (this) {
            this.mDirtyFlags |= 16;
        }
        notifyPropertyChanged(BR.longClickListener);
        super.requestRebind();
    }

    @Override
    public void setCount(Integer count) {
        this.count = count;
        synchronized (this) {
            this.mDirtyFlags |= 32;
        }
        notifyPropertyChanged(BR.followerCount);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeTitle((ObservableField) object, fieldId);
            case 1:
                return onChangeCount((ObservableField) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeTitle(ObservableField<String> observableField, int fieldId) {
        if (fieldId != BR._all) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        return true;
    }

    private boolean onChangeCount(ObservableField<Integer> observableField, int fieldId) {
        if (fieldId != BR._all) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are snapshotted and cleared under the lock, so bits set during this pass
        // survive for the next one.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        int isInactive = 0;
        // Despite its name, this local ends up holding the view model's member-count field.
        ObservableField<Integer> followerCount = null;
        BoardListPresenter presenter = this.presenter;
        BoardViewModel viewModel = this.viewModel;
        View.OnLongClickListener longClickListener = this.longClickListener;
        Integer num = this.count;
        int countValue = 0;
        boolean isDarkNoSpinner = false;
        String titleText = null;
        int tintColor = 0;
        int countVisibility = 0;
        String countText = null;
        // 111 is the union of every mask below that reads from the view model, including bit 64.
        if ((111 & dirtyFlags) != 0) {
            if ((76 & dirtyFlags) != 0) {
                // A null view model counts as inactive. 2048 (active) later lets the presenter
                // decide the tint.
                if (viewModel != null ? !viewModel.isActive() : true) {
                    isInactive = 1;
                }
                if ((76 & dirtyFlags) != 0) {
                    if (isInactive != 0) {
                        dirtyFlags |= 4096;
                    } else {
                        dirtyFlags |= 2048;
                    }
                }
            }
            if ((73 & dirtyFlags) != 0) {
                ObservableField<String> title;
                if (viewModel != null) {
                    title = viewModel.name;
                } else {
                    title = null;
                }
                updateRegistration(0, title);
                if (title != null) {
                    titleText = title.get();
                }
            }
            // Example: memberCount holds 0 or null, so countValue is 0, the text is "0" and the
            // badge is GONE; a value of 5 shows "5".
            if ((74 & dirtyFlags) != 0) {
                if (viewModel != null) {
                    followerCount = viewModel.memberCount;
                }
                updateRegistration(1, followerCount);
                countValue = ViewDataBinding.safeUnbox(followerCount != null ? followerCount.get() : null);
                String valueOf = String.valueOf(countValue);
                boolean hasCount = countValue > 0;
                if ((74 & dirtyFlags) != 0) {
                    if (hasCount) {
                        dirtyFlags |= 256;
                    } else {
                        dirtyFlags |= 128;
                    }
                }
                countText = valueOf;
                countVisibility = hasCount ? View.VISIBLE : View.GONE;
            }
        }
        // countValue is replaced by the count variable here. The preview limit therefore never
        // comes from the member count: setCount(4) gives a limit of 4, and a null count gives 0.
        if ((104 & dirtyFlags) != 0) {
            countValue = ViewDataBinding.safeUnbox(num);
        }
        // The presenter is asked only when the board is active and a presenter is set; otherwise
        // the value stays false.
        if ((2048 & dirtyFlags) != 0 && presenter != null) {
            isDarkNoSpinner = presenter.isMembershipActive();
        }
        if ((76 & dirtyFlags) != 0) {
            int colorRes;
            if (isInactive != 0) {
                isDarkNoSpinner = true;
            }
            if ((76 & dirtyFlags) != 0) {
                if (isDarkNoSpinner) {
                    dirtyFlags |= 1024;
                } else {
                    dirtyFlags |= 512;
                }
            }
            // Inactive, or active with membership active, tints backgroundPrimary; otherwise
            // backgroundDark.
            if (isDarkNoSpinner) {
                colorRes = R.color.backgroundPrimary;
            } else {
                colorRes = R.color.backgroundDark;
            }
            tintColor = getColorFromResource(this.mboundView3, colorRes);
        }
        // Full rebind only: the click listeners and the badge's fallback colour and text size are
        // set once.
        if ((64 & dirtyFlags) != 0) {
            this.mboundView0.setOnClickListener(this.mOpenBoardListener);
            InitialsImageView.bindFallbackColor(this.mboundView2, getColorFromResource(this.mboundView2, R.color.backgroundBadge));
            InitialsImageView.bindTextSize(this.mboundView2, this.mboundView2.getResources().getDimension(R.dimen.font_20px));
            this.mboundView3.setOnClickListener(this.mPostMomentListener);
            this.mboundView4.setOnClickListener(this.mOpenChatListener);
        }
        if ((80 & dirtyFlags) != 0) {
            this.mboundView0.setOnLongClickListener(longClickListener);
        }
        if ((73 & dirtyFlags) != 0) {
            TextViewBindingAdapter.setText(this.mboundView1, titleText);
        }
        if ((74 & dirtyFlags) != 0) {
            InitialsImageView.bindFallbackName(this.mboundView2, countText);
            this.mboundView2.setVisibility(countVisibility);
        }
        // setImageTintList needs API 21 or later.
        if ((76 & dirtyFlags) != 0 && getBuildSdkInt() >= 21) {
            this.mboundView3.setImageTintList(Converters.convertColorToColorStateList(tintColor));
        }
        if ((68 & dirtyFlags) != 0) {
            BoardPreviewView.bindMomentClickListener(this.previewView, presenter);
        }
        // Runs only when the view model or count is set, or on a full rebind. A member-count
        // change alone does not rebuild the preview.
        if ((104 & dirtyFlags) != 0) {
            BoardPreviewView.bindBoardsLimit(this.previewView, viewModel, countValue);
        }
    }

    @Override
    public final void onClick(int sourceId, View view) {
        int hasPresenter;
        BoardViewModel viewModel;
        BoardListPresenter presenter;
        switch (sourceId) {
            case 1:
                hasPresenter = 0;
                viewModel = this.viewModel;
                presenter = this.presenter;
                if (presenter != null) {
                    hasPresenter = 1;
                }
                if (hasPresenter != 0) {
                    presenter.openBoard(viewModel);
                    return;
                }
                return;
            case 2:
                hasPresenter = 0;
                viewModel = this.viewModel;
                presenter = this.presenter;
                if (presenter != null) {
                    hasPresenter = 1;
                }
                if (hasPresenter != 0) {
                    presenter.onPostMomentClicked(viewModel);
                    return;
                }
                return;
            case 3:
                hasPresenter = 0;
                viewModel = this.viewModel;
                presenter = this.presenter;
                if (presenter != null) {
                    hasPresenter = 1;
                }
                if (hasPresenter != 0) {
                    presenter.openBoardChat(viewModel);
                    return;
                }
                return;
            default:
                return;
        }
    }
}
