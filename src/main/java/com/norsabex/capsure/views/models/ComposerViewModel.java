/*
 * Holds the text and optional media of a post being written.
 */
package com.norsabex.capsure.views.models;

import android.databinding.ObservableField;

import com.norsabex.capsure.models.MediaItem2;
import com.norsabex.capsure.utils.SpanTextUtils;

public class ComposerViewModel {
    public final ObservableField<String> text = new ObservableField<>();
    public final ObservableField<Boolean> ready = new ObservableField<>(false);
    public MediaItem2 mediaItem;

    public void clear() {
        this.text.set(null);
        mediaItem = null;
        this.ready.set(true);
    }

    /**
     * Passes only when ready is true and there is media, or non-empty text of at most 1000
     * characters; media alone suffices even with empty text.
     */
    public boolean isValid() {
        String text = this.text.get();
        return this.ready.get() &&
                (this.hasMedia() || (SpanTextUtils.isNotEmpty(text) && text.length() <= 1000));
    }

    public boolean hasMedia() {
        return mediaItem != null;
    }
}
