/*
 * Posts one new or edited moment in the background and keeps its status text, progress fraction
 * and a failure flag in observable fields for display. start waits briefly, copies the chosen
 * media, audio and video thumbnail into the app's "uploads" folder, points the posting model at
 * those copies and then calls the create or update API. restart skips the copying and posts again
 * from the paths already stored. The task is saved through Gson with its UploadManager and
 * subscription kept transient, so a restored task needs setManager before restart. A successful
 * post or a cancel deletes the copies and removes the task from its manager.
 */
package com.norsabex.capsure.managers.upload;

import android.content.Context;
import android.databinding.ObservableField;
import android.support.v4.util.Pair;

import com.capsure.capsure.R;
import com.norsabex.capsure.managers.media.MediaType;
import com.norsabex.capsure.models.ErrorResponse;
import com.norsabex.capsure.models.MediaItem2;
import com.norsabex.capsure.models.Moment;
import com.norsabex.capsure.models.User;
import com.norsabex.capsure.utils.Analytics;
import com.norsabex.capsure.utils.AppContext;
import com.norsabex.capsure.utils.FileUtils;
import com.norsabex.capsure.utils.UriUtils;
import com.norsabex.capsure.views.models.MomentPostingViewModel;
import com.google.gson.annotations.SerializedName;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

public class MomentUploadTask implements Serializable {
    /**
     * Static counter incremented by each constructor. Upload file names use a random id taken
     * when files are copied. It is not persisted, so it starts again from 0 in a new
     * process.
     */
    private static long sequence;

    /**
     * Views bound to these fields see each set call; progress is set from the sampling thread, not
     * from the main thread.
     */
    @SerializedName("s")
    public final ObservableField<String> statusText = new ObservableField<>();
    @SerializedName("p")
    public final ObservableField<Float> progress = new ObservableField<>();
    /**
     * Starts false and is set to true only by onError, together with the interrupted status text.
     */
    @SerializedName("i")
    public final ObservableField<Boolean> uploading = new ObservableField<>();

    /**
     * Holds the paths and choices to post; uploadMedia rewrites its paths to the copies, so a
     * saved task keeps pointing at them.
     */
    @SerializedName("mvm")
    public final MomentPostingViewModel postingModel;
    /**
     * Null means a new moment is created; otherwise the post is built as changes to this moment
     * and sent through the update call.
     */
    @SerializedName("em")
    public final Moment moment;
    /**
     * Passed only to the update call, never to create.
     */
    @SerializedName("emlgi")
    public final ArrayList<String> mediaIds;
    @SerializedName("co")
    public final boolean commentsEnabled;

    /**
     * Transient, so neither Gson nor Java serialization keeps it; posting, finishing and error
     * handling all dereference it, so it must be set before start, restart, cancel or any callback
     * runs.
     */
    private transient UploadManager manager;
    /**
     * Holds the running create or update call so cancel can stop it; cleared after success or a
     * handled error.
     */
    private transient Subscription subscription;

    /**
     * Only builds state; nothing is copied or posted until start is called.
     */
    public MomentUploadTask(UploadManager manager, MomentPostingViewModel model, Moment moment,
                            ArrayList<String> mediaIds, boolean commentsEnabled) {
        this.manager = manager;
        this.postingModel = model;
        this.moment = moment;
        this.mediaIds = mediaIds;
        this.commentsEnabled = commentsEnabled;
        sequence++;
        statusText.set(AppContext.getInstance().getString(R.string.message_progress_uploading_moment));
        progress.set(0.0f);
        uploading.set(false);
    }

    public void setManager(UploadManager manager) {
        this.manager = manager;
    }

    /**
     * The 100 ms timer emits on the computation scheduler, so copying and the API request start
     * off the caller's thread, while copy errors reach handleError on the main thread. The
     * subscription made here is not stored, so cancel only reaches the API call that postMoment
     * stores.
     */
    public void start() {
        Observable.timer(100L, TimeUnit.MILLISECONDS).flatMap(t -> buildUpload(t)).subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(MomentUploadTask::ignoreValue, e -> handleError(e));
    }

    /**
     * The timer tick is ignored; copying begins only when flatMap subscribes to the returned
     * observable.
     */
    private Observable<Object> buildUpload(Long timerTick) {
        return Observable.create(subscriber -> uploadMedia(subscriber));
    }

    // Copies the picked files into the app's "uploads" folder before posting.
    private void uploadMedia(Subscriber subscriber) {
        Context context = AppContext.getInstance().getAppContext();
        // One id is shared by every copy of this task; items are told apart by their index.
        String uploadId = UUID.randomUUID().toString();

        if (postingModel.selectedMedia != null) {
            int i = 0;
            for (MediaItem2 selectedMediaModel : postingModel.selectedMedia) {
                File localFile = new File(selectedMediaModel.path);
                String extension = FileUtils.getFileExtension(localFile);
                // Example: id "ab12", second item (i = 1) and extension "jpg" give "mediaab12_1.jpg"
                // in "uploads".
                File uploadFile = FileUtils.getInternalFile(context, "uploads", "media" + uploadId + "_" + i + "." + extension);
                // A failed copy ends the task with an error before posting; copies already made
                // stay, and their rewritten paths let deleteFiles find them later.
                if (!FileUtils.copyFile(localFile, uploadFile)) {
                    subscriber.onError(new IOException(context.getString(R.string.message_error_unknown)));
                    return;
                }
                // Rewriting the path makes later posting and deletion use the copy, not the user's
                // original file.
                selectedMediaModel.path = uploadFile.getAbsolutePath();
                // Only photos are measured here; for a video the thumbnail below supplies the
                // values of the first item.
                if (selectedMediaModel.type == MediaType.PHOTO) {
                    Pair<Integer, Integer> iAndSize
                            = FileUtils.getImageDimensions(uploadFile.getAbsolutePath());
                    selectedMediaModel.rotation = iAndSize.first;
                    selectedMediaModel.sizeBytes = iAndSize.second;
                }
                i++;
            }
        }

        if (postingModel.audioPath != null) {
            File localFile = new File(postingModel.audioPath);
            String extension = FileUtils.getFileExtension(localFile);
            File uploadFile = FileUtils.getInternalFile(context, "uploads", "audio" + uploadId + "." + extension);
            if (!FileUtils.copyFile(localFile, uploadFile)) {
                subscriber.onError(new IOException(context.getString(R.string.message_error_unknown)));
                return;
            }
            postingModel.audioPath = uploadFile.getAbsolutePath();
        }

        // Assumes selectedMedia holds at least one item for a video, since the thumbnail's values
        // are written into the first item. A thumbnail URI that yields no file path is skipped
        // without copying.
        if (postingModel.mediaType.get() == MediaType.VIDEO) {
            String filePath = UriUtils.toFilePath(postingModel.thumbnailUri.get());
            if (filePath != null) {
                File localFile = new File(filePath);
                String extension = FileUtils.getFileExtension(localFile);
                File uploadFile = FileUtils.getInternalFile(context, "uploads", "thumb" + uploadId + "." + extension);
                if (!FileUtils.copyFile(localFile, uploadFile)) {
                    subscriber.onError(new IOException(context.getString(R.string.message_error_unknown)));
                    return;
                }

                postingModel.thumbnailUri.set(UriUtils.toFileUri(uploadFile.getAbsolutePath()));
                Pair<Integer, Integer> rotationAndSize
                        = FileUtils.getImageDimensions(uploadFile.getAbsolutePath());
                postingModel.selectedMedia[0].rotation = rotationAndSize.first;
                postingModel.selectedMedia[0].sizeBytes  = rotationAndSize.second;
            }
        }

        // postMoment only subscribes to the API call and returns, so onCompleted fires before the
        // server answers; success and failure arrive later through onPosted and onError.
        postMoment();
        subscriber.onCompleted();
    }

    /**
     * Used for tasks restored at startup: resets the displayed state and posts again from the
     * stored paths on the computation scheduler, without copying.
     */
    public void restart() {
        statusText.set(AppContext.getInstance().getString(R.string.message_progress_uploading_moment));
        progress.set(0.0f);
        uploading.set(false);
        Observable.create(subscriber -> publishMoment(subscriber))
                .subscribeOn(Schedulers.computation())
                .subscribe(MomentUploadTask::ignoreNext, e -> handleError(e));
    }

    private void publishMoment(Subscriber subscriber) {
        postMoment();
        subscriber.onCompleted();
    }

    /**
     * Stops only a running API call; deleteFiles then removes the copies and tells the manager the
     * task is finished.
     */
    public void cancel() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        deleteFiles();
    }

    /**
     * Deletes the paths postingModel holds at this moment that lie in "uploads". Paths not yet
     * rewritten by uploadMedia point at the user's own files and are kept.
     */
    private void deleteFiles() {
        if (postingModel.selectedMedia != null) {
            for (MediaItem2 selectedMediaModel : postingModel.selectedMedia) {
                if (isUploadCopy(selectedMediaModel.path)) {
                    new File(selectedMediaModel.path).delete();
                }
            }
        }

        if (isUploadCopy(postingModel.audioPath)) {
            new File(postingModel.audioPath).delete();
        }

        if (postingModel.mediaType.get() == MediaType.VIDEO) {
            String filePath = UriUtils.toFilePath(postingModel.thumbnailUri.get());
            if (isUploadCopy(filePath)) {
                new File(filePath).delete();
            }
        }

        // Because finishing happens here, both cancel and a successful post remove the task from
        // the manager's list and its persisted tasks.
        manager.onTaskFinished(this);
    }

    /**
     * Builds the moment to send, registers new tags, wires byte counts into progress and starts
     * the create or update call, storing its subscription for cancel.
     */
    private void postMoment() {
        Context context = AppContext.getInstance().getAppContext();

        // A stored moment selects update mode; the local variable below shadows the field from
        // here on.
        boolean updating = moment != null;
        Moment moment = updating
                ? postingModel.buildChanges(this.moment, manager.appManager)
                : postingModel.buildMoment(manager.appManager.getCurrentUserName(),
                manager.appManager);

        ArrayList<String> newTags;
        // Example: moment tags [a, b] with user tags [b] give newTags [a], and the user's list
        // becomes [b, a]. Null tags send an empty list.
        if (moment.tags != null) {
            newTags = new ArrayList<>(moment.tags);
            newTags.removeAll(manager.appManager.getUserTags());
            manager.appManager.getUserTags().addAll(newTags);
        } else {
            newTags = new ArrayList<>();
        }

        // combineLatest emits only after both subjects have reported once, and sample passes at
        // most one value per 20 ms.
        PublishSubject<Pair<Long, Long>> bytesUploadedSubject = PublishSubject.create();
        PublishSubject<Pair<Long, Long>> bytesTotalSubject = PublishSubject.create();
        // Both subjects report (sent, total) pairs; they are summed into one progress fraction.
        Observable.combineLatest(bytesUploadedSubject, bytesTotalSubject,
                MomentUploadTask::sumProgress)
                .sample(20L, TimeUnit.MILLISECONDS)
                .map(MomentUploadTask::progressFraction)
                .subscribe(p -> updateProgress(context, p), MomentUploadTask::ignoreFailure);

        if (updating) {
            subscription = manager.api.updateMoment(moment, mediaIds, null, null, null, newTags,
                    bytesUploadedSubject, bytesTotalSubject, commentsEnabled)
                    .observeOn(manager.api.getMainScheduler())
                    .subscribe(this::onPosted, this::onError);
        } else {
            subscription = manager.api.createMoment(moment, postingModel.groupIds, newTags,
                    bytesUploadedSubject, bytesTotalSubject)
                    .observeOn(manager.api.getMainScheduler())
                    .subscribe(this::onPosted, this::onError);
        }
    }

    /**
     * Adds the pairs field by field; example: (300, 1000) and (200, 1000) give (500, 2000), which
     * progressFraction turns into 0.25.
     */
    private static Pair sumProgress(Pair leftProgress,
                                    Pair rightProgress) {
        return new Pair(((Long) leftProgress.first) + ((Long) rightProgress.first),
                ((Long) leftProgress.second) + ((Long) rightProgress.second));
    }

    /**
     * A total of zero or less counts as complete and yields 1.
     */
    private static Float progressFraction(Pair progress) {
        return ((Long) progress.second > 0) ? ((Long) progress.first) / (float) ((Long) progress.second) : 1;
    }

    private void updateProgress(Context context, Float p) {
        statusText.set(context.getString(R.string.message_progress_uploading_moment));
        progress.set(p);
    }

    /**
     * Runs on the API's main scheduler. Cleanup comes first, so the task leaves the manager before
     * the user profile is fetched again and stored; a failure of that fetch is ignored.
     */
    public void onPosted(Moment moment) {
        deleteFiles();
        Analytics.trackNamedEvent("post", moment.getType().getSerializedName());
        manager.api.getUser(manager.appManager.getCurrentUserName())
                .observeOn(manager.api.getMainScheduler())
                .subscribe((user) -> saveUser(user), MomentUploadTask::ignoreError);
        subscription = null;
    }

    private void saveUser(User user) {
        manager.appManager.setUser(user);
    }

    /**
     * A path counts as a copy only if its absolute form equals the file getInternalFile builds in
     * "uploads" for the same name, so a file elsewhere with a matching name is left alone. Null
     * yields false.
     */
    private static boolean isUploadCopy(String path) {
        if (path == null) {
            return false;
        }
        File file = new File(path).getAbsoluteFile();
        Context context = AppContext.getInstance().getAppContext();
        return file.equals(FileUtils.getInternalFile(context, "uploads", file.getName()).getAbsoluteFile());
    }

    /**
     * The task is not removed on failure: it stays in the manager's list marked as interrupted,
     * and its copies are kept for a later restart or cancel.
     */
    public void onError(Throwable e) {
        handleError(e);
        statusText.set(AppContext.getInstance().getString(R.string.home_feed_upload_interrupted));
        uploading.set(true);
        manager.onTaskAttached(this);
    }

    /**
     * Prefers the server's message and falls back to the generic error text.
     */
    private void showApiError(ErrorResponse error) {
        if (error.message != null) {
            manager.popupManager.showToast(error.message);
        } else {
            manager.popupManager.showToastResource(R.string.message_error_unknown);
        }
        subscription = null;
    }

    /**
     * Handles errors from the copying, restart and API paths. An error that is not an API response
     * prints its stack trace and shows its message, or the generic text when the message is null
     * or empty.
     */
    private void handleError(Throwable e) {
        ErrorResponse error = manager.api.toErrorResponse(e);
        if (error != null) {
            showApiError(error);
        } else {
            e.printStackTrace();
            String message = e.getMessage();
            if (message != null && message.length() > 0) {
                manager.popupManager.showToast(e.getMessage());
            } else {
                manager.popupManager.showToastResource(R.string.message_error_unknown);
            }
        }
        subscription = null;
    }

    /**
     * The first and third drop emitted values; the second and fourth swallow errors from the
     * progress stream and from the profile refresh.
     */
    private static void ignoreValue(Object ignored) { }

    private static void ignoreFailure(Throwable e) { }

    private static void ignoreNext(Object ignored) { }

    private static void ignoreError(Throwable ignored) { }
}
