/*
 * Shows a full-screen pager over the media items passed under "media_item_list", starting at
 * "multi_photo_idx". MultiPhotoPresenter owns the list and MediaPagerAdapter builds a binding per
 * page. The first page selected is checked once: if its item has a secondaryUri, a 100 ms
 * main-thread poll waits until that page's photo view has a size, then starts playback. Before the
 * screen leaves, prepareExit pauses and hides video players and prepareSinglePhotoExit resets
 * zoomed images. Back presses go to the presenter.
 */
package com.norsabex.capsure.activities;

import com.norsabex.capsure.presenters.views.ProgressView;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.capsure.capsure.R;
import com.norsabex.capsure.databinding.FeedVideoItemBindingBase;
import com.norsabex.capsure.databinding.PhotoPagerBindingBase;
import com.norsabex.capsure.databinding.ZoomImageBindingBase;
import com.norsabex.capsure.presenters.MultiPhotoPresenter;
import com.norsabex.capsure.presenters.core.UsesPresenter;
import com.norsabex.capsure.views.adapters.MediaPagerAdapter;
import com.norsabex.capsure.views.models.MediaItemViewModel;

import java.util.ArrayList;

@UsesPresenter(MultiPhotoPresenter.class)
public class MediaDetailActivity extends AbstractCapsureActivity<MultiPhotoPresenter>
        implements ProgressView {

    private PhotoPagerBindingBase binding;
    private MediaPagerAdapter pagerAdapter;
    private Handler handler;
    /**
     * Makes onPageSelected schedule the playback check only for the first selected page; later
     * swipes never do.
     */
    private boolean firstPageShown = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Main-looper handler used for the delayed layout checks.
        handler = new Handler(Looper.getMainLooper());

        // enable window transitions and a translucent status bar
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Window features must be requested before content is set, so this precedes
            // setContentView below.
            getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
            getWindow().requestFeature(Window.FEATURE_ACTIVITY_TRANSITIONS);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        Bundle args = getIntent().getExtras();
        ArrayList mediaItemList = args.getParcelableArrayList("media_item_list");
        mPresenter.setPhotos(mediaItemList);
        ArrayList<MediaItemViewModel> photos = mPresenter.getPhotos();
        // When the presenter has no list, no layout is set and binding and pagerAdapter stay null.
        // getCurrentIndex then returns 0, and checkVideoReady returns at once.
        if (photos != null) {
            binding = DataBindingUtil.setContentView(this, R.layout.activity_media_detail);
            binding.setPresenter(mPresenter);
            int startPosition = args.getInt("multi_photo_idx", 0);
            setupPager(photos, startPosition);
        }
    }

    private void setupPager(ArrayList<MediaItemViewModel> photos, int startPosition) {
        pagerAdapter = new MediaPagerAdapter(photos, mPresenter);
        binding.viewPager.setAdapter(pagerAdapter);

        binding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                MediaDetailActivity.this.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Setting item 0 on a pager already at 0 fires no selection callback, so the first-page
        // check is run by hand; any other start index arrives through the listener.
        if (startPosition == 0) {
            onPageSelected(0);
        } else {
            binding.viewPager.setCurrentItem(startPosition);
        }
    }

    private void onPageSelected(int position) {
        // Example: opening at index 2 whose item has a secondaryUri schedules the check; swiping
        // to index 3 afterwards does not.
        if (!firstPageShown && mPresenter.getPhotos().get(position).secondaryUri.get() != null) {
            scheduleVideoCheck();
        }
        firstPageShown = true;
    }

    private void scheduleVideoCheck() {
        MediaDetailActivity activity = this;
        handler.postDelayed(() -> activity.checkVideoReady(), 100);
    }

    // retries until the current page has been laid out
    private void checkVideoReady() {
        if (pagerAdapter == null) {
            return;
        }
        // A null binding means the page is not built yet, and polling stops without rescheduling.
        FeedVideoItemBindingBase binding = (FeedVideoItemBindingBase) pagerAdapter.getBinding(this.binding.viewPager.getCurrentItem());
        if (binding != null) {
            // Zero width or height means the view is not laid out yet; another check is posted 100
            // ms later with no retry limit.
            if (binding.photoView.getWidth() > 0 && binding.photoView.getHeight() > 0) {
                binding.videoLayout.requestPlayback(false);
            } else {
                scheduleVideoCheck();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        binding = null;
        // A check still queued on the handler sees the null adapter and stops.
        pagerAdapter = null;
    }

    @Override
    public void prepareExit() {
        // Each video page is paused and its player hidden behind the photo view; other page
        // bindings are left alone.
        for (ViewDataBinding binding : pagerAdapter.getBindings()) {
            if (binding instanceof FeedVideoItemBindingBase) {
                FeedVideoItemBindingBase mediaBinding = (FeedVideoItemBindingBase) binding;
                mediaBinding.videoPlayer.pause();
                mediaBinding.videoPlayer.setVisibility(View.GONE);
                mediaBinding.photoView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void prepareSinglePhotoExit() {
        for (ViewDataBinding binding : pagerAdapter.getBindings()) {
            if (binding instanceof ZoomImageBindingBase) {
                ((ZoomImageBindingBase) binding).zoomImage.resetZoom();
            }
        }
    }

    @Override
    public int getCurrentIndex() {
        return binding != null ? binding.viewPager.getCurrentItem() : 0;
    }

    @Override
    public void onBackPressed() {
        mPresenter.goBack();
    }

    @Override
    public boolean forceNewPresenter() {
        return true;
    }
}
