package com.norsabex.capsure.managers.media;

import android.app.Activity;
import android.net.Uri;

import com.norsabex.capsure.views.models.MomentPostingViewModel;

/**
 * An audio recorder for a moment being posted.
 */
public class MomentAudioRecorder extends AudioRecorder {

    private final MomentPostingViewModel moment;

    /**
     * Creates a new instance of the moment audio recorder.
     */
    public MomentAudioRecorder(Activity activity, MomentPostingViewModel moment) {
        super(activity);
        this.moment = moment;
    }

    /**
     * Discard any unfinished recording and return to moment review.
     *
     * @return True if media was discarded successfully.
     */
    @Override
    public boolean discard() {
        // Deletes no file. It leaves the screen and always reports success.
        activity.onBackPressed();
        return true;
    }

    @Override
    public Uri getUri() {
        // Returns the URI stored on the moment instead of the temporary output file.
        return (Uri) moment.getAudioUri().get();
    }
}
