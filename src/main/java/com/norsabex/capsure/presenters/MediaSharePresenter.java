/*
 * Turns media chosen or captured by the user into MediaItem2 descriptions and sends them to the
 * next screen. onChanged reads either one video URI or a set of photo URIs from the view. A video
 * is copied to a temp file, given a thumbnail and checked against the account's video limit.
 * Photos are resized, tagged with EXIF data and may share one copied audio track that is checked
 * against the audio limit. The work runs on RxJava background schedulers, and results come back on
 * the data service's main scheduler, where the directShare, cropPhotos, captureNewMoment and
 * appendToMoment flags pick the route. pendingSubscription blocks a second load while one is
 * running, and a video captured while the limit dialog is open is held until the dialog is
 * dismissed.
 */
package com.norsabex.capsure.presenters;

import com.norsabex.capsure.presenters.views.MediaPickerView;
import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.support.media.ExifInterface;
import android.support.v4.util.Pair;

import com.capsure.capsure.R;
import com.norsabex.capsure.fragments.dialog.LimitReachedDialogFragment;
import com.norsabex.capsure.managers.FlowManager;
import com.norsabex.capsure.managers.PopupManager;
import com.norsabex.capsure.managers.media.MediaCallback;
import com.norsabex.capsure.managers.media.MediaType;
import com.norsabex.capsure.models.MediaItem2;
import com.norsabex.capsure.utils.AppContext;
import com.norsabex.capsure.utils.FileUtils;
import com.norsabex.capsure.utils.MediaUtils;
import com.norsabex.capsure.utils.UriUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.schedulers.Schedulers;

public class MediaSharePresenter extends GroupMembersPresenter<MediaPickerView> implements MediaCallback {

    /**
     * When set and directShare is off, results open MOMENT_DATA through
     * startScreenKeepingActivity. The value is also sent in every extras map under
     * "capture_new_moment".
     */
    private boolean captureNewMoment;

    /**
     * Copied into the synced flag of items built by loadVideo and createPhotoMedia. Together with
     * captureNewMoment, it also finishes the host activity once MOMENT_DATA has started.
     */
    private boolean appendToMoment;

    /**
     * Checked before every other routing flag: when set, media goes back to the caller through
     * finishWithResult instead of opening the moment flow.
     */
    private boolean directShare;

    /**
     * Read only on direct-share photo routes, where it sends the extras to PHOTO_CROPPING with
     * request code 110. openMediaFlow never reads it.
     */
    private boolean cropPhotos;

    /**
     * Non-null while a load is running. Both process methods return early while it is set, so
     * repeated onChanged calls start no second load. It is cleared on error, on completion and
     * when the view is destroyed.
     */
    private Subscription pendingSubscription;

    /**
     * Extras of the latest video saved while the limit dialog was showing. A later video replaces
     * an earlier one, and onLimitDialogDismissed replays it once.
     */
    private HashMap<String, Object> pendingMediaParams;

    private FlowManager.Screen originScreen;

    /**
     * Set to true when checkVideoLimit shows the dialog. Set back to false on dismissal or when
     * the view is destroyed.
     */
    private boolean limitDialogShown;

    @Override
    public void onViewDestroyed() {
        super.onViewDestroyed();
        // Unsubscribing keeps a running load from calling proceedWithItems or cancel after the
        // view is gone.
        if (pendingSubscription != null) {
            pendingSubscription.unsubscribe();
            pendingSubscription = null;
        }
        limitDialogShown = false;
        destroy();
    }

    /**
     * Base extras shared by every route. "group" is added only when one is set, and
     * "origin_screen" holds the enum name, or null when no origin was given.
     */
    private HashMap<String, Object> createExtras() {
        final HashMap<String, Object> params = new HashMap<>();
        if (group != null) {
            params.put("group", group);
        }
        params.put("capture_new_moment", captureNewMoment);
        params.put("origin_screen", originScreen != null ? originScreen.name() : null);
        return params;
    }

    public void onChanged() {
        if (mView == null) {
            return;
        }

        // A video URI takes priority: when present, photo URIs are ignored. When there is no video
        // and the photo array is null or empty, the screen is cancelled.
        final Uri singleUri = mView.getVideoUri();
        if (singleUri != null) {
            processSingleUri(singleUri);
        } else {
            final Uri[] uris = mView.getPhotoUris();
            if (uris != null && uris.length > 0) {
                processMultipleUris(uris);
            } else {
                cancel();
            }
        }
    }

    private void processSingleUri(Uri singleUri) {
        if (pendingSubscription != null) {
            return;
        }

        // The progress shown here is dismissed in proceedWithItems on success. On error, only the
        // toast and cancel follow.
        popupManager.showProgress(R.string.message_progress_media_processing);
        pendingSubscription = loadVideo(singleUri)
                .subscribeOn(Schedulers.io())
                .observeOn(dataService.getMainScheduler())
                .subscribe((item) -> {
                            // A single item arrives as a one-element varargs array, so
                            // proceedWithItems stores it under "media_desc".
                            proceedWithItems(item);
                        },
                        (error) -> {
                            // loadVideo builds its errors from user-facing string resources, so
                            // the message is shown as is.
                            popupManager.showToast(error.getMessage());
                            cancel();
                            pendingSubscription = null;
                        },
                        () -> {
                            pendingSubscription = null;
                        });
    }

    private void processMultipleUris(Uri[] uris) {
        if (pendingSubscription != null) {
            return;
        }

        // May be null, in which case loadAudio emits null and the photos carry no audio.
        final Uri audioUri = mView.getAudioUri();

        popupManager.showProgress(R.string.message_progress_media_processing);
        pendingSubscription = loadAudio(audioUri)
                .subscribeOn(Schedulers.io())
                .onErrorResumeNext(Observable.just((Pair<String, Integer>) null))
                .flatMap(audioResult -> {
                    // Audio was requested but could not be read, or had no duration, so the whole
                    // share is rejected rather than sent without sound.
                    if (audioUri != null && audioResult == null) {
                        final String error = AppContext.getInstance().getString(R.string.message_cant_share_invalid_audio);
                        return Observable.error(new Exception(error));
                    } else if (audioResult != null &&
                            audioResult.second != null && audioResult.second * 1000 > accountManager.getAudioLimitMs()) {
                            // The limit is compared in milliseconds. For example, with a limit of
                            // 60000 a 61-second track gives 61000 > 60000 and is rejected, while
                            // 60 seconds passes. The message shows the limit in whole seconds
                            // using integer division.
                            final String error = AppContext.getInstance().getString(R.string.message_cant_share_audio_too_long, accountManager.getAudioLimitMs() / 1000);
                            return Observable.error(new Exception(error));
                        }
                    // Each photo becomes one item, and all of them carry the same audio result.
                    return buildMediaList(uris, audioResult);
                })
                .subscribeOn(Schedulers.computation())
                .observeOn(dataService.getMainScheduler())
                .subscribe(MediaSharePresenter.this::proceedWithItems,
                        (error) -> {
                            popupManager.showToast(error.getMessage());
                            cancel();
                            pendingSubscription = null;
                        },
                        () -> {
                            pendingSubscription = null;
                        });
    }

    private void proceedWithItems(MediaItem2... mediaItems) {
        // One item goes under "media_desc" and several go as an array under "media_desc_list", so
        // the receiving screen has to check both keys.
        popupManager.dismissProgress();

        final HashMap<String, Object> params = createExtras();
        if (mediaItems.length == 1) {
            params.put("media_desc", mediaItems[0]);
        } else {
            params.put("media_desc_list", mediaItems);
        }

        if (directShare) {
            // Direct share: crop the photo first or finish with the result.
            if (cropPhotos) {
                flowManager.startScreenForResult(mView.getHostActivity(), FlowManager.Screen.PHOTO_CROPPING,
                        110, params);
            } else {
                flowManager.finishWithResult(mView.getHostActivity(), true, params);
            }
        } else if (captureNewMoment) {
            // Start a new moment flow using the new capture.
            flowManager.startScreenKeepingActivity(mView.getHostActivity(), FlowManager.Screen.MOMENT_DATA, params);
            // Closes the picker's own activity only when the new capture is being added to an
            // existing moment.
            if (appendToMoment) {
                flowManager.finishActivity(mView.getHostActivity());
            }
        } else {
            // Start the moment flow data screen without starting a new activity.
            flowManager.startScreenSingleTop(mView.getHostActivity(), FlowManager.Screen.MOMENT_DATA, params);
        }
    }

    private Observable<MediaItem2[]> buildMediaList(Uri[] uris,
                                                           Pair<String, Integer> audioResult) {
        final List<Observable<? extends MediaItem2>> loadOperations = new ArrayList<>();

        // The index keeps temp file names distinct when several photos are named within the same
        // millisecond.
        int i = 0;
        for (Uri uri : uris) {
            final File outFile = FileUtils.getExternalFile(mView.getHostActivity(),
                    "capture", "temp_gallery_" + i + "_" + System.currentTimeMillis() + ".jpg");
            // Each photo item waits for both its EXIF read and its resized file. The resized path,
            // not the source URI, becomes the item's file.
            final Observable<MediaItem2> loadMedia = Observable.zip(loadPhoto(uri), MediaUtils.resizeImage(mView.getHostActivity(), uri, outFile),
                    (metadataInfo, filePath) -> createPhotoMedia(audioResult, metadataInfo, filePath));
            loadOperations.add(loadMedia);
            i++;
        }
        // The outer zip emits once, after every photo has finished, keeping the order of uris. An
        // error from any photo fails the whole batch.
        return Observable.zip(loadOperations, MediaSharePresenter::toMediaArray);
    }

    private MediaItem2 createPhotoMedia(Pair<String, Integer> audio,
                                                            Pair<double[], Long> metadataInfo,
                                                            String filePath) {
        final MediaItem2 mediaItem = new MediaItem2(MediaType.PHOTO, filePath);
        mediaItem.synced = appendToMoment;
        // Latitude and longitude are set only when the EXIF data held a location.
        if (metadataInfo.first != null) {
            mediaItem.latitude = metadataInfo.first[0];
            mediaItem.longitude = metadataInfo.first[1];
        }
        // duration receives the EXIF date-time that loadPhoto read. The -1 check skips the value
        // loadPhoto starts with when no EXIF data could be opened.
        if (metadataInfo.second != null && metadataInfo.second != -1) {
            mediaItem.duration = metadataInfo.second;
        }
        if (audio != null) {
            // The audio file path goes into note and its length in seconds into width, with 0 when
            // the length is missing.
            mediaItem.note = audio.first;
            mediaItem.width = audio.second != null ? audio.second : 0;
        }
        return mediaItem;
    }

    /**
     * zip hands its combiner an Object[]. Arrays.copyOf with MediaItem2[].class builds a typed
     * array and would throw ArrayStoreException for a non-MediaItem2 element.
     */
    private static MediaItem2[] toMediaArray(Object[] objects) {
        return Arrays.copyOf(objects, objects.length, MediaItem2[].class);
    }

    private Observable<MediaItem2> loadVideo(Uri videoUri) {
        if (videoUri == null) {
            // A null URI emits a single null item instead of an error.
            return Observable.just((MediaItem2) null);
        }

        return Observable.create(subscriber -> {
            try {
                final File internalVideoFile = FileUtils
                        .getExternalFile(mView.getHostActivity(), "capture", "temp_video_" + System.currentTimeMillis());
                try {
                    // The video is copied into app storage first, so the retriever and later
                    // screens work on a local path instead of the source URI.
                    if (!FileUtils.copyStream(UriUtils
                            .openStream(videoUri, mView.getHostActivity()), internalVideoFile)) {
                        subscriber.onError(new IOException("Failed copying video file."));
                        return;
                    }
                } catch (FileNotFoundException ex) {
                    subscriber.onError(ex);
                    return;
                }

                final Bitmap videoThumbnail;
                final MediaMetadataRetriever mediaMetadataRetriever;
                final String durationString;
                int durationInSeconds = 0;
                mediaMetadataRetriever = new MediaMetadataRetriever();
                try {
                    mediaMetadataRetriever.setDataSource(internalVideoFile.getAbsolutePath());
                    videoThumbnail = mediaMetadataRetriever.getFrameAtTime();
                    // A video with no decodable frame is rejected before any duration check.
                    if (videoThumbnail == null) {
                        subscriber.onError(new Exception(mView.getResources().getString(R.string.message_cant_share_video_failed_metadata)));
                        return;
                    }
                    final File internalThumbnailFile = FileUtils.getExternalFile(
                            mView.getHostActivity(), "capture", "temp_video_thumb_" + System.currentTimeMillis());
                    // The thumbnail is saved as a JPEG at quality 40.
                    if (!FileUtils.saveBitmap(videoThumbnail, internalThumbnailFile,
                            Bitmap.CompressFormat.JPEG, 40)) {
                        subscriber.onError(new Exception("Failed creating video thumbnail file."));
                        return;
                    }

                    durationString =
                            mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                    if (durationString != null) {
                        // The duration is in milliseconds and is rounded to the nearest second.
                        // For example, "90500" gives round(90.5) = 91, and 91000 > 90000 rejects
                        // it under a 90000 limit even though the clip is only 90.5 seconds long.
                        durationInSeconds = Math.round(Long.parseLong(durationString) / 1000.0f);
                    }
                    // A missing duration is also rejected, and it shows the same "too long"
                    // message.
                    if (durationString == null || durationInSeconds * 1000 > accountManager
                            .getVideoLimitMs()) {

                        String error = mView.getResources()
                                .getString(R.string.message_cant_share_video_too_long,
                                accountManager.getVideoLimitMs() / 1000);
                        subscriber.onError(new Exception(error));
                        return;
                    }

                    final MediaItem2 mediaItem =
                            new MediaItem2(MediaType.VIDEO, internalVideoFile.getAbsolutePath());
                    // title holds the thumbnail path and height holds the duration in seconds.
                    // onVideoSaved fills both fields the same way.
                    mediaItem.title = internalThumbnailFile.getAbsolutePath();
                    mediaItem.height = durationInSeconds;
                    mediaItem.synced = appendToMoment;
                    subscriber.onNext(mediaItem);
                    subscriber.onCompleted();
                } finally {
                    // Released only after onNext() has been delivered.
                    mediaMetadataRetriever.release();
                }
            } catch (Exception e) {
                // Exceptions such as a bad data source, or a duration that does not parse as a
                // number, are sent to the subscriber instead of being thrown.
                subscriber.onError(e);
            }
        });
    }

    /**
     * @return A pair where the first object is the absolute path for the created file, to be used locally,
     * and the second one is the duration in seconds; emits null when the duration is unknown.
     */
    private Observable<Pair<String, Integer>> loadAudio(Uri audioUri) {
        if (audioUri == null) {
            return Observable.just((Pair<String, Integer>) null);
        }

        return Observable.create(subscriber -> {
            // The audio is copied to a local temp file so that its path can later be stored as
            // each photo's note.
            final File audioFile =
                    FileUtils.getExternalFile(mView.getHostActivity(), "capture",
                    "temp_audio_" + System.currentTimeMillis());
            try {
                if (!FileUtils
                        .copyStream(UriUtils.openStream(audioUri, mView.getHostActivity()), audioFile)) {
                    subscriber.onError(new IOException("Failed copying audio file."));
                    return;
                }
            } catch (FileNotFoundException ex) {
                subscriber.onError(ex);
                return;
            }

            final MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
            // Any exception thrown from here on reaches processMultipleUris, and onErrorResumeNext
            // there turns it into a null result.
            mediaMetadataRetriever.setDataSource(audioFile.getAbsolutePath());
            final String durationString =
                    mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            if (durationString == null) {
                // Since the URI was non-null, processMultipleUris treats this null as invalid
                // audio and rejects the share.
                subscriber.onNext(null);
                subscriber.onCompleted();
                return;
            }

            // Rounded the same way as video: 4400 ms gives 4 seconds and 4500 ms gives 5.
            final int durationInSeconds = Math.round(Long.parseLong(durationString) / 1000.0f);
            final Pair<String, Integer> result = new Pair<>(audioFile.getAbsolutePath(), durationInSeconds);
            subscriber.onNext(result);
            subscriber.onCompleted();
        });
    }

    private Observable<Pair<double[], Long>> loadPhoto(Uri imageUri) {
        // The EXIF read never fails the stream. It always emits one pair, which is (null, -1) when
        // nothing could be read.
        return Observable.create((Observable.OnSubscribe<Pair<double[], Long>>) subscriber -> {
            InputStream exifInputStream = null;
            double[] latLong = null;
            long time = -1L;
            try {
                // The stream is opened through the ContentResolver, so content URIs from the
                // picker are read directly.
                exifInputStream = mView.getHostActivity().getContentResolver().openInputStream(imageUri);
                if (exifInputStream != null) {
                    final ExifInterface exif = new ExifInterface(exifInputStream);
                    // getLatLong gives null when the image holds no GPS tags, and createPhotoMedia
                    // then leaves the location unset.
                    latLong = exif.getLatLong();
                    time = exif.getDateTime();
                }
            } catch (IOException err) {
                // Do nothing, this will just not add the metadata.
            } finally {
                // The stream is closed on every path, including after an IOException.
                FileUtils.closeQuietly(exifInputStream);
            }
            subscriber.onNext(new Pair<>(latLong, time));
            subscriber.onCompleted();
        });
    }

    public void setCaptureNewMoment(boolean captureNewMoment) {
        this.captureNewMoment = captureNewMoment;
    }

    public void setAppendToMoment(boolean append) {
        this.appendToMoment = append;
    }

    @Override
    public void onVideoSaved(File videoFile, MediaType type,
                             File videoThumbnailFile, int durationSeconds) {
        final HashMap<String, Object> params = createExtras();

        final MediaItem2 mediaItem = new MediaItem2(type, videoFile.getAbsolutePath());
        // Captured media is always marked unsynced, whatever appendToMoment says, unlike items
        // built from picked URIs.
        mediaItem.synced = false;
        switch (type) {
            case VIDEO:
                mediaItem.height = durationSeconds;
                mediaItem.title =
                        videoThumbnailFile.getAbsolutePath();
                params.put("media_desc", mediaItem);
                // While the limit dialog is up, the video is parked, and onLimitDialogDismissed
                // opens it later.
                if (limitDialogShown) {
                    pendingMediaParams = params;
                } else {
                    openMediaFlow(params);
                }
                break;
            case PHOTO:
                // Photos ignore the thumbnail and duration arguments and follow the same routes as
                // proceedWithItems. Any type other than VIDEO or PHOTO falls through the switch
                // without doing anything.
                params.put("media_desc", mediaItem);
                if (directShare) {
                    // Direct share: crop the photo first or finish with the result.
                    if (cropPhotos) {
                        flowManager.startScreenForResult(mView.getHostActivity(), FlowManager.Screen.PHOTO_CROPPING,
                                110, params);
                    } else {
                        flowManager.finishWithResult(mView.getHostActivity(), true, params);
                    }
                } else if (captureNewMoment) {
                    // Start a new moment flow using the new capture.
                    flowManager.startScreenKeepingActivity(mView.getHostActivity(), FlowManager.Screen.MOMENT_DATA, params);
                    if (appendToMoment) {
                        flowManager.finishActivity(mView.getHostActivity());
                    }
                } else {
                    // Start the moment flow data screen without starting a new activity.
                    flowManager.startScreenSingleTop(mView.getHostActivity(), FlowManager.Screen.MOMENT_DATA, params);
                }
                break;
        }
    }

    private void openMediaFlow(HashMap<String, Object> params) {
        // The video route has no cropping step: direct share returns the item right away.
        if (directShare) {
            // Direct share: finish with the result.
            flowManager.finishWithResult(mView.getHostActivity(), true, params);
        } else if (captureNewMoment) {
            // Start a new moment flow, finishing this activity when appending to a moment.
            flowManager.startScreenKeepingActivity(mView.getHostActivity(), FlowManager.Screen.MOMENT_DATA, params);
            if (appendToMoment) {
                flowManager.finishActivity(mView.getHostActivity());
            }
        } else {
            // Start the moment flow data screen without starting a new activity.
            flowManager.startScreenSingleTop(mView.getHostActivity(), FlowManager.Screen.MOMENT_DATA, params);
        }
    }

    @Override
    public void onMediaSaved(File savedFile, MediaType mediaType) {
        // Do nothing.
    }

    /**
     * Uses the given activity and never reads mView, so it works whatever state the view is in.
     */
    public void finishWithItem(MediaItem2 item, Activity activity) {
        final HashMap<String, Object> params = createExtras();
        params.put("media_desc", item);
        flowManager.finishWithResult(activity, true, params);
    }

    /**
     * Nothing to share: the progress is hidden and the screen closes.
     */
    private void cancel() {
        cancelRequests();
        goBack();
    }

    public void startCapture() {
        if (mView == null) {
            return;
        }

        mView.startCapture();
    }

    /**
     * The same millisecond limit that loadVideo checks picked videos against.
     */
    public int getMaxVideoDurationMs() {
        return accountManager.getVideoLimitMs();
    }

    public void checkVideoLimit() {
        if (mView == null) {
            return;
        }

        // Premium users skip the dialog entirely, so for them onVideoSaved never parks a video.
        if (!accountManager.getUser().isPremium()) {
            final LimitReachedDialogFragment dialog = LimitReachedDialogFragment
                    .newInstance(LimitReachedDialogFragment.Type.VIDEO);
            // On dismissal, the flag is cleared and any parked video is replayed.
            dialog.setDismissListener(this::onLimitDialogDismissed);
            PopupManager.getInstance().showFragment(mView.getHostActivity(), dialog);
            // While this is true, onVideoSaved holds videos instead of opening them.
            limitDialogShown = true;
            accountManager.setHitLimit(true);
        }
    }

    private void onLimitDialogDismissed(DialogInterface dialog) {
        limitDialogShown = false;
        // The flag is cleared before the replay, so openMediaFlow runs as usual. The parked extras
        // are then dropped, so they are used only once.
        if (pendingMediaParams != null) {
            openMediaFlow(pendingMediaParams);
            pendingMediaParams = null;
        }
    }

    public void setDirectShare(boolean directShare) {
        this.directShare = directShare;
    }

    public boolean isDirectShare() {
        return directShare;
    }

    public void setCropPhotos(boolean cropPhotos) {
        this.cropPhotos = cropPhotos;
    }

    public boolean isCropPhotos() {
        return cropPhotos;
    }

    public void setOriginScreen(FlowManager.Screen originScreen) {
        this.originScreen = originScreen;
    }
}
