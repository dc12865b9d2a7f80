package com.norsabex.capsure.views.widgets.media;

import android.databinding.ObservableField;
import android.net.Uri;

/**
 * Bindable audio URI and caption for a media item.
 */
public interface MediaViewModel {

  ObservableField<Uri> getAudioUri();

  ObservableField<String> getCaption();
}
