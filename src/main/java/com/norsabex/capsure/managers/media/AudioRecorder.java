/*
 * Records microphone audio as AAC in an MPEG-4 container to one fixed file in the activity's
 * external cache, reporting results through a MediaCallback listener. start builds and prepares a
 * fresh MediaRecorder through prepareRecorder, stop finalizes the file, measures its length and
 * reports it, and release frees the recorder. Every recording overwrites the same file, and getUri
 * returns that path whether or not a recording exists. discard deletes the file once recording has
 * stopped.
 */
package com.norsabex.capsure.managers.media;

import android.app.Activity;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.util.Log;

import com.norsabex.capsure.utils.FileUtils;
import com.norsabex.capsure.utils.UriUtils;

import java.io.File;
import java.io.IOException;

/**
 * A base class to handle recording audio.
 */
public class AudioRecorder implements Recorder {

    protected final Activity activity;
    private MediaRecorder mediaRecorder;
    /**
     * True only between a successful MediaRecorder.start and the following stop.
     */
    private boolean recording;
    private MediaCallback listener;
    /**
     * Points to the fixed cache file once prepareRecorder has run, and is cleared by discard.
     */
    private File outputFile;

    public AudioRecorder(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean start() {
        // Refuses to start a second recording over a running one.
        if (isRecording()) {
            // still recording
            return false;
        }
        if (prepareRecorder()) {
            try {
                mediaRecorder.start();
                recording = true;
                return true;
            } catch (Exception e) {
                // A failed start leaves recording false and reports nothing to the listener.
                return false;
            }
        }
        return false;
    }

    @Override
    public void stop() {
        if (isRecording()) {
            // MediaRecorder.stop can throw, for example when stopped very soon after start; then
            // the listener is not called, but recording is still reset and the recorder released.
            try {
                mediaRecorder.stop();
                if (listener != null) {
                    // The file is only finalized by stop, so its duration is measured after that
                    // call.
                    listener.onVideoSaved(outputFile, MediaType.AUDIO, null, getDurationSeconds(outputFile));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            recording = false;
        }
        // Runs even when not recording, so stop also frees a recorder left prepared by a failed
        // start.
        release();
    }

    public boolean isRecording() {
        return recording;
    }

    @Override
    public Uri getUri() {
        File file = createOutputFile();
        // When storage is not mounted, null is passed to UriUtils.parse.
        return UriUtils.parse(file != null ? file.getAbsolutePath() : null);
    }

    @Override
    public boolean discard() {
        // Only discards once stopped and a file exists; a second call returns false because
        // outputFile is cleared.
        if (outputFile != null && !recording) {
            outputFile.delete();
            if (listener != null) {
                listener.onMediaSaved(outputFile, MediaType.AUDIO);
            }
            outputFile = null;
            return true;
        }
        return false;
    }

    public void setListener(MediaCallback listener) {
        this.listener = listener;
    }

    private int getDurationSeconds(File file) {
        // Opens a throwaway player synchronously just to read the duration; the finally block
        // releases it on every path.
        MediaPlayer audioPlayer = new MediaPlayer();
        try {
            audioPlayer.setDataSource(file.getAbsolutePath());
            audioPlayer.prepare();
            int duration = audioPlayer.getDuration();
            // Rounds to the nearest second, e.g. 2499 ms gives 2 and 2500 ms gives 3.
            return (int) Math.round(duration / 1000.0);
        } catch (IOException e) {
            return 0;
        } finally {
            audioPlayer.release();
        }
    }

    /**
     * Prep audio recorder.
     */
    private boolean prepareRecorder() {
        try {
            mediaRecorder = new MediaRecorder();
            // MediaRecorder needs this order: source, then output format, then file and encoder,
            // then prepare.
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            // Step 2: Set the output format
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            // Step 3: Set the output file.
            outputFile = createOutputFile();
            // With no mounted storage the listener gets a FILE_ERROR and no exception is thrown.
            if (outputFile == null) {
                if (listener != null) {
                    listener.onError(new MediaError(MediaError.Type.FILE_ERROR, null));
                }
                return false;
            }
            mediaRecorder.setOutputFile(outputFile.toString());
            // Step 4: Set encoder.
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mediaRecorder.prepare();
            return true;
        } catch (Exception e) {
            Log.d("AudioManager", "IllegalStateException preparing MediaRecorder: " + e.getMessage());
            // Frees the half-configured recorder before reporting an UNKNOWN_ERROR with the cause.
            release();
            if (listener != null) {
                listener.onError(new MediaError(MediaError.Type.UNKNOWN_ERROR, e));
            }
        }
        return false;
    }

    /**
     * Create the file reference.
     *
     * @return The file reference pointing to the temporary audio file, or null if external storage is not mounted.
     */
    private File createOutputFile() {
        if (!FileUtils.isExternalStorageMounted()) {
            return null;
        }
        File rootFolder = activity.getExternalCacheDir();
        return new File(rootFolder, "temp_audio.3gp");
    }

    /**
     * Release media recorder.
     */
    public void release() {
        if (mediaRecorder != null) {
            mediaRecorder.reset();
            mediaRecorder.release();
            // Nulling lets the next start build a fresh recorder and makes repeated release calls
            // harmless.
            mediaRecorder = null;
        }
    }

}
