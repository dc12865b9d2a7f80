/*
 * Plays one audio URI at a time through a lazily created shared instance, reporting progress to an
 * observer as (position, duration) pairs in milliseconds. A call to play stops any current
 * playback, which completes the previous observer, then prepares asynchronously; onPrepared starts
 * the player and a 50 ms ticker that feeds getProgress into the observer. The owner object passed
 * to play gates pause, resume and seekTo, so only the caller that started playback can control it.
 * Stop, whether called directly, on completion or on error, ends the ticker, emits (0, duration)
 * when prepared, completes the observer and resets all state.
 */
package com.norsabex.capsure.managers.media;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;
import android.util.Pair;

import com.capsure.capsure.R;
import com.norsabex.capsure.managers.PopupManager;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Observer;
import rx.Subscription;

public class AudioPlayer {

    private static AudioPlayer instance;
    private MediaPlayer player = null;
    private boolean playing = false;
    private Context context;
    /**
     * Receives (-1, -1) while preparing, then progress pairs, and is completed by stop or failed
     * by a setup exception in play.
     */
    private Observer<Pair<Integer, Integer>> progressSubject;
    private Object owner;
    private Subscription progressSubscription;
    /**
     * Set only once onPrepared runs; duration, stop and seeking are only used while it is true, as
     * MediaPlayer rejects them before preparation.
     */
    private boolean prepared = false;
    private boolean paused = false;

    private AudioPlayer() {
    }

    public static AudioPlayer getInstance() {
        if (instance == null) {
            instance = new AudioPlayer();
        }

        return instance;
    }

    public boolean play(Object owner, Context context, Uri uri, Observer<Pair<Integer, Integer>> progressSubject) {
        Log.i("AudioPlayer", "startPlaying()");
        if (playing) {
            stop();
        }

        this.owner = owner;
        this.context = context;
        player = new MediaPlayer();

        this.progressSubject = progressSubject;
        // Sentinel pair telling the observer that audio is loading and no duration is known yet.
        this.progressSubject.onNext(Pair.create(-1, -1));

        try {
            player.setDataSource(context, uri);
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);

            player.setOnPreparedListener(this::onPrepared);
            player.setOnErrorListener(this::onError);
            player.setOnCompletionListener(this::onCompletion);

            player.setVolume(1.0f, 1.0f);
            player.prepareAsync(); // The preparation is done asynchronously
            // Marked as playing before preparation finishes so a stop during preparation still
            // releases the player.
            playing = true;

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            progressSubject.onError(e);
            // make sure to release any MediaPlayer resource in state error
            player.release();
            player = null;
            return false;
        }
    }

    private void onCompletion(MediaPlayer mediaPlayer) {
        stop();
    }

    private void onPrepared(MediaPlayer mediaPlayer) {
        Log.i("AudioPlayer", "onPrepared()");
        // Starts only if playback was not stopped while preparation was pending.
        if (playing) {
            prepared = true;
            player.start();

            // Polls immediately and then every 50 ms on RxJava's default interval scheduler;
            // errors raised while polling go to ignoreError and are dropped.
            progressSubscription = Observable.interval(0, 50, TimeUnit.MILLISECONDS)
                    .map(this::getProgress)
                    .subscribe(this::publishProgress, AudioPlayer::ignoreError);
        }
    }

    private Pair getProgress(Long time) {
        int position = player.getCurrentPosition();
        int duration = player.getDuration();

        // Snaps a position within 50 ms of the end to the duration so the last tick shows a full
        // bar; e.g. duration 10000 and position 9960 gives (10000, 10000).
        if (duration - position < 50) {
            position = duration;
        }

        return Pair.create(position, duration);
    }

    private void publishProgress(Pair progress) {
        progressSubject.onNext(progress);
    }

    private static void ignoreError(Throwable throwable) {
    }

    /**
     * Returning true marks the error as handled, so MediaPlayer does not also call onCompletion;
     * the observer is completed by stop rather than failed.
     */
    private boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
        PopupManager.getInstance().showToast(context.getString(R.string.message_error_audio_playback));
        stop();
        return true;
    }

    public void pause(Object owner) {
        if (this.owner == null || !this.owner.equals(owner)) {
            return;
        }

        if (playing) {
            paused = true;
            player.pause();
        }
    }

    public void resume(Object owner) {
        if (this.owner == null || !this.owner.equals(owner)) {
            return;
        }

        if (playing && isPaused(owner)) {
            paused = false;
            player.start();
        }
    }

    /**
     * Returns false when nothing was playing. Unsubscribing first keeps the ticker from reading
     * the player after it is released, and the final (0, duration) pair must come before
     * onCompleted, since no values may follow completion under the Rx contract.
     */
    public boolean stop() {
        if (playing) {
            if (progressSubscription != null) {
                progressSubscription.unsubscribe();
                progressSubscription = null;
            }

            if (prepared) {
                progressSubject.onNext(Pair.create(0, player.getDuration()));
            }

            progressSubject.onCompleted();

            if (prepared) {
                player.stop();
            }

            player.release();
            player = null;
            paused = false;
            prepared = false;
            playing = false;
            context = null;
            owner = null;

            return true;
        }

        return false;
    }

    public boolean isPaused(Object owner) {
        return this.owner != null && this.owner.equals(owner) && paused;

    }

    public void seekTo(Object owner, float progress) {
        if (this.owner == null || !this.owner.equals(owner)) {
            return;
        }

        if (playing && prepared) {
            // progress is a fraction of the duration; e.g. 0.25 of an 8000 ms clip seeks to 2000
            // ms.
            player.seekTo((int) (player.getDuration() * progress));
        }
    }
}
