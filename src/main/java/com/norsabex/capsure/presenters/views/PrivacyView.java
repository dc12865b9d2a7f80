/*
 * The presenter drives this view only through commands, since none of its own methods returns a
 * value.
 */
package com.norsabex.capsure.presenters.views;

import com.norsabex.capsure.managers.media.Recorder;
import com.norsabex.capsure.views.models.PlaceViewModel;

import java.io.File;
import java.util.ArrayList;

/**
 * Moment posting view: location suggestions, loading states, the audio player and the toolbar
 * actions.
 */
public interface PrivacyView extends BaseView {

    void showLocationSuggestions(ArrayList<PlaceViewModel> locationSuggestions);

    void setLoading(boolean loading);

    void setMediaLoading(boolean loading);

    void onMediaChanged();

    void clearMediaViews();

    /**
     * Takes the Recorder itself together with a duration and an input amplitude.
     */
    void showMediaPlayer(Recorder recorder, int duration, int inputAmplitude);

    void releaseAudioPlayer();

    void hideAudioPlayer();

    /**
     * Takes a finished file and its duration instead of a Recorder.
     */
    void showRecordedAudio(File file, int duration);

    void performPrimaryAction();

    void performFirstOption();
}
