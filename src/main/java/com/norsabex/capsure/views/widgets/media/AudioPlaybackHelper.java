/*
 * Per-control state around the AudioPlayer singleton: play registers this helper with a fresh
 * ProgressObserver, and the player's reports flow back through that observer to onProgress and
 * onStopped on the main thread. Two flags carry the state: playing is true from play until
 * onStopped, and started marks the first real position report of a playback. Attached views and
 * listeners are all optional and are touched only when set. The seek bar also sends the user's
 * drags back to the player as a fraction of the length.
 */
package com.norsabex.capsure.views.widgets.media;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.norsabex.capsure.managers.media.AudioPlayer;
import com.norsabex.capsure.utils.SpanTextUtils;

import rx.Observer;

/**
 * Plays one audio uri through the shared AudioPlayer for an audio control and mirrors the playback
 * on the control's attached views: the loading view shows while the audio prepares, the seek bar
 * follows (and seeks) the position, and the text view shows the elapsed time while playing and
 * the length once it is known. Listeners hear when playback prepares, starts and stops; starting
 * another playback anywhere stops this one.
 */
public class AudioPlaybackHelper {

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Uri mediaUri;
    private TextView textView;
    private SeekBar seekBar;
    private View loadingView;
    private boolean autoPlay;
    private boolean playing;
    private boolean started;
    private Runnable onPreparingListener;
    private Runnable onStartedListener;
    private Runnable onStoppedListener;
    private ProgressObserver currentObserver;

    public AudioPlaybackHelper(Context context) {
        this.context = context;
    }

    /**
     * A new uri stops the current playback of this helper. With auto play on, it starts at once.
     */
    public void setMediaUri(Uri mediaUri) {
        // A null old uri with a null new one, or two equal uris, count as unchanged, so setting
        // the same uri again leaves a running playback alone.
        boolean changed = this.mediaUri == null ? mediaUri != null : !this.mediaUri.equals(mediaUri);
        if (!changed) return;
        // stop runs before the uri is replaced, so the old playback ends and the views are reset
        // first.
        stop();
        this.mediaUri = mediaUri;
        if (seekBar != null) seekBar.setProgress(0);
        if (autoPlay && mediaUri != null) {
            play();
        }
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    public void setSeekBar(SeekBar seekBar) {
        this.seekBar = seekBar;
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                if (playing && bar.getMax() > 0) {
                    // Seeks by fraction, e.g. progress 30000 of max 120000 sends 0.25. This
                    // happens only while this helper is playing and the max is above 0; at other
                    // times a drag just moves the bar.
                    AudioPlayer.getInstance().seekTo(AudioPlaybackHelper.this, bar.getProgress() / (float) bar.getMax());
                }
            }
        });
    }

    public void setView(View view) {
        this.loadingView = view;
        // The loading view starts hidden, and only a loading report shows it.
        view.setVisibility(View.GONE);
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setOnPreparingListener(Runnable listener) {
        this.onPreparingListener = listener;
    }

    public void setOnStartedListener(Runnable listener) {
        this.onStartedListener = listener;
    }

    public void setOnStoppedListener(Runnable listener) {
        this.onStoppedListener = listener;
    }

    /**
     * Does nothing without a uri or while this helper is already playing.
     */
    public void play() {
        if (mediaUri == null || playing) return;
        // playing and currentObserver are set before the player is called, so reports for this
        // observer are accepted. When play returns false, the helper is left not playing.
        playing = true;
        started = false;
        ProgressObserver observer = new ProgressObserver();
        currentObserver = observer;
        if (!AudioPlayer.getInstance().play(this, context, mediaUri, observer)) {
            playing = false;
        }
    }

    /**
     * Stops only a playback this helper started.
     */
    public void stop() {
        if (playing) {
            // onStopped is called directly, so views and listener are reset without waiting for a
            // report. Its playing guard keeps a later onCompleted from running the reset twice.
            AudioPlayer.getInstance().stop();
            onStopped();
        }
    }

    private void onProgress(int position, int duration) {
        // Reports that arrive after a stop are ignored.
        if (!playing) return;
        if (position < 0) {
            // (-1, -1): the audio is loading
            if (loadingView != null) loadingView.setVisibility(View.VISIBLE);
            if (onPreparingListener != null) onPreparingListener.run();
            return;
        }
        // The first non-negative report of a playback ends the loading state and fires the started
        // listener once; play and onStopped clear started again.
        if (!started) {
            started = true;
            if (loadingView != null) loadingView.setVisibility(View.GONE);
            if (onStartedListener != null) onStartedListener.run();
        }
        if (seekBar != null) {
            seekBar.setMax(duration);
            seekBar.setProgress(position);
        }
        if (textView != null) {
            // Shows the position once it is past 0 and the length while it is 0, e.g. (0, 95000)
            // shows 95000 and (12000, 95000) shows 12000, each formatted by formatDuration.
            textView.setText(SpanTextUtils.formatDuration(position > 0 ? position : duration));
        }
    }

    private void onStopped() {
        // The guard makes the reset and the stopped listener run once per playback, whichever of
        // stop, onCompleted or onError comes first.
        if (!playing) return;
        playing = false;
        started = false;
        if (loadingView != null) loadingView.setVisibility(View.GONE);
        if (seekBar != null) seekBar.setProgress(0);
        if (onStoppedListener != null) onStoppedListener.run();
    }

    /**
     * The player reports from a background thread; every report is handled on the main thread.
     */
    private class ProgressObserver implements Observer<Pair<Integer, Integer>> {
        @Override
        public void onNext(Pair<Integer, Integer> progress) {
            mainHandler.post(() -> {
                // currentObserver is compared when the posted task runs, so reports from an
                // observer replaced by a later play are dropped.
                if (currentObserver == this) onProgress(progress.first, progress.second);
            });
        }

        @Override
        public void onCompleted() {
            mainHandler.post(() -> {
                if (currentObserver == this) onStopped();
            });
        }

        @Override
        public void onError(Throwable e) {
            mainHandler.post(() -> {
                if (currentObserver == this) onStopped();
            });
        }
    }
}
