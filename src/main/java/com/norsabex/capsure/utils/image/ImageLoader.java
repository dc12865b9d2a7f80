/*
 * Wraps Picasso requests in static helpers that differ only in their scaling, placeholder and fade
 * options. The view methods load asynchronously and tie each request to its ImageView. preload
 * only warms the caches, and the Observable methods run a blocking get when subscribed.
 */
package com.norsabex.capsure.utils.image;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.norsabex.capsure.utils.AppContext;
import com.squareup.picasso.Picasso;

import rx.Observable;

/**
 * Loads images from file, content and web URIs into views or as bitmaps, through Picasso's memory
 * and disk caches. A null URI clears the view.
 */
public class ImageLoader {

    public static void load(Uri uri, ImageView view) {
        // Picasso.with returns one shared instance, so every helper here uses the same memory and
        // disk caches whatever context it is given.
        Picasso.with(view.getContext()).load(uri).into(view);
    }

    public static void load(Uri uri, ImageView view, int placeholderId) {
        Picasso.with(view.getContext()).load(uri).placeholder(placeholderId).into(view);
    }

    /**
     * The whole image, scaled down to fit the view once it is laid out.
     */
    public static void loadImage(Uri uri, ImageView view) {
        // fit holds the request until the view has a non-zero size and then resizes the image to
        // that size. centerInside keeps the whole image inside those bounds.
        Picasso.with(view.getContext()).load(uri).fit().centerInside().into(view);
    }

    /**
     * Fills the view, cropping what does not fit.
     */
    public static void loadThumbnail(Uri uri, ImageView view) {
        Picasso.with(view.getContext()).load(uri).fit().centerCrop().into(view);
    }

    public static void loadAvatar(Uri uri, ImageView view) {
        Picasso.with(view.getContext()).load(uri).fit().centerCrop().into(view);
    }

    public static void loadPhotoWithPlaceholder(Uri uri, ImageView view, Drawable placeholder) {
        // With no placeholder this falls back to loadImage, which gives the same fit and
        // centerInside scaling.
        if (placeholder != null) {
            Picasso.with(view.getContext()).load(uri).placeholder(placeholder).fit().centerInside().into(view);
        } else {
            loadImage(uri, view);
        }
    }

    /**
     * Shows the copy kept in the memory cache at once, without the fade in.
     */
    public static void loadImageCached(Uri uri, ImageView view) {
        Picasso.with(view.getContext()).load(uri).noFade().into(view);
    }

    public static void loadInto(Uri uri, int width, int height, ImageView view) {
        // resize takes pixels, and centerCrop then crops to exactly width by height.
        Picasso.with(view.getContext()).load(uri).resize(width, height).centerCrop().into(view);
    }

    /**
     * For a view not measured yet: the load waits until the view has its size.
     */
    public static void loadPlaceholder(Uri uri, ImageView view) {
        Picasso.with(view.getContext()).load(uri).fit().centerCrop().into(view);
    }

    /**
     * Fills the caches so that a later loadInto with the same size shows at once.
     */
    public static void preload(Uri uri, int width, int height, Context context) {
        // A null URI is skipped because here there is no view to clear.
        if (uri != null) {
            Picasso.with(context).load(uri).resize(width, height).centerCrop().fetch();
        }
    }

    /**
     * Loads the full bitmap when subscribed, on the subscribing thread, which must not be the
     * main thread.
     */
    public static Observable<Bitmap> loadBitmap(Uri uri) {
        // fromCallable defers the work until subscription, and an exception thrown by get, such as
        // an IOException, reaches the subscriber as onError.
        return Observable.fromCallable(() -> Picasso.with(AppContext.getInstance().getAppContext()).load(uri).get());
    }

    /**
     * Like loadBitmap, scaled down to fit the screen width.
     */
    public static Observable<Bitmap> loadPhoto(Uri uri, Resources resources) {
        // The width is read when loadPhoto is called, not at subscription. A square of that side
        // with centerInside keeps the aspect ratio, so a 4000x3000 photo on a 1080-pixel-wide
        // screen comes out as 1080x810.
        int side = resources.getDisplayMetrics().widthPixels;
        return Observable.fromCallable(() -> Picasso.with(AppContext.getInstance().getAppContext())
                .load(uri).resize(side, side).centerInside().get());
    }
}
