/*
 * Wraps the Cloudinary SDK for media handling. It builds delivery URIs from public ids and makes
 * unique public ids. Its Observables upload or delete assets with blocking SDK calls that start on
 * subscription. Upload progress is pushed into a caller-supplied PublishSubject through
 * ProgressListener. A separate OkHttp client answers whether a URL responds to a HEAD request.
 */
package com.norsabex.capsure.services.upload;

import android.content.Context;
import android.net.Uri;
import android.support.v4.util.Pair;

import com.cloudinary.Cloudinary;
import com.cloudinary.ProgressCallback;
import com.cloudinary.Transformation;
import com.cloudinary.android.Utils;
import com.cloudinary.utils.ObjectUtils;
import com.norsabex.capsure.Application;
import com.norsabex.capsure.utils.UriUtils;

import java.io.IOException;
import java.util.Map;
import java.util.UUID;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import rx.Observable;
import rx.Subscriber;
import rx.subjects.PublishSubject;

public class CloudinaryService
{
    private final Cloudinary cloudinary;
    private final OkHttpClient httpClient;

    public CloudinaryService(Context context)
    {
        this.cloudinary = new Cloudinary(Utils.cloudinaryUrlFromContext(context));
        // Used only by isUrlReachable.
        this.httpClient = new OkHttpClient();
    }

    public Uri getThumbnailUri(String publicId)
    {
        // A null or empty id yields null instead of a URL; every URI getter here guards the same
        // way.
        if (publicId == null || publicId.isEmpty())
            return null;

        // The limit crop scales down to fit a square box without upscaling. With a longest side of
        // 1920, the image fits within 1920 by 1920.
        int side = Application.getLongestScreenSide();
        Transformation transformation = new Transformation().width(side).height(side).crop("limit");

        return UriUtils.parse(cloudinary.url()
                .publicId(publicId)
                .transformation(transformation)
                .generate());
    }

    public Uri getImageUri(String publicId)
    {
        if (publicId == null || publicId.isEmpty())
            return null;

        return UriUtils.parse(cloudinary.url()
                .publicId(publicId)
                .generate());
    }

    public Uri getCroppedImageUri(String publicId)
    {
        if (publicId == null || publicId.isEmpty())
            return null;

        // Same limit crop, but the box is the avatar size instead of the screen side.
        Transformation transformation = new Transformation()
                .width(Application.avatarSize)
                .height(Application.avatarSize)
                .crop("limit");

        return UriUtils.parse(
                cloudinary.url()
                        .publicId(publicId)
                        .transformation(transformation)
                        .generate()
        );
    }

    public Uri getAudioUri(String publicId)
    {
        if (publicId == null || publicId.isEmpty())
            return null;

        // Audio is stored under the video resource type. The appended extension selects the
        // delivered format, here mp3.
        return UriUtils.parse(cloudinary.url()
                .resourceType("video")
                .publicId(publicId)
                .generate() + ".mp3");
    }

    public Uri getCompressedVideoUri(String publicId)
    {
        if (publicId == null || publicId.isEmpty())
            return null;

        // Quality 50 asks Cloudinary for a reduced-quality rendition; the mp4 extension fixes the
        // container.
        return UriUtils.parse(cloudinary.url()
                .resourceType("video")
                .publicId(publicId)
                .transformation(new Transformation().quality(50))
                .generate() + ".mp4");
    }

    public Uri getVideoUri(String publicId)
    {
        if (publicId == null || publicId.isEmpty())
            return null;

        return UriUtils.parse(cloudinary.url()
                .resourceType("video")
                .publicId(publicId)
                .generate() + ".mp4");
    }

    public Uri getVideoThumbnailUri(String publicId)
    {
        if (publicId == null || publicId.isEmpty())
            return null;

        // Start offset 0 picks the first frame, and the jpg extension makes Cloudinary deliver it
        // as an image.
        return UriUtils.parse(cloudinary.url()
                .transformation(new Transformation().startOffset(0.0F))
                .resourceType("video")
                .publicId(publicId)
                .generate() + ".jpg");
    }

    public String newMomentPublicId(String momentId)
    {
        // The random UUID suffix makes every call unique, giving ids shaped like
        // moment/<momentId>/<uuid>.
        return "moment/" + momentId + "/" + UUID.randomUUID().toString();
    }

    public String newCommentPublicId(String momentId)
    {
        return "moment/" + momentId + "/comment/" + UUID.randomUUID().toString();
    }

    public String newUserPublicId(String userId)
    {
        return "user/" + userId + "/" + UUID.randomUUID().toString();
    }

    public Observable<String> uploadImage(String path, String publicId, PublishSubject<Pair<Long, Long>> progress)
    {
        return this.createUpload(path, publicId, "image", progress);
    }

    public Observable<String> uploadVideo(String path, String publicId, PublishSubject<Pair<Long, Long>> progress)
    {
        // Delegates to the chunked upload, the same as uploadVideoChunked.
        return this.createChunkedUpload(path, publicId, "video", progress);
    }

    public Observable<String> uploadVideoChunked(String path, String publicId, PublishSubject<Pair<Long, Long>> progress)
    {
        return this.createChunkedUpload(path, publicId, "video", progress);
    }

    private Observable<String> createUpload(String path, String publicId, String resourceType, PublishSubject<Pair<Long, Long>> progress)
    {
        // Nothing is uploaded until subscription. The upload then blocks the subscribing thread,
        // and each new subscription uploads again.
        return Observable.create((Observable.OnSubscribe<String>) subscriber -> {
            performUpload(path, publicId, resourceType, progress, subscriber);
        });
    }    @SuppressWarnings("unchecked")
    private void performUpload(String path, String publicId, String resourceType, PublishSubject progress, Subscriber subscriber)
    {
        try
        {
            Map result = cloudinary.uploader().upload(path, ObjectUtils.asMap(
                    "public_id", publicId,
                    "resource_type", resourceType
            ), new ProgressListener(progress));
            // The emitted value is the public_id from Cloudinary's result map, not the requested
            // publicId argument.
            if (result.containsKey("public_id"))
            {
                subscriber.onNext((String) result.get("public_id"));
            } else
            {
                subscriber.onError(new IOException("Unknown CDN error"));
            }
            subscriber.onCompleted();
        } catch (IOException e)
        {
            e.printStackTrace();
            subscriber.onError(e);
        }
    }

    private Observable<String> createChunkedUpload(String path, String publicId, String resourceType, PublishSubject<Pair<Long, Long>> progress)
    {
        return Observable.create((Observable.OnSubscribe<String>) subscriber -> {
            performChunkedUpload(path, publicId, resourceType, progress, subscriber);
        });
    }
    @SuppressWarnings("unchecked")
    private void performChunkedUpload(String path, String publicId, String resourceType, PublishSubject progress, Subscriber subscriber)
    {
        try
        {
            // uploadLarge sends the file in pieces of 5,500,000 bytes, so a 12,000,000-byte file
            // goes in three requests of 5.5 MB, 5.5 MB and 1 MB.
            Map result = cloudinary.uploader().uploadLarge(path, ObjectUtils.asMap(
                    "public_id", publicId,
                    "resource_type", resourceType,
                    "chunk_size", 5500000
            ), new ProgressListener(progress));
            if (result.containsKey("public_id"))
            {
                subscriber.onNext((String) result.get("public_id"));
            } else
            {
                subscriber.onError(new IOException("Unknown CDN error"));
            }
            subscriber.onCompleted();
        } catch (IOException e)
        {
            // Only IOException is caught and passed to the subscriber as an error.
            e.printStackTrace();
            subscriber.onError(e);
        }
    }

    public Observable<String> destroyImage(String publicId)
    {
        return this.createDestroy(publicId, "image");
    }

    public Observable<String> destroyVideo(String publicId)
    {
        return this.createDestroy(publicId, "video");
    }

    public Observable<String> destroyVideoAlt(String publicId)
    {
        return this.createDestroy(publicId, "video");
    }

    private Observable<String> createDestroy(String publicId, String resourceType)
    {
        return Observable.create((Observable.OnSubscribe<String>) subscriber -> {
            performDestroy(publicId, resourceType, subscriber);
        });
    }    @SuppressWarnings("unchecked")
    private void performDestroy(String publicId, String resourceType, Subscriber subscriber)
    {
        try
        {
            Map result = cloudinary.uploader().destroy(publicId, ObjectUtils.asMap(
                    "resource_type", resourceType
            ));
            // Cloudinary reports a successful delete with a result value of ok; any other value
            // becomes an error.
            if (result.get("result").equals("ok"))
            {
                subscriber.onNext((String) result.get("public_id"));
            } else
            {
                subscriber.onError(new IOException("Unknown CDN error"));
            }
            subscriber.onCompleted();
        } catch (IOException e)
        {
            e.printStackTrace();
            subscriber.onError(e);
        }
    }

    /**
     * Returns true only for a 2xx status; a null URL or any IOException gives false. execute
     * blocks, so call this off the main thread.
     */
    public boolean isUrlReachable(String urlAlt)
    {
        if (urlAlt == null)
            return false;

        Request request = new Request.Builder()
                .url(urlAlt)
                .method("HEAD", null)
                .build();

        try
        {
            Response response = httpClient.newCall(request).execute();
            // Closing releases the connection; the status code stays on the Response, so
            // isSuccessful can still be read.
            response.close();
            return response.isSuccessful();
        } catch (IOException e)
        {
            return false;
        }
    }

    public boolean isCloudinaryUrl(String url)
    {
        // Plain substring test for the Cloudinary delivery host, so the host anywhere in the
        // string matches.
        return url != null && url.contains("res.cloudinary.com");
    }

    /**
     * Forwards each (uploaded, total) pair to the subject and completes it once uploaded equals
     * total. With a total of 1000, it emits (400,1000) and then (1000,1000), then completes. A
     * null subject turns progress off.
     */
    private class ProgressListener implements ProgressCallback {
        private final PublishSubject<Pair<Long, Long>> subject;

        public ProgressListener(PublishSubject<Pair<Long, Long>> subject) {
            this.subject = subject;
        }

        @Override
        public void onProgress(long uploaded, long total) {
            if (subject == null) {
                return;
            }
            subject.onNext(new Pair<>(uploaded, total));
            if (uploaded == total) {
                subject.onCompleted();
            }
        }
    }
}
