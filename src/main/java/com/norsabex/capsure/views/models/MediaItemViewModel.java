/*
 * Wraps a media item as up to three uris for display and moves them between screens as a
 * Parcelable. Server items carry either a Cloudinary key, from which the uploader derives
 * thumbnail, compressed and full video uris, or a full url used directly; local MediaItem2 records
 * map to file uris. The static helpers convert whole arrays, giving each model its array index as
 * position.
 */
package com.norsabex.capsure.views.models;

import android.databinding.ObservableField;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.norsabex.capsure.managers.DataManager;
import com.norsabex.capsure.managers.media.MediaType;
import com.norsabex.capsure.models.MediaItem;
import com.norsabex.capsure.models.MediaItem2;
import com.norsabex.capsure.services.upload.CloudinaryService;
import com.norsabex.capsure.utils.UriUtils;

import java.util.ArrayList;

/**
 * wrapper to allow api models to work in android
 */

public class MediaItemViewModel implements Parcelable {
    /**
     * Images only ever fill primaryUri; videos fill primary and secondary, and tertiary only when
     * a Cloudinary key is available.
     */
    public final ObservableField<Uri> primaryUri = new ObservableField<>();
    public final ObservableField<Uri> secondaryUri = new ObservableField<>();
    public final ObservableField<Uri> tertiaryUri = new ObservableField<>();
    public int position = 0;


    public MediaItemViewModel(Uri uri) {
        primaryUri.set(uri);
    }

    /**
     * Reads the three uris and the position in the same order writeToParcel writes them; changing
     * one order without the other corrupts restored items.
     */
    protected MediaItemViewModel(Parcel in) {
        primaryUri.set((Uri) in.readParcelable(Uri.class.getClassLoader()));
        secondaryUri.set((Uri) in.readParcelable(Uri.class.getClassLoader()));
        tertiaryUri.set((Uri) in.readParcelable(Uri.class.getClassLoader()));
        position = in.readInt();
    }


    public MediaItemViewModel(MediaItem item, int position, DataManager dataManager) {

        CloudinaryService cloudinaryService = dataManager.getService().getMediaUploader();
        Uri uri = UriUtils.parse(item.url);

        // A url that fails to parse or lacks a scheme is taken as a Cloudinary key, such as a bare
        // public id instead of an https address; a null url always takes the other branch.
        if ((uri == null || uri.getScheme() == null) && item.url != null) {
            // we have the cloudinary name, so get the cloudinary uris
            if (item.type == MediaType.VIDEO) {
                primaryUri.set(cloudinaryService.getVideoThumbnailUri(item.url));
                secondaryUri.set(cloudinaryService.getCompressedVideoUri(item.url));
                tertiaryUri.set(cloudinaryService.getVideoUri(item.url));
            } else {
                primaryUri.set(cloudinaryService.getThumbnailUri(item.url));
                secondaryUri.set(null);
                tertiaryUri.set(null);
            }
        } else {
            // we have a full url, so use it to make uris
            if (item.type == MediaType.VIDEO) {
                // Videos with a full url use the separate thumbnail field for the still image and
                // the url itself as the playable uri.
                primaryUri.set(UriUtils.parse(item.thumbnail));
                secondaryUri.set(uri);
                tertiaryUri.set(null); // no full video since we don't have the cloudinary key
            } else {
                primaryUri.set(uri);
                secondaryUri.set(null);
                tertiaryUri.set(null);
            }
        }

        this.position = position;
    }


    public MediaItemViewModel(MediaItem2 item, int position) {

        if (item.type == MediaType.VIDEO) {
            // Local videos take their primary uri from item.title and their playable uri from
            // item.path, both turned into file uris.
            primaryUri.set(UriUtils.toFileUri(item.title));
            secondaryUri.set(UriUtils.toFileUri(item.path));
            tertiaryUri.set(null); // no full video since we don't have the cloudinary key
        } else {
            primaryUri.set(UriUtils.toFileUri(item.path));
            secondaryUri.set(null);
            tertiaryUri.set(null);
        }

        this.position = position;
    }

    public static final Parcelable.Creator<MediaItemViewModel> CREATOR = new Parcelable.Creator<MediaItemViewModel>() {
        @Override
        public MediaItemViewModel createFromParcel(Parcel in) {
            return new MediaItemViewModel(in);
        }

        @Override
        public MediaItemViewModel[] newArray(int size) {
            return new MediaItemViewModel[size];
        }
    };

    /**
     * Each model's position is its index in the array; an empty array yields an empty list.
     */
    public static ArrayList<MediaItemViewModel> fromMediaRecords(MediaItem2[] items) {
        ArrayList<MediaItemViewModel> list = new ArrayList<>();
        for (int i = 0; i < items.length; i++) {
            MediaItem2 item = items[i];
            MediaItemViewModel viewModel = new MediaItemViewModel(item, i);
            list.add(viewModel);
        }
        return list;
    }


    public static ArrayList<MediaItemViewModel> fromMediaItems(MediaItem[] items, DataManager dataManager) {
        ArrayList<MediaItemViewModel> list = new ArrayList<>();
        for (int i = 0; i < items.length; i++) {
            MediaItem item = items[i];
            MediaItemViewModel viewModel = new MediaItemViewModel(item, i, dataManager);
            list.add(viewModel);
        }
        return list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable accepts null, so unset secondary and tertiary uris round-trip as null.
        dest.writeParcelable(primaryUri.get(), flags);
        dest.writeParcelable(secondaryUri.get(), flags);
        dest.writeParcelable(tertiaryUri.get(), flags);
        dest.writeInt(position);
    }
}
