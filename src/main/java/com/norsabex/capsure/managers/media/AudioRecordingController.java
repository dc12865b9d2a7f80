/*
 * Drives the record button, progress bar and waveform views around a Recorder supplied through
 * bind. A touch on the recording icon either toggles recording or, if held for at least 500 ms,
 * records only while held; startRecording starts the recorder and a ProgressTimer bounded by the
 * account's audio limit, whose callback stops recording and may show the limit dialog.
 * showPlayback swaps to the playback views and decodes the file off the main thread into a
 * waveform. bind must run before any recording or view method, and bind does not recreate the
 * timer that release drops, so the controller is not usable after release.
 */
package com.norsabex.capsure.managers.media;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.norsabex.capsure.activities.AbstractCapsureActivity;
import com.norsabex.capsure.fragments.dialog.LimitReachedDialogFragment;
import com.norsabex.capsure.managers.DataManager;
import com.norsabex.capsure.managers.PopupManager;
import com.norsabex.capsure.utils.PermissionsSet;

import java.io.File;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;

import rm.com.audiowave.AudioWaveView;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * A class to handle audio recording.
 */
public class AudioRecordingController {

    protected Recorder recorder;
    protected ProgressTimer progressTimer;
    private AbstractCapsureActivity activity;
    private View idleView;
    private View playbackView;
    private View recordView;
    private ProgressTarget progressBar;
    private AudioWaveView waveView;
    /**
     * Time of the down event that started recording, or 0; used to tell a hold from a tap.
     */
    private long pressTime = 0;
    private ImageView recordingIcon;
    private Subscription waveSubscription;

    /**
     * Creates a new instance of the audio recording controller.
     */
    public AudioRecordingController(AbstractCapsureActivity activity) {
        this.activity = activity;
        activity.requestMissingPermissions(PermissionsSet.AUDIO_CAPTURE);
        progressTimer = new ProgressTimer();
    }

    /**
     * Releases the audio recorder and other engines.
     */
    public void release() {
        activity = null;
        if (waveSubscription != null) {
            waveSubscription.unsubscribe();
        }
        progressTimer.cancelProgress();
        progressTimer = null;
        idleView = null;
        playbackView = null;
        progressBar = null;
        waveView = null;
        recorder = null;
        recordingIcon = null;
    }

    public void bind(View idleView, View playbackView, View recordView, ImageView recordingIcon,
                     ProgressTarget progressBar,
                     AudioWaveView waveView, Recorder recorder) {
        this.recorder = recorder;
        this.idleView = idleView;
        this.playbackView = playbackView;
        this.recordView = recordView;
        this.progressBar = progressBar;
        this.waveView = waveView;
        this.recordingIcon = recordingIcon;

        attachTouchListener(recordingIcon);
    }

    protected void attachTouchListener(View view) {
        view.setOnTouchListener((v, event) -> {
            int action = event.getAction();
            // Down on an inactive icon starts recording and down on an active one stops it; the
            // activated state tracks which mode the button is in.
            if (action == MotionEvent.ACTION_DOWN) {
                // start recording
                if (!v.isActivated()) {
                    startRecording();
                    v.setActivated(true);
                    pressTime = System.currentTimeMillis();
                }
                // or stop it
                else {
                    stopRecording();
                    v.setActivated(false);
                }
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                // a long press records only while held down
                if (System.currentTimeMillis() - pressTime >= 500) {
                    stopRecording();
                    v.setActivated(false);
                }
                pressTime = 0;
            }
            // Consumes every event so the view does no click handling of its own.
            return true;
        });
    }

    /**
     * Starts the audio recording with duration limit.
     */
    public void startRecording() {
        // Views change only when the recorder actually started.
        if (recorder.start()) {
            recordView.setVisibility(View.INVISIBLE);

            progressBar.setVisibility(View.VISIBLE);
            // The limit in milliseconds from DataManager bounds the timer, and the callback passed
            // here stops recording and then checks the limit.
            progressTimer.startProgress(getRecordingLimit(), progressBar,
                    () -> {
                        stopAndCheckLimit();
                    });
            Drawable drawable = recordingIcon.getDrawable();
            // Animates only if the icon's drawable is a frame animation.
            if (drawable instanceof AnimationDrawable) {
                AnimationDrawable animationDrawable = (AnimationDrawable) drawable;
                animationDrawable.start();
            }
        }
    }

    /**
     * Stops recording and check for limit.
     */
    private void stopAndCheckLimit() {
        stopRecording();
        checkRecordingLimit();
    }

    /**
     * Stops audio recording.
     **/
    public void stopRecording() {
        recorder.stop();
        progressTimer.cancelProgress();
        Drawable drawable = recordingIcon.getDrawable();

        if (drawable instanceof AnimationDrawable) {
            AnimationDrawable animationDrawable = (AnimationDrawable) drawable;
            animationDrawable.stop();
            // Rewinds to the first frame so the idle icon does not stay on a mid-animation frame.
            animationDrawable.selectDrawable(0);
        }
    }

    /**
     * Resets the UI to its idle state.
     */
    public void reset() {
        progressBar.setProgress(0);

        idleView.setVisibility(View.VISIBLE);
        recordView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.INVISIBLE);
        playbackView.setVisibility(View.INVISIBLE);
    }

    public void showPlayback(File file, int durationSeconds) {
        idleView.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.INVISIBLE);
        playbackView.setVisibility(View.VISIBLE);
        waveView.setVisibility(View.VISIBLE);
        loadWaveform(file, durationSeconds);
    }

    private void loadWaveform(File file, int durationSeconds) {
        // A one-byte placeholder clears the previous waveform while the new file decodes.
        waveView.setRawData(new byte[]{0});

        // Decoding runs on the computation scheduler and results arrive on the main thread, where
        // the view may be touched.
        waveSubscription = Observable.create((Observable.OnSubscribe<byte[]>) subscriber -> readSamples(file, subscriber))
                .subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(samples -> setWaveData(samples),
                        Throwable::printStackTrace);
    }

    private static void readSamples(File file, Subscriber subscriber) {
        ByteBuffer buffer;
        try {
            AudioDecoder audioDecoder = new AudioDecoder(file.getAbsolutePath());
            // Holds 40000 bytes; with one sample plus one gap byte per decoded chunk, at most
            // 20000 chunks are sampled before the loop stops early.
            buffer = ByteBuffer.allocate(40000);

            // now extract the samples
            byte[] decoded;
            while ((decoded = audioDecoder.decodeNext()) != null) {
                // The position moves in steps of two from zero and the capacity is even, so it
                // lands exactly on capacity and never overshoots.
                if (buffer.position() == buffer.capacity()) {
                    Log.i("Audio", "Out of buffer for further sampling");
                    break;
                }

                byte avg = audioDecoder.averageMagnitude(decoded);
                // offset each average magnitude by 32
                byte scaled = (byte) (avg + 32);
                buffer.put(scaled);

                // leave a one-byte gap after each sample
                ((Buffer) buffer).position(buffer.position() + 1);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // An IOException from opening or decoding ends the stream with an error and no
            // samples.
            subscriber.onError(e);
            return;
        }
        // Copies only the written part, trailing gap included; three chunks give six bytes: s0, 0,
        // s1, 0, s2, 0.
        byte[] samples = new byte[buffer.position()];
        System.arraycopy(buffer.array(), 0, samples, 0, samples.length);

        subscriber.onNext(samples);
        subscriber.onCompleted();
    }

    private void setWaveData(byte[] samples) {
        waveView.setRawData(samples);
    }

    public void stopPlayback() {
        AudioPlayer.getInstance().stop();
    }

    /**
     * Gets the audio recording's limit.
     *
     * @return The audio recording's limit.
     */
    public int getRecordingLimit() {
        return DataManager.getInstance().getAudioLimitMs();
    }

    /**
     * If the user has reached their recording limit, show them a limit-reached dialog.
     */
    public void checkRecordingLimit() {
        // Guards against the callback arriving after release, which nulls activity, or after the
        // activity is destroyed.
        if (activity != null && !activity.isDestroyed()) {
            // Only non-premium users see the dialog and get the hit-limit flag set.
            if (!DataManager.getInstance().getUser().isPremium()) {
                PopupManager.getInstance().showFragment(activity,
                        LimitReachedDialogFragment.newInstance(LimitReachedDialogFragment.Type.AUDIO));
                DataManager.getInstance().setHitLimit(true);
            }
        }
    }

    public Recorder getRecorder() {
        return recorder;
    }
}
