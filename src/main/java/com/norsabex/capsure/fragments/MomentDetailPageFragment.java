/*
 * Shows one moment as a page: it looks up the moment view model from a stored argument key, picks
 * one of three layouts (paged photos, single media, or audio/text), and wires the shared comment
 * and tag lists in the chosen layout's item binding. The presenter fills those lists through
 * showComments and showViewers. A layout listener sizes or scrolls the media area against the page
 * height. In onResume, one-shot arguments can jump to a photo, a comment or the mentions; each is
 * removed after use. Scroll jumps are posted to a main-thread Handler so they run after pending
 * layout.
 */
package com.norsabex.capsure.fragments;

import com.norsabex.capsure.presenters.views.ContactsView;
import android.content.Context;
import android.content.res.Resources;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.capsure.capsure.R;
import com.norsabex.capsure.BR;
import com.crashlytics.android.Crashlytics;
import com.norsabex.capsure.databinding.AudioTextMomentBinding;
import com.norsabex.capsure.databinding.MomentDetailBaseBinding;
import com.norsabex.capsure.databinding.MomentItemBinding;
import com.norsabex.capsure.databinding.MultiPhotoMomentBinding;
import com.norsabex.capsure.managers.FlowManager;
import com.norsabex.capsure.managers.LinkClickHandler;
import com.norsabex.capsure.models.Moment;
import com.norsabex.capsure.presenters.MomentCommentsPresenter;
import com.norsabex.capsure.presenters.core.UsesPresenter;
import com.norsabex.capsure.utils.SpanTextUtils;
import com.norsabex.capsure.views.adapters.BindingPagerAdapter;
import com.norsabex.capsure.views.adapters.CommentListAdapter;
import com.norsabex.capsure.views.adapters.MomentViewerAdapter;
import com.norsabex.capsure.views.models.CommentViewModel;
import com.norsabex.capsure.views.models.MomentViewModel;
import com.norsabex.capsure.views.models.UserViewModel;

import java.util.List;

@UsesPresenter(MomentCommentsPresenter.class)
public class MomentDetailPageFragment extends CapsureFragment<MomentCommentsPresenter> implements ContactsView {

    private ViewDataBinding mDataBinding;
    private MomentItemBinding mMomentItemBinding;
    private NestedScrollView mScrollView;
    private CommentListAdapter mAdapter;
    private MomentViewerAdapter mMomentViewerAdapter;
    private Handler mMainHandler;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mMainHandler = new Handler(Looper.getMainLooper());

        // The "moment" argument is a long key; FlowManager.Arguments.retrieve turns it back into
        // the view model, and the check below allows for a null result.
        final MomentViewModel moment = (MomentViewModel) FlowManager.Arguments
                .retrieve(getArguments().getLong("moment"));

        mPresenter.setMoment(moment);

        // Without a model no layout can be bound, so the case is logged and an empty View is
        // returned; mDataBinding then stays null, which onResume and showPhoto check for.
        if (moment == null) { // sad but may occur
            Crashlytics
                    .logException(new Exception("MomentDetailPageFragment without moment model"));

            return new View(container.getContext());
        }

        // A MULTI moment gets the paged photo layout, any other moment with a media URI gets the
        // media page, and the rest get the audio/text layout. Each branch stores in
        // mMomentItemBinding the sub-binding holding the comment and tag lists, so the shared
        // setup below works for all three.
        if (moment.type == Moment.Type.MULTI) {
            mDataBinding = DataBindingUtil.inflate(inflater,
                    R.layout.fragment_moment_detail_multi_photo_page, container, false);

            MultiPhotoMomentBinding binding = (MultiPhotoMomentBinding) mDataBinding;

            binding.setViewModel(moment);
            setupMultiPhotoPager(binding.viewPager, binding.tabLayout, moment);
            binding.footerBinding.setModel(mPresenter.onChanged());
            mMomentItemBinding = binding.audioPlayerBinding;

        } else if (moment.mediaUri.get() != null) {
            mDataBinding = DataBindingUtil.inflate(inflater,
                    R.layout.fragment_moment_detail_media_page, container, false);

            MomentDetailBaseBinding binding = (MomentDetailBaseBinding) mDataBinding;

            binding.setPresenter(mPresenter);
            binding.setViewModel(moment);
            binding.commentsView.setModel(mPresenter.onChanged());
            mMomentItemBinding = binding.contentBinding;
        } else { // no media

            mDataBinding = DataBindingUtil.inflate(inflater,
                    R.layout.fragment_moment_detail_no_media_page, container, false);

            AudioTextMomentBinding binding = (AudioTextMomentBinding) mDataBinding;
            binding.audioTextContent.setViewModel(moment);
            binding.audioTextContent.setLinksCallback(LinkClickHandler.getInstance());
            binding.audioTextContent.audioPlayerInclude.setAudioPlayer(mPresenter.onChanged());
            mMomentItemBinding = binding.footerBinding;
        }

        // This must follow the branch above, because mMomentItemBinding is null until one of its
        // cases has set it.
        mMomentItemBinding.setPresenter(mPresenter);
        mMomentItemBinding.setLinksCallback(LinkClickHandler.getInstance());
        mMomentItemBinding.setViewModel(moment);

        mScrollView = (NestedScrollView) mDataBinding.getRoot()
                .findViewById(R.id.scroll_moment_detail);

        mScrollView.setNestedScrollingEnabled(false);
        mScrollView.setFillViewport(true);

        setupCommentList(getContext());
        setupMentionList(getContext());

        // Each layout change of the root passes its new height to adjustBottomPadding, so the
        // media area follows the page size instead of a value fixed at creation.
        mDataBinding.getRoot()
                .addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> onContentLayoutChanged(v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom));

        return mDataBinding.getRoot();
    }

    private void onContentLayoutChanged(View v,
            int left, int top, int right, int bottom,
            int oldLeft, int oldTop, int oldRight, int oldBottom) {

        // Despite the name, this is the root's new height; the old bounds are not used.
        int deltaPixels = (bottom - top);
        adjustBottomPadding(deltaPixels);
    }

    /**
     * maxHeight is the page height less the bottom toolbar and footer dimensions, for example 1920
     * − 112 − 168 = 1640 px. On the media page, an avatar image 1800 px tall makes the scroll view
     * scroll down 1800 − 1640 = 160 px. On the multi-photo page the media container is instead set
     * to exactly 1640 px and laid out again. The no-media layout is left unchanged.
     */
    private void adjustBottomPadding(int delta) {
        Resources r = getResources();
        int maxHeight = delta - r.getDimensionPixelSize(R.dimen.moment_detail_bottom_toolbar_height)
                - r.getDimensionPixelSize(R.dimen.moment_detail_footer_height);

        if (mDataBinding instanceof MomentDetailBaseBinding) {
            MomentDetailBaseBinding binding = (MomentDetailBaseBinding) mDataBinding;
            int contentHeight = binding.avatarImage.getHeight();
            if (contentHeight > maxHeight) {
                binding.scrollView.scrollTo(0, contentHeight - maxHeight);
            }
        } else if (mDataBinding instanceof MultiPhotoMomentBinding) {
            MultiPhotoMomentBinding binding = (MultiPhotoMomentBinding) mDataBinding;
            binding.mediaContainer.getLayoutParams().height = maxHeight;
            binding.mediaContainer.requestLayout();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        Bundle args = getArguments();

        // These arguments act only while the page is visible to the user and its views exist. Each
        // key is removed once handled, so a later resume does not repeat the jump.
        if (getUserVisibleHint() && args != null && mDataBinding != null) {
            if (args.containsKey("multi_photo_idx")) {
                int idx = args.getInt("multi_photo_idx");
                showPhoto(idx);
                args.remove("multi_photo_idx");
            }

            String momentId = args.getString("show_comment");

            if (momentId != null) {
                scrollToComment(momentId);
                mPresenter.setPendingCommentId(momentId);
                args.remove("show_comment");
            }

            if (args.getBoolean("show_mention", false)) {
                scrollToMentions();
                args.remove("show_mention");
            }
        }
    }

    /**
     * Each entry of item.items becomes one pager page through BindingPagerAdapter. The tabs act as
     * page indicators with a custom view. Tabs exist only after setupWithViewPager, so the loop
     * must come after that call.
     */
    private void setupMultiPhotoPager(ViewPager pager, TabLayout pageIndicator,
            MomentViewModel item) {

        // data-binding variable ids for the item view model and its click handler
        BindingPagerAdapter sectionsPagerAdapter = new BindingPagerAdapter<>(
                R.layout.view_moment_detail_multi_photo_item,
                BR.viewModel,
                mPresenter,
                BR.presenter);

        sectionsPagerAdapter.setItems(item.items);
        pager.setAdapter(sectionsPagerAdapter);

        pageIndicator.setupWithViewPager(pager);

        for (int i = 0; i < pageIndicator.getTabCount(); i++) {
            TabLayout.Tab tab = pageIndicator.getTabAt(i);

            if (tab != null) {
                tab.setCustomView(R.layout.view_multi_photo_page_indicator);
            }
        }
    }

    /**
     * The list sits inside the outer NestedScrollView, so its own nested scrolling is off. It is
     * not fixed-size because its height grows with the comments.
     */
    private void setupCommentList(Context context) {
        LinearLayoutManager llm = new LinearLayoutManager(context);
        mMomentItemBinding.attachmentsList.setLayoutManager(llm);

        mAdapter = new CommentListAdapter(this, mPresenter);
        mMomentItemBinding.attachmentsList.setAdapter(mAdapter);
        mMomentItemBinding.attachmentsList.setNestedScrollingEnabled(false);
        mMomentItemBinding.attachmentsList.setHasFixedSize(false);
    }

    private void setupMentionList(Context context) {
        LinearLayoutManager llm = new LinearLayoutManager(context,
                LinearLayoutManager.HORIZONTAL, false);
        mMomentItemBinding.tagsList.setLayoutManager(llm);

        mMomentViewerAdapter = new MomentViewerAdapter(mPresenter);
        mMomentItemBinding.tagsList.setAdapter(mMomentViewerAdapter);
        mMomentItemBinding.tagsList.setNestedScrollingEnabled(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing these drops the destroyed views; any call that arrives later finds the fields
        // null.
        mDataBinding = null;
        mMomentItemBinding = null;
        mAdapter = null;
        mMomentViewerAdapter = null;
    }

    public void showPhoto(int index) {
        // Only the multi-photo layout has a pager, so other layouts ignore the index. The jump is
        // not animated.
        if (mDataBinding != null && mDataBinding instanceof MultiPhotoMomentBinding) {

            MultiPhotoMomentBinding binding = (MultiPhotoMomentBinding) mDataBinding;

            binding.viewPager.setCurrentItem(index, false);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // hit when item in CommentsList is selected
        CommentViewModel comment = (CommentViewModel) item.getMenuInfo();

        // The menu info is the CommentViewModel of the pressed comment. The comment is handled
        // only when its moment id matches this page's moment. Otherwise the call goes to the
        // superclass, so a comment from another page is not acted on here.
        if (comment.getComment().momentId.equals(mPresenter.onChanged().momentId)) {

            if (mPresenter.onCommentMenuItemSelected(comment, item.getItemId())) {
                return true;
            }
            return super.onContextItemSelected(item);
        }
        return super.onContextItemSelected(item);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
            ContextMenu.ContextMenuInfo menuInfo) {

        super.onCreateContextMenu(menu, v, menuInfo);

        getActivity().getMenuInflater()
                .inflate(R.menu.menu_comment_context, menu);

        MenuItem delete = menu.findItem(R.id.menu_comment_context_delete);

        markDeleteItemRed(delete);
    }

    private void markDeleteItemRed(MenuItem delete) {
        int color = ContextCompat
                .getColor(getContext(), R.color.textRed);

        delete.setTitle(SpanTextUtils.withColor(delete.getTitle(), color));
    }


    public void scrollToMentions() {
        // Posting delays the scroll until queued layout work has run, so the view positions below
        // are measured.
        mMainHandler.post(() -> scrollToComments());
    }

    private void scrollToComments() {
        NestedScrollView scroll = ((NestedScrollView) mDataBinding.getRoot()
                .findViewById(R.id.scroll_moment_detail));

        // The target is the item binding's top in the scroll content plus the links text's top
        // inside it. A result of 0 or less leaves the scroll position alone.
        int scrollPos = mMomentItemBinding.getRoot().getTop()
                + mMomentItemBinding.linksText.getTop();

        if (scrollPos > 0) {
            scroll.smoothScrollTo(0, scrollPos);
        }
    }

    @Override
    public void scrollToComment(String commentId) {
        mMainHandler.post(() -> scrollToCommentNow(commentId));
    }

    private void scrollToCommentNow(String commentId) {
        // A list with items but zero height has not been laid out yet, so the call posts itself
        // again and retries on a later pass of the main loop.
        if (mMomentItemBinding.attachmentsList.getHeight() == 0
                && mAdapter.getItemCount() > 0) {

            // recyclerview not ready yet
            scrollToComment(commentId);
            return;
        }

        NestedScrollView scroll = ((NestedScrollView) mDataBinding.getRoot()
                .findViewById(R.id.scroll_moment_detail));

        // This scrolls to the bottom edge of the comment list, measured from the top of the scroll
        // content.
        int scrollPos = mMomentItemBinding.getRoot().getTop()
                + mMomentItemBinding.attachmentsList.getBottom();

        if (scrollPos > 0) {
            scroll.smoothScrollTo(0, scrollPos);
        }
    }

    @Override
    public void showComments(List<CommentViewModel> items) {
        mAdapter.setItems(items);
    }

    /**
     * The selected tab follows the pager page, so its position is the photo on screen; other
     * layouts report 0.
     */
    public int getCurrentPhotoIndex() {
        if (mDataBinding instanceof MultiPhotoMomentBinding) {
            MultiPhotoMomentBinding binding = (MultiPhotoMomentBinding) mDataBinding;

            return binding.tabLayout.getSelectedTabPosition();
        }

        return 0;
    }

    @Override
    public boolean forceNewPresenter() {
        return true;
    }

    @Override
    public void showViewers(List<UserViewModel> mMomentMentions) {
        mMomentViewerAdapter.setItems(mMomentMentions);
    }
}
