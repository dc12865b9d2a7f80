/*
 * Static setters that each take a target view and a value and apply it: enabled or activated
 * state, listeners, HTML text, state-dependent tints and image loads. The tint setters build
 * ColorStateList objects in which the first matching state spec wins, with an empty spec last as
 * the catch-all. The image setters pass the Uri to ImageLoader or CropImageView.
 */
package com.norsabex.capsure.utils.binding;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ImageViewCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.SwitchCompat;
import android.text.Html;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.capsure.capsure.R;
import com.norsabex.capsure.utils.AppContext;
import com.norsabex.capsure.utils.image.ImageLoader;
import com.norsabex.capsure.views.animations.ViewAnimations;
import com.norsabex.capsure.views.widgets.FeedPhotoImageView;
import com.theartofdev.edmodo.cropper.CropImageView;

public class BindingAdapters
{
    public static void setViewEnabled(View view, Boolean value) {
        view.setEnabled(value);
    }

    public static void setHtmlText(TextView textView, String htmltext) {
        // A null string leaves the current text in place.
        if (htmltext != null) {
            textView.setText(Html.fromHtml(htmltext));
        }
    }

    public static void setOnEditorAction(EditText view, TextView.OnEditorActionListener listener) {
        view.setOnEditorActionListener(listener);
    }

    public static void setOnCheckedChange(CompoundButton view, CompoundButton.OnCheckedChangeListener listener) {
        view.setOnCheckedChangeListener(listener);
    }

    public static void setOnRefresh(SwipeRefreshLayout view, SwipeRefreshLayout.OnRefreshListener listener) {
        view.setOnRefreshListener(listener);
    }

    public static void setButtonTint(AppCompatButton view, int tint) {
        int disabledTint = AppContext.getInstance().getColor(R.color.buttonDisabledHalfTransparent);
        // A spec of minus state_enabled matches when the view is disabled and maps to the
        // half-transparent colour. The empty spec matches every other state and must stay last,
        // because ColorStateList uses the first spec that matches.
        view.setSupportBackgroundTintList(new ColorStateList(new int[][] {
                new int[] {-android.R.attr.state_enabled},
                new int[] {}
        }, new int[] {
                disabledTint,
                tint
        }));
    }

    public static void setBackgroundTint(View view, int tint) {
        // A single empty spec gives the same tint in every state.
        ViewCompat.setBackgroundTintList(view, new ColorStateList(new int[][] {
                new int[] {}
        }, new int[] {
                tint
        }));
    }

    /**
     * Tints the background in every state, like setBackgroundTint.
     */
    public static void setTint(View view, int tint) {
        setBackgroundTint(view, tint);
    }

    /**
     * Tints the icon, not the background, so the button still shows on a bar of the same colour.
     */
    public static void setTintColor(ImageView view, int tint) {
        ImageViewCompat.setImageTintList(view, ColorStateList.valueOf(tint));
    }

    /**
     * A null value counts as not active.
     */
    public static void setActive(View view, Boolean value) {
        view.setActivated(Boolean.TRUE.equals(value));
    }

    /**
     * Puts the drawable before the text; 0 removes it.
     */
    public static void setIcon(TextView view, int icon) {
        view.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
    }

    /**
     * Same state mapping as setButtonTint, applied to image buttons.
     */
    public static void setImageButtonTint(AppCompatImageButton view, int tint) {
        int disabledTint = AppContext.getInstance().getColor(R.color.buttonDisabledHalfTransparent);
        view.setSupportBackgroundTintList(new ColorStateList(new int[][] {
                new int[] {-android.R.attr.state_enabled},
                new int[] {}
        }, new int[] {
                disabledTint,
                tint
        }));
    }

    public static void selectTab(TabLayout view, int index, int mode) {
        // TabLayout reads these two ints as the normal and the selected text colour.
        view.setTabTextColors(index, mode);
    }

    public static void setSwitchTint(SwitchCompat view, int tint) {
        // The thumb is dark grey when unchecked and uses the tint when checked.
        view.setThumbTintList(new ColorStateList(new int[][] {
                new int[] {-android.R.attr.state_checked},
                new int[] {}
        }, new int[] {
                AppContext.getInstance().getColor(R.color.backgroundDarkGrey),
                tint
        }));
        // The unchecked track is light grey. The checked track is the tint at alpha 96 of 255,
        // about 38% opacity.
        view.setTrackTintList(new ColorStateList(new int[][] {
                new int[] {-android.R.attr.state_checked},
                new int[] {}
        }, new int[] {
                AppContext.getInstance().getColor(R.color.backgroundLightGrey),
                Color.argb(96, Color.red(tint), Color.green(tint), Color.blue(tint))
        }));
    }

    public static void applyView(View view, Object value) {
        // The value is ignored; every call starts the delayed expand animation.
        ViewAnimations.expandAfterDelay(view);
    }

    public static void setImageUri(CropImageView view, Uri uri) {
        // CropImageView loads the image off the calling thread.
        view.setImageUriAsync(uri);
    }

    /**
     * Each image setter passes its arguments in reverse order to the ImageLoader method of the
     * same name.
     */
    public static void loadImage(ImageView view, Uri uri) {
        ImageLoader.loadImage(uri, view);
    }

    public static void loadThumbnail(ImageView view, Uri uri) {
        ImageLoader.loadThumbnail(uri, view);
    }

    public static void loadAvatar(ImageView view, Uri uri) {
        ImageLoader.loadAvatar(uri, view);
    }

    public static void loadPhotoWithPlaceholder(FeedPhotoImageView view, Uri uri, Drawable placeholder) {
        ImageLoader.loadPhotoWithPlaceholder(uri, view, placeholder);
    }

    public static void loadImageCached(ImageView view, Uri uri) {
        ImageLoader.loadImageCached(uri, view);
    }
}
