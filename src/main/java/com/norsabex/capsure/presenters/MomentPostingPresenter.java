/*
 * Backs the screen that composes a new moment or edits an existing one. It fills a
 * MomentPostingViewModel from picked media, recorded audio, caption, date, location and groups,
 * then hands that model to the upload manager's queue and navigates away. setUp builds an empty
 * model, and setEditingMoment replaces it with one built from an existing moment; whether that
 * moment is present decides isNewMoment, the group confirmation, the back confirmation and the
 * media-change notifications. Location suggestions come either from coordinates in the picked
 * media through the data service's place search, or, when no coordinates were found, from the
 * Places API's current-place guess after location permission is granted.
 */
package com.norsabex.capsure.presenters;

import com.norsabex.capsure.presenters.views.PrivacyView;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;

import com.capsure.capsure.R;
import com.norsabex.capsure.managers.FlowManager;
import com.norsabex.capsure.managers.media.MediaCallback;
import com.norsabex.capsure.managers.media.MediaType;
import com.norsabex.capsure.managers.media.Recorder;
import com.norsabex.capsure.models.MediaItem2;
import com.norsabex.capsure.models.Moment;
import com.norsabex.capsure.models.PlaceSearchResult;
import com.norsabex.capsure.models.User;
import com.norsabex.capsure.presenters.callbacks.MomentFeedItemListener;
import com.norsabex.capsure.presenters.callbacks.ToolbarListener;
import com.norsabex.capsure.utils.AppContext;
import com.norsabex.capsure.utils.DateUtils;
import com.norsabex.capsure.utils.PermissionsSet;
import com.norsabex.capsure.utils.SpanTextUtils;
import com.norsabex.capsure.views.models.GroupViewModel;
import com.norsabex.capsure.views.models.MediaItemViewModel;
import com.norsabex.capsure.views.models.MentionViewModel;
import com.norsabex.capsure.views.models.MomentPostingViewModel;
import com.norsabex.capsure.views.models.MomentViewModel;
import com.norsabex.capsure.views.models.PlaceViewModel;
import com.norsabex.capsure.views.models.UserViewModel;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.places.PlaceLikelihood;
import com.google.android.gms.location.places.PlaceLikelihoodBuffer;
import com.google.android.gms.location.places.Places;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import rx.Observable;

public class MomentPostingPresenter extends GroupMembersPresenter<PrivacyView> implements MediaCallback, ToolbarListener, MomentFeedItemListener, GoogleApiClient.OnConnectionFailedListener {

    /**
     * Media source backed by the recording attached to the moment being edited.
     */
    public class AttachedMediaRecorder implements Recorder {

        @Override
        public Uri getUri() {
            return viewModel.thumbnailUri.get();
        }

        @Override
        public boolean discard() {
            mView.releaseAudioPlayer();

            viewModel.thumbnailUri.set(null);

            mView.hideAudioPlayer();

            return true;
        }

        @Override
        public boolean start() {
            return false;
        }

        @Override
        public void stop() {

        }
    }

    /**
     * Replaced wholesale by setEditingMoment, so any values set on it before that call are lost.
     */
    private MomentPostingViewModel viewModel;
    /**
     * Non-null only while editing an existing moment; isNewMoment tests it.
     */
    private Moment moment;
    private GoogleApiClient apiClient;
    private ArrayList<PlaceViewModel> locationSuggestions;

    /**
     * Latitude and longitude taken from the picked media. While it is set, the Places API
     * suggestions are skipped so they do not overwrite the search results.
     */
    private double[] location;

    /**
     * Audio file currently attached, together with its duration in mediaDuration; hasMedia reports
     * whether one is held.
     */
    private File mediaFile;

    private int mediaDuration;

    /**
     * When set, a successful upload opens this screen single-top instead of finishing with a
     * result.
     */
    private FlowManager.Screen returnScreen;

    @Override
    public void setUp() {
        super.setUp();

        viewModel = new MomentPostingViewModel();
        viewModel.author.set(new UserViewModel(accountManager.getUser(), accountManager));

        locationSuggestions = new ArrayList<>();
    }

    @Override
    public void onViewCreated() {
        super.onViewCreated();

        // Built once per view. onViewDestroyed nulls it, so the next onViewCreated builds a client
        // for the new activity. enableAutoManage ties connect and disconnect to that activity's
        // lifecycle, and the cast requires getHostActivity to return a FragmentActivity.
        if (apiClient == null) {
            apiClient = new GoogleApiClient.Builder(mView.getHostActivity())
                .addApi(Places.GEO_DATA_API)
                .addApi(Places.PLACE_DETECTION_API)
                .addApi(LocationServices.API)
                .enableAutoManage((FragmentActivity) mView.getHostActivity(), this)
                .build();
        }

        // Current-place suggestions are requested only after location permission is granted.
        mView.requestPermissions(PermissionsSet.LOCATION, () -> requestNearbyPlaces());

        // Shows the player for audio stored by setMediaItems or onVideoSaved before this view was
        // created.
        if (mediaFile != null) {
            mView.showRecordedAudio(mediaFile, mediaDuration);
        }
    }

    @Override
    public void onViewDestroyed() {
        super.onViewDestroyed();

        // Nulling moment makes isNewMoment true again, and nulling apiClient lets the next
        // onViewCreated build a client for the new activity.
        viewModel = null;
        moment = null;
        apiClient = null;
        locationSuggestions = null;
        mediaFile = null;
        location = null;

        destroy();
    }

    public MomentPostingViewModel onChanged() {
        return viewModel;
    }

    /**
     * Takes its audio, coordinates and date from the first item only; every item is kept in
     * selectedMedia and items. The type becomes MULTI for two or more items, and mediaUri and
     * videoUri are set only for a single item.
     */
    public void setMediaItems(MediaItem2[] mediaItems) {
        if (mediaItems == null || mediaItems.length == 0) {
            return;
        }

        boolean single = mediaItems.length == 1;

        MediaItem2 best = mediaItems[0];

        MomentPostingViewModel viewModel = onChanged();

        viewModel.mediaType.set(mediaItems.length > 1 ? MediaType.MULTI : best.type);

        if (single) {
            viewModel.mediaUri.set(android.net.Uri.fromFile(new File(best.path)));
        }

        if (best.title != null && single) {
            viewModel.videoUri.set(android.net.Uri.fromFile(new File(best.title)));
        }

        // The item's note path is treated as audio and its width as the duration in seconds, which
        // is multiplied by 1000 for display; for example, a width of 12 gives
        // formatDuration(12000).
        if (best.note != null) {
            viewModel.audioPath = best.note;
            viewModel.audioDuration = best.width;

            viewModel.thumbnailUri.set(Uri.fromFile(new File(best.note)));
            viewModel.durationText.set(SpanTextUtils.formatDuration(viewModel.audioDuration * 1000));

            viewModel.audioSize = (int) new File(best.note).length();

            mediaFile = new File(best.note);
            mediaDuration = best.width;
        }

        // A value of -1 in either coordinate marks an item without a location, and no place search
        // is run for it.
        if (best.latitude != -1d && best.longitude != -1d) {
            viewModel.latitude.set(best.latitude);
            viewModel.longitude.set(best.longitude);

            location = new double[]{best.latitude, best.longitude};

            fetchNearbyLocations();
        }

        // A duration that is not -1 is used as the moment's date, as epoch milliseconds passed to
        // Date.
        if (best.duration != -1) {
            viewModel.date.set(new DateUtils.FlexibleDate(new Date(best.duration), true, true));
        }

        viewModel.selectedMedia = mediaItems;
        viewModel.items = MediaItemViewModel.fromMediaRecords(viewModel.selectedMedia);

        viewModel.updatePreviewUri();
    }

    public void setMomentText(String momentText) {
        // Null or empty text leaves any caption already set unchanged.
        if (momentText == null || momentText.length() <= 0) {
            return;
        }

        onChanged().caption.set(momentText);
    }

    private void fetchNearbyLocations() {
        // Zips two place searches around the media's coordinates, one with radius 5000 and type
        // locality and one ranked by distance, and merges them into one result. Either failure
        // goes to handleThrowable.
        Observable.zip(
            dataService.searchPlaces(location, 5000, "locality", null),
            dataService.searchPlaces(location, null, null, "distance"),
            PlaceSearchResult::merge)
            .compose(dataService.applySchedulers())
            .subscribe(
                result -> onNearbyLocationsLoaded(result),
                this::handleThrowable);
    }

    private void onNearbyLocationsLoaded(PlaceSearchResult placeSearchResult) {
        // An empty result keeps the previous suggestions instead of clearing them.
        if (placeSearchResult.results == null || placeSearchResult.results.size() <= 0) {
            return;
        }

        locationSuggestions.clear();

        for (PlaceSearchResult.Place place : placeSearchResult.results) {
            locationSuggestions.add(new PlaceViewModel(place));

            // At most five suggestions are kept, in the order of the merged results.
            if (locationSuggestions.size() == 5) {
                break;
            }
        }

        mView.showLocationSuggestions(locationSuggestions);
    }

    /**
     * Rebuilds the model from the existing moment and sets the current user as author. When the
     * moment has audio, it shows a player backed by AttachedMediaRecorder, which needs a bound
     * view.
     */
    public void setEditingMoment(MomentViewModel momentViewModel) {
        if (momentViewModel == null) {
            return;
        }

        moment = momentViewModel.getMoment();

        viewModel = new MomentPostingViewModel(moment, accountManager);
        viewModel.author.set(new UserViewModel(accountManager.getUser(), accountManager));

        if (momentViewModel.thumbnailUri.get() != null) {
            mView.showMediaPlayer(new AttachedMediaRecorder(), moment.audioDuration, accountManager.getAudioLimitMs());
        }
    }

    @Override
    public void setGroup(GroupViewModel group) {
        super.setGroup(group);

        // Needs viewModel, so this must run after setUp or setEditingMoment. A new moment gets the
        // group added to its list, while an edited moment keeps the groups it already has.
        viewModel.primaryGroupId = this.group.groupId;

        if (isNewMoment()) {
            viewModel.groupIds.add(this.group.groupId);
        }
    }

    public boolean isNewMoment() {
        return moment == null;
    }

    public void submitMoment() {
        if (mView == null) {
            return;
        }

        // Checks run in order: some media, audio or text first, then at least one group whose
        // first id resolves in the session. Otherwise the picker opens.
        if ((viewModel.mediaType.get() == null || viewModel.mediaType.get() == MediaType.NO_MEDIA)
            && viewModel.audioPath == null && viewModel.thumbnailUri.get() == null
            && (viewModel.caption.get() == null || viewModel.caption.get().trim().isEmpty())) {
            popupManager.showToastResource(
                R.string.moment_data_error_no_media);

            return;
        }

        // Only the first group id is checked against the session; if it cannot be loaded, the
        // picker opens so the user can choose again.
        if (viewModel.groupIds.size() == 0 || GroupViewModel.load(viewModel.groupIds.get(0), accountManager) == null) {
            popupManager.showToastResource(
                R.string.moment_data_error_select_board);

            openGroupPicker();

            return;
        }

        ArrayList<String> groupsToConfirm = null;

        // Only edits ask for confirmation. Without a primary group every group is confirmed; with
        // one, the others are confirmed when there is more than one. For example, groups [A, B, C]
        // with primary A give [B, C].
        if (!isNewMoment()) {
            if (viewModel.primaryGroupId == null) {
                groupsToConfirm = new ArrayList<>(viewModel.groupIds);
            } else if (viewModel.groupIds.size() > 1) {
                groupsToConfirm = new ArrayList<>(viewModel.groupIds);
                groupsToConfirm.remove(viewModel.primaryGroupId);
            }
        }

        if (groupsToConfirm != null) {
            List<GroupViewModel> groupsList = new ArrayList<>();

            // The dialog lists every group that can be loaded, not just the ones being confirmed.
            for (String groupId : viewModel.groupIds) {
                GroupViewModel group = GroupViewModel.load(groupId, accountManager);

                if (group != null) {
                    groupsList.add(group);
                }
            }

            ArrayList<String> finalGroups = groupsToConfirm;

            popupManager.showListConfirm(
                mView.getResources().getString(R.string.moment_data_group_confirm_title),
                mView.getResources().getString(R.string.moment_data_group_confirm_button),
                groupsList,
                () -> onGroupsConfirmed(finalGroups));
        } else {
            // New moments, and edits that stay in a single primary group, upload right away with
            // no group list.
            uploadMoment((ArrayList) null);
        }
    }

    private void onGroupsConfirmed(ArrayList<String> groupsToConfirm) {
        uploadMoment(groupsToConfirm);
    }

    /**
     * Passes both the confirmed list and the model's groups to setNewGroups, then queues the
     * upload. It returns to the primary group, or else the first group, with scroll_to_top set.
     */
    private void uploadMoment(ArrayList<String> groupsToRemove) {
        accountManager.setNewGroups(groupsToRemove, false);

        accountManager.setNewGroups(viewModel.groupIds, false);

        com.norsabex.capsure.managers.upload.UploadManager.getInstance().enqueue(viewModel, moment, groupsToRemove, false);

        String selectedGroupId = null;

        if (viewModel.primaryGroupId != null) {
            selectedGroupId = viewModel.primaryGroupId;
        } else if (viewModel.groupIds.size() > 0) {
            selectedGroupId = viewModel.groupIds.get(0);
        }

        HashMap<String, Object> data = new HashMap<>();
        data.put("selected_group_id", selectedGroupId);
        data.put("scroll_to_top", true);

        if (returnScreen != null) {
            flowManager.startScreenSingleTop(mView.getHostActivity(), returnScreen, data);
        } else {
            flowManager.finishWithResult(mView.getHostActivity(), true, data);
        }
    }

    public void confirmDeleteMoment() {
        popupManager.showConfirm(
            R.string.moment_detail_confirm_delete_moment_title, R.string.moment_detail_confirm_delete_moment,
            () -> deleteMoment());
    }

    /**
     * A non-null subscription means a delete or other request is still running, so a second tap
     * does nothing.
     */
    private void deleteMoment() {
        // Already performing this operation?
        if (subscription != null) {
            return;
        }

        popupManager.showProgress(R.string.message_progress_deleting);

        subscription = accountManager.getService().deleteMoment(moment)
            .compose(dataService.applySchedulers())
            .subscribe(
                result -> onMomentDeleted(result),
                this::handleThrowable);
    }

    /**
     * The deleted moment's id goes back to the caller under moment_deleted.
     */
    private void onMomentDeleted(Object o) {
        hideProgress();

        if (mView != null) {
            HashMap<String, Object> data = new HashMap<>();
            data.put("moment_deleted", moment.momentId);

            flowManager.finishWithResult(mView.getHostActivity(), true, data);
        }
    }

    public void showLoading() {
        if (mView == null) {
            return;
        }

        mView.setLoading(true);
    }

    public void showMediaLoading() {
        if (mView == null) {
            return;
        }

        mView.setMediaLoading(true);
    }

    public void hideLoading() {
        if (mView == null) {
            return;
        }

        mView.setLoading(false);
    }

    /**
     * Notifies the view only when editing a moment that has a media or audio URI.
     */
    public void notifyMediaChanged() {
        if (moment == null ||
            (viewModel.mediaUri.get() == null && viewModel.thumbnailUri.get() == null)) {
            return;
        }

        mView.onMediaChanged();
    }

    @Override
    public void onMomentItemSelected(MediaItemViewModel mediaItem, MomentViewModel momentViewModel) {
        // Reacts only while editing, and only when there are several items or attached audio.
        if (moment == null ||
            !(viewModel.items != null && viewModel.items.size() > 1 || (viewModel.thumbnailUri.get() != null))) {
            return;
        }

        mView.onMediaChanged();
    }

    /**
     * Shows the single picked media read-only: videoUri is primary, mediaUri secondary and
     * sourceUri tertiary, and media_shareable is false. Nothing opens when mediaUri is null.
     */
    public void openMediaDetail() {
        if (mView == null) {
            return;
        }

        if (viewModel.mediaUri.get() == null) {
            return;
        }

        HashMap<String, Object> data = new HashMap<>();

        MediaItemViewModel mediaItemViewModel = new MediaItemViewModel(viewModel.videoUri.get());
        mediaItemViewModel.secondaryUri.set(viewModel.mediaUri.get());
        mediaItemViewModel.tertiaryUri.set(viewModel.sourceUri);

        data.put("media_item_list", new ArrayList<>(Arrays.asList(mediaItemViewModel)));
        data.put("media_shareable", false);

        flowManager.startScreenKeepingActivity(mView.getHostActivity(), FlowManager.Screen.MEDIA_DETAIL, data);
        mView.getHostActivity().overridePendingTransition(0, 0);
    }

    public void confirmClearMedia() {
        popupManager.showConfirm(
            -1, R.string.moment_data_confirm_delete,
            R.string.moment_data_confirm_delete_delete,
            () -> clearMedia());
    }

    /**
     * Resets every media and audio field on the model, with selectedMedia set to an empty array
     * instead of null, then asks the view to refresh and clear its media views.
     */
    private void clearMedia() {
        viewModel.selectedMedia = new MediaItem2[0];
        viewModel.audioPath = null;
        viewModel.audioSize = 0;
        viewModel.mediaUri.set(null);
        viewModel.mediaType.set(MediaType.NO_MEDIA);
        viewModel.thumbnailUri.set(null);
        viewModel.durationText.set(null);
        viewModel.audioDuration = 0;
        viewModel.updatePreviewUri();

        mView.onMediaChanged();
        mView.clearMediaViews();
    }

    public void openCapture() {
        if (mView == null) {
            return;
        }

        // When storage is full, the membership screen opens instead of capture.
        if (accountManager.getUser().isStorageFull()) {
            HashMap<String, Object> data = new HashMap<>();
            data.put("entry_point", "New Moment When Limit");

            flowManager.startScreenKeepingActivity(mView.getHostActivity(), FlowManager.Screen.MEMBERSHIP, data);
            return;
        }

        HashMap<String, Object> data = new HashMap<>();
        // The current caption goes to the capture screen under moment_text.
        data.put("capture_new_moment", false);
        data.put("moment_text", viewModel.caption.get());

        flowManager.startScreenKeepingActivity(mView.getHostActivity(), FlowManager.Screen.MOMENT_CAPTURE, data);
    }

    /**
     * Stores the saved file as the moment's audio, using its path, duration and size, and shows
     * the player. The duration is in seconds and is multiplied by 1000 for display.
     */
    @Override
    public void onVideoSaved(File file, MediaType mediaType, File previewFile, int duration) {
        mediaFile = file;
        mediaDuration = duration;

        MomentPostingViewModel viewModel = onChanged();

        viewModel.audioPath = mediaFile.getAbsolutePath();
        viewModel.audioDuration = mediaDuration;
        viewModel.audioSize = (int) mediaFile.length();

        viewModel.thumbnailUri.set(Uri.fromFile(mediaFile));
        viewModel.durationText.set(SpanTextUtils.formatDuration(duration * 1000));

        mView.showRecordedAudio(mediaFile, duration);
    }

    /**
     * Clears all audio state on both the presenter and the model, then releases and hides the
     * player.
     */
    @Override
    public void onMediaSaved(File file, MediaType mediaType) {
        mediaFile = null;
        mediaDuration = 0;

        MomentPostingViewModel viewModel = onChanged();

        viewModel.audioPath = null;
        viewModel.audioDuration = 0;
        viewModel.audioSize = 0;

        viewModel.thumbnailUri.set(null);
        viewModel.durationText.set(null);

        mView.releaseAudioPlayer();
        mView.hideAudioPlayer();
    }

    @Override
    public void onPrimaryAction() {
        mView.performPrimaryAction();
    }

    @Override
    public void onFirstOption() {
        mView.performFirstOption();
    }

    @Override
    public void onSecondOption() {
        popupManager.showAlert(
            -1, R.string.moment_data_moment_toolbar_help);
    }

    @Override
    public void onThirdOption() {
        mView.setMediaLoading(false);
    }

    public void closeScreen() {
        if (mView == null) {
            return;
        }

        // Opens the place picker from the host activity.
        flowManager.openPlacePicker(mView.getHostActivity());
    }

    public void selectLocation(PlaceViewModel placeViewModel) {
        viewModel.location.set(placeViewModel.address);
        viewModel.latitude.set(placeViewModel.latitude);
        viewModel.longitude.set(placeViewModel.longitude);
    }

    public void clearLocation() {
        viewModel.location.set(null);
        viewModel.latitude.set(null);
        viewModel.longitude.set(null);
    }

    public void openGroupPicker() {
        if (mView == null) {
            return;
        }

        HashMap<String, Object> data = new HashMap<>();

        ArrayList<String> fixedGroups = new ArrayList<>();

        // The primary group is passed as fixed. The picker returns with request code 100, and
        // setGroups then replaces the list.
        if (viewModel.primaryGroupId != null) {
            fixedGroups.add(viewModel.primaryGroupId);
        }

        data.put("groups_id_list", viewModel.groupIds);
        data.put("groups_id_fixed", fixedGroups);
        data.put("moment_creation", isNewMoment());
        data.put("group", getGroupModel());

        flowManager.startScreenForResult(mView.getHostActivity(), FlowManager.Screen.SELECT_GROUP, 100, data);
    }

    /**
     * Clears and refills the list in place rather than replacing it, so the model's list object
     * stays the same.
     */
    public void setGroups(ArrayList<String> groupIds) {
        viewModel.groupIds.clear();
        viewModel.groupIds.addAll(groupIds);
    }

    public void openDatePicker() {
        if (mView == null) {
            return;
        }

        HashMap<String, Object> data = new HashMap<>();
        data.put("date_flexible", viewModel.date.get());

        // Passes the current flexible date; the result returns with request code 101.
        flowManager.startScreenForResult(mView.getHostActivity(), FlowManager.Screen.DATE_PICKER, 101, data);
    }

    public void showShareableHelp() {
        popupManager.showToastResource(
            R.string.moment_data_moment_shareable_help);
    }

    /**
     * Does nothing when the media already supplied coordinates. The SecurityException catch covers
     * the case where location permission is missing.
     */
    private void requestNearbyPlaces() {
        if (location != null) {
            return;
        }

        try {
            PendingResult<PlaceLikelihoodBuffer> result = Places.PlaceDetectionApi.getCurrentPlace(apiClient, null);
            result.setResultCallback(this::onPlacesLoaded);
        } catch (SecurityException e) {
            // Location permission missing: no suggestions are shown
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    protected void onPlacesLoaded(PlaceLikelihoodBuffer buffer) {
        if (mView == null) {
            return;
        }

        // Media coordinates may arrive while this request is pending; the buffer is still
        // released, and its places are ignored.
        if (location != null) {
            buffer.release();
            return;
        }

        locationSuggestions.clear();

        for (PlaceLikelihood placeLikelihood : buffer) {
            locationSuggestions.add(new PlaceViewModel(placeLikelihood.getPlace()));

            if (locationSuggestions.size() == 5) {
                break;
            }
        }

        // The buffer must be released after reading; both exit paths here do so.
        buffer.release();

        mView.showLocationSuggestions(locationSuggestions);
    }

    public List<String> getHashtags() {
        List<String> hashtags = new ArrayList<>();

        // Prefixes each of the user's tags with a hash sign.
        for (String hashtag : accountManager.getUserTags()) {
            hashtags.add("#" + hashtag);
        }

        return hashtags;
    }

    public List<MentionViewModel> getMentions() {
        List<User> users = accountManager.getUsers();

        List<MentionViewModel> mentions = new ArrayList<>();

        AppContext context = AppContext.getInstance();

        // Users whose id matches the eva_user_id string resource, and users with no username, are
        // left out of the mentions.
        String myUserId = context.getString(R.string.eva_user_id);

        if (users != null) {
            for (User user : users) {
                if (myUserId.equals(user.userId)) {
                    continue;
                }

                if (user.username == null) {
                    continue;
                }

                mentions.add(new MentionViewModel(user, accountManager));
            }
        }

        return mentions;
    }

    @Override
    public void goBack() {
        // Discarding a new moment asks for confirmation first; an edit goes straight back.
        if (isNewMoment()) {
            popupManager.showConfirm(
                R.string.moment_capture_confirm_cancel_moment_title,
                R.string.moment_capture_confirm_cancel_moment,
                R.string.moment_capture_confirm_cancel_moment_ok,
                R.string.moment_capture_confirm_cancel_moment_cancel,
                () -> cancelMoment());
        } else {
            super.goBack();
        }
    }

    /**
     * Calls super.goBack directly so it does not loop back through the confirmation in goBack.
     */
    private void cancelMoment() {
        super.goBack();
    }

    public boolean hasMedia() {
        return mediaFile != null;
    }

    public void setReturnScreen(FlowManager.Screen returnScreen) {
        this.returnScreen = returnScreen;
    }
}
