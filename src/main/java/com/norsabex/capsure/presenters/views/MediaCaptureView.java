package com.norsabex.capsure.presenters.views;

import com.norsabex.capsure.managers.media.Recorder;

import java.io.File;

/**
 * Media view that shows a draft or recorded clip and runs the toolbar actions.
 */
public interface MediaCaptureView extends MediaView {

    void showDraftMedia(Recorder recorder, int duration, int maxDuration);

    void showVideoPreview(File file, int durationInMillis);

    void showPrimaryAction();

    void showFirstAction();

    void showThirdAction();
}
