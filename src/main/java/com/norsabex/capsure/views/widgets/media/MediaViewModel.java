package com.norsabex.capsure.views.widgets.media;

import android.databinding.ObservableField;
import android.net.Uri;

/**
 * Bindable cover image and caption for a media item.
 */
public interface MediaViewModel {

  ObservableField<Uri> getCoverUri();

  ObservableField<String> getCaption();
}
