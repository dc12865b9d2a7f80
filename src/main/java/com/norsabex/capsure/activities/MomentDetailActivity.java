/*
 * Shows one moment in a MomentDetailPageFragment under a header titled with the moment's group
 * name. Moments arrive either as a list stored in FlowManager.Arguments or, when no list was
 * passed, through a presenter load by moment id. A property callback on the presenter's
 * MomentObservable retitles the header on every change. The header's right action opens a popup
 * menu trimmed by authorship, member rights and whether media exists, and each selection goes to
 * the presenter. A successful result for request 103 finishes the screen and passes on any deleted
 * moment id, and a result for request 114 jumps the page to a photo index.
 */
package com.norsabex.capsure.activities;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.databinding.Observable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;

import com.capsure.capsure.R;
import com.norsabex.capsure.databinding.MomentToolbarBinding;
import com.norsabex.capsure.fragments.MomentDetailPageFragment;
import com.norsabex.capsure.managers.FlowManager;
import com.norsabex.capsure.presenters.MomentDetailPresenter;
import com.norsabex.capsure.presenters.views.FeedItemView;
import com.norsabex.capsure.presenters.core.UsesPresenter;
import com.norsabex.capsure.utils.SpanTextUtils;
import com.norsabex.capsure.views.models.FeedItemViewModel;
import com.norsabex.capsure.views.models.MomentObservable;
import com.norsabex.capsure.views.models.MomentViewModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@UsesPresenter(MomentDetailPresenter.class)
public class MomentDetailActivity extends AbstractCapsureActivity<MomentDetailPresenter> implements FeedItemView {

    /**
     * Set to null in onDestroy. updateTitle and showPhoto check it, so they do nothing once the
     * activity is destroyed.
     */
    private MomentToolbarBinding binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
            getWindow().requestFeature(Window.FEATURE_ACTIVITY_TRANSITIONS);
        }
        binding = DataBindingUtil.setContentView(this, R.layout.activity_moment_detail);
        binding.setPresenter(mPresenter);
        final MomentObservable viewModel = mPresenter.onChanged();
        // Every property change, whatever its id, reads the moment again and updates the header
        // title.
        viewModel.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                MomentViewModel moment = ((MomentObservable) sender).getMoment();
                updateTitle(moment);
            }
        });
        binding.setViewModel(viewModel);
        getHeaderView().setVisibilityFlags(7)
                .setHeaderBackground(ContextCompat.getColor(this, R.color.backgroundSecondary), true)
                .setLeftActionListener(this::onBackClick)
                .setRightActionListener(this::showMenu)
                .setTitle(viewModel.getMoment() != null ? viewModel.getMoment().getDisplayGroupName() : "");

        final Bundle extras = getIntent().getExtras();
        // This unchecked cast trusts that the caller stored a List of MomentViewModel under this
        // key.
        List<MomentViewModel> momentsList = (List<MomentViewModel>) FlowManager.Arguments.retrieve(extras.getLong("moments_list"));
        final String momentId = extras.getString("moment_id");
        // With no list, an empty list is passed on, so the page fragment starts without a "moment"
        // argument. The presenter loads the moment only if an id was given.
        if (momentsList == null) {
            momentsList = new ArrayList<>();
            if (momentId != null) {
                mPresenter.loadMoment(momentId);
            }
        }
        showMomentPage(momentsList, momentId,
                extras.getInt("multi_photo_idx", 0),
                extras.getString("show_comment"),
                extras.getBoolean("show_mention"));
    }

    private void onBackClick(View view) {
        mPresenter.goBack();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        binding = null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A successful 103 result finishes this screen with a true result. A deleted moment id is
        // forwarded under the same "moment_deleted" key, and the early return skips super. Request
        // 114 checks only that the extra is present, not the result code.
        if (requestCode == 103 && resultCode == RESULT_OK) {
            final String deletedMomentId = data.getStringExtra("moment_deleted");
            if (deletedMomentId != null) {
                HashMap<String, Object> params = new HashMap<>();
                params.put("moment_deleted", deletedMomentId);
                FlowManager.getInstance().finishWithResult(this, true, params);
            } else {
                FlowManager.getInstance().finishWithResult(this, true, null);
            }
            return;
        } else if (requestCode == 114) {
            if (data != null && data.hasExtra("multi_photo_idx")) {
                showPhoto(data.getIntExtra("multi_photo_idx", 0));
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void updateTitle(final MomentViewModel viewModel) {
        if (binding != null) {
            getHeaderView().setTitle(viewModel.getDisplayGroupName());
        }
    }

    /**
     * The photo index is stored only when it is above 0, so 0 leaves the key absent. The first
     * model whose id matches is stored and bound, or the first model at all when momentId is null.
     * For [A, B, C] with id "B", B is stored and bound. If nothing matches, the fragment gets no
     * "moment" key and the presenter binds nothing.
     */
    private void showMomentPage(List<MomentViewModel> momentsList, String momentId, int multiPhotoIndex, String commentId, boolean showMention) {
        final Bundle arguments = new Bundle();
        if (multiPhotoIndex > 0) {
            arguments.putInt("multi_photo_idx", multiPhotoIndex);
        }
        arguments.putString("show_comment", commentId);
        arguments.putBoolean("show_mention", showMention);
        for (MomentViewModel model : momentsList) {
            if (model.momentId.equals(momentId) || momentId == null) {
                arguments.putLong("moment", FlowManager.Arguments.store(model));
                mPresenter.bindMoment(model);
                break;
            }
        }
        Fragment fragment = new MomentDetailPageFragment();
        fragment.setArguments(arguments);
        // The tag lets showPhoto and getSaveRequestCode find the fragment again.
        // commitNowAllowingStateLoss runs synchronously, so the fragment exists as soon as this
        // returns, and it is not added to the back stack.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.container, fragment, "MomentDetailPageFragment")
                .disallowAddToBackStack()
                .commitNowAllowingStateLoss();
    }

    private void showPhoto(int index) {
        if (binding != null) {
            final MomentDetailPageFragment fragment = (MomentDetailPageFragment) getSupportFragmentManager().findFragmentByTag("MomentDetailPageFragment");
            if (fragment != null) {
                fragment.showPhoto(index);
            }
        }
    }

    public void showMenu(View v) {
        // The menu is inflated before the null check. With no moment, the method returns and no
        // popup is shown.
        final PopupMenu popup = new PopupMenu(this, v);
        getMenuInflater().inflate(R.menu.menu_moment_detail, popup.getMenu());
        final MomentViewModel viewModel = mPresenter.onChanged().getMoment();
        if (viewModel == null) {
            return;
        }
        // Non-authors lose edit and delete, and those who also cannot add members lose save and
        // share. Authors keep every item, with delete shown in red. Without a media URI, save is
        // removed for everyone, and removing an id that is already gone does nothing.
        if (!viewModel.isAuthor) {
            popup.getMenu().removeItem(R.id.menu_moment_detail_edit);
            popup.getMenu().removeItem(R.id.menu_moment_detail_delete);
            if (!viewModel.canAddMembers.get()) {
                popup.getMenu().removeItem(R.id.menu_moment_detail_save);
                popup.getMenu().removeItem(R.id.menu_moment_detail_share);
            }
        } else {
            markDeleteItemRed(popup.getMenu().findItem(R.id.menu_moment_detail_delete));
        }
        if (viewModel.mediaUri.get() == null) {
            popup.getMenu().removeItem(R.id.menu_moment_detail_save);
        }
        popup.setOnMenuItemClickListener(this::onMenuItemClicked);
        popup.show();
    }

    private boolean onMenuItemClicked(MenuItem item) {
        return mPresenter.onMenuItemSelected(item.getItemId());
    }

    private void markDeleteItemRed(MenuItem menuItem) {
        final int redColor = ContextCompat.getColor(this, R.color.textRed);
        // The title is replaced with a copy colored by the textRed resource.
        menuItem.setTitle(SpanTextUtils.withColor(menuItem.getTitle(), redColor));
    }

    @Override
    public void showFeedItem(FeedItemViewModel feedItemViewModel) {
        // The item becomes a one-element list whose id matches itself, so it is always bound and
        // shown, with no photo index, comment or mention.
        List<MomentViewModel> items = new ArrayList<>();
        items.add(feedItemViewModel);
        showMomentPage(items, feedItemViewModel.momentId, 0, null, false);
    }

    @Override
    public void setEditable(boolean visible) {
        // INVISIBLE keeps the header layout unchanged when the menu button is hidden.
        getHeaderView().getRightActionView().setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public int getSaveRequestCode(MomentViewModel viewModel) {
        // Returns the page fragment's current photo index when the given moment is the one on
        // screen, otherwise 0. If moment X is shown at photo 2, the result for X is 2, and for any
        // other moment it is 0.
        if (mPresenter.onChanged().getMoment().momentId.equals(viewModel.momentId)) {
            final MomentDetailPageFragment fragment = (MomentDetailPageFragment) getSupportFragmentManager().findFragmentByTag("MomentDetailPageFragment");
            return fragment.getCurrentPhotoIndex();
        }
        return 0;
    }

    @Override
    public boolean forceNewPresenter() {
        return true;
    }
}
