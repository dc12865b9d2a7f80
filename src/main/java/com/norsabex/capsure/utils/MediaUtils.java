/*
 * Media helpers for the gallery, new capture files, downloads and image processing. queryImages
 * reads image paths from the MediaStore. createMediaFile builds timestamped photo or video paths
 * under the public Pictures folder, which downloadMedia uses as its DownloadManager destination.
 * resizeImage and rotateImage wrap blocking decode and encode work in Observables. Those
 * Observables run only on subscription, on the subscribing thread, and report the output path or
 * an error. getExifRotation and getRealPathFromUri are shared by those pipelines to read
 * orientation and resolve content URIs to file URIs.
 */
package com.norsabex.capsure.utils;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import com.capsure.capsure.R;
import com.norsabex.capsure.managers.DataManager;
import com.norsabex.capsure.managers.PopupManager;
import com.norsabex.capsure.managers.media.MediaType;
import com.norsabex.capsure.utils.image.ImageRotator;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import rx.Observable;
import rx.Subscriber;

public class MediaUtils
{
    /**
     * Shared formatter for file-name timestamps; SimpleDateFormat is not thread-safe, so
     * concurrent calls to createMediaFile share this instance.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat( "yyyyMMdd_HHmmss", Locale.getDefault() );


    // region Gallery

    public static Cursor queryImages ( Activity activity )
    {
        // A count of 0 means no limit.
        return MediaUtils.queryImages( activity, 0 );
    }

    public static Cursor queryImages ( Activity activity, int count )
    {
        final String[] projection = {
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME
        };

        final Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // The limit is appended to the sort order, e.g. count 20 gives "date_added desc limit 20";
        // 0 or a negative count gives just "date_added desc".
        final String sort = "date_added desc" + ( ( count > 0 ) ? " limit " + count : "" );
        Cursor cursor = null;

        try
        {
            // Returns null when storage permission is missing, so callers must check the cursor
            // before use.
            cursor = activity.getContentResolver().query( uri, projection, null, null, sort );
        }
        catch( SecurityException e )
        {
            // Without access to the media store no cursor is returned.
        }

        return cursor;
    }

    // endregion


    // region Create Media Files

    public static File createMediaFile ( MediaType type, String folderName )
    {
        // Null signals that no external storage is available; downloadMedia turns this into an
        // error toast.
        if ( ! FileUtils.isExternalStorageMounted() )
        {
            return null;
        }

        // Spaces become underscores in the folder name, e.g. "My App" becomes "My_App".
        String folder = folderName.replace( ' ', '_' );
        final File folderFile = new File( Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES ), folder );

        // A folder that cannot be created yields null rather than a path that could not be
        // written.
        if ( ! folderFile.exists() )
        {
            if ( ! folderFile.mkdirs() )
            {
                Log.d( "CameraManager", "failed to create directory" );
                return null;
            }
        }

        File file;
        // The timestamp uses the yyyyMMdd_HHmmss pattern, so two calls within the same second and
        // type produce the same path.
        String date = dateFormat.format( new Date() );

        if ( type == MediaType.PHOTO )
        {
            file = new File( folderFile.getPath() + File.separator + "IMG_" + date + ".jpg" );
        }
        else if ( type == MediaType.VIDEO )
        {
            file = new File( folderFile.getPath() + File.separator + "VID_" + date + ".mp4" );
        }
        else
        {
            // Any type other than PHOTO or VIDEO gets no file.
            return null;
        }

        return file;
    }

    public static boolean downloadMedia ( final Context context, final Uri uri,
                                          MediaType type, String mediaKey )
    {
        return MediaUtils.downloadMedia( context, uri, type, mediaKey, false );
    }

    /**
     * Enqueues a system download into a new media file. The download id is cached with mediaKey so
     * the completed download can be matched later. Returns true once enqueued and shows a toast
     * either way.
     */
    public static boolean downloadMedia ( final Context context, final Uri uri,
                                          MediaType type, String mediaKey, boolean showWhileDownloading )
    {
        DownloadManager downloadManager = (DownloadManager) context.getSystemService( Context.DOWNLOAD_SERVICE );
        DownloadManager.Request request = new DownloadManager.Request( uri );

        // VISIBLE shows the notification only while downloading; VISIBLE_NOTIFY_COMPLETED also
        // keeps it after completion.
        if ( showWhileDownloading )
        {
            request.setNotificationVisibility( DownloadManager.Request.VISIBILITY_VISIBLE );
        }
        else
        {
            request.setNotificationVisibility( DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED );
        }

        // The app name is used as the Pictures subfolder, so downloads land next to captured
        // media.
        File file = MediaUtils.createMediaFile( type, context.getString( R.string.app_name ) );

        if ( file != null )
        {
            request.setDestinationUri( Uri.fromFile( file ) );
            long downloadId = downloadManager.enqueue( request );
            // The id comes from enqueue, so caching must follow it; the key links the finished
            // download back to its media.
            DataManager.getInstance().cacheMediaKey( downloadId, mediaKey );

            final PopupManager popupManager = PopupManager.getInstance();
            popupManager.showToastResource(R.string.message_progress_download_started );

            return true;
        }
        else
        {
            final PopupManager popupManager = PopupManager.getInstance();
            popupManager.showToastResource( R.string.message_media_file_error );
        }

        return false;
    }

    // endregion


    // region Resize

    private final static int MAX_IMAGE_SIZE = 2560;

    /**
     * The resize work does not start until subscription and then runs on the subscribing thread,
     * since the Picasso get() call blocks.
     */
    public static Observable<String> resizeImage ( final Context context, final Uri origin, final File output )
    {
        return Observable.create( subscriber -> MediaUtils.resizeImageAsync( origin, context, output, subscriber ) );
    }

    private static void resizeImageAsync( final Uri origin,
                                          final Context context,
                                          final File output,
                                          final Subscriber<? super String> subs )
    {
        try
        {
            // Get real file uri.
            Uri realUri = MediaUtils.getRealPathFromUri( origin, context );
            // Falls back to the original URI when the content lookup yields no file path.
            Uri uri = ( realUri != null ) ? realUri : origin ;

            // Get image dimensions.
            final BitmapFactory.Options options = new BitmapFactory.Options();
            // A bounds-only decode reads width and height without loading pixels, keeping memory
            // low for large images.
            options.inJustDecodeBounds = true;
            InputStream is = UriUtils.openStream( uri, context );

            try
            {
                BitmapFactory.decodeStream( is, null, options );
            }
            finally
            {
                FileUtils.closeQuietly( is );
            }

            // Fits the image inside a 2560 box keeping its aspect ratio. 4000x3000 gives ratio
            // 0.75, so the target is 2560x1920. 3000x4000 gives ratio about 1.33, so the target is
            // 1920x2560.
            double ratio = options.outHeight / (double) options.outWidth;
            int width = MAX_IMAGE_SIZE;
            int height = MAX_IMAGE_SIZE;

            // Get resize sizes.
            if ( ratio > 1 )
            {
                width = (int) ( MAX_IMAGE_SIZE / ratio );
            }
            else
            {
                height = (int) ( MAX_IMAGE_SIZE * ratio );
            }
            // Images smaller than the box are never enlarged. 800x600 computes 2560x1920, then is
            // capped to 800x600.
            width = Math.min( width, options.outWidth );
            height = Math.min( height, options.outHeight );

            // Check for rotation changes
            int rotation = getExifRotation( context, uri );

            // If rotation is 90 or 270, switch width and height, for resize.
            if ( rotation == 90 || rotation == 270 )
            {
                // Width and height are exchanged for a 90 or 270 rotation, e.g. a 2560x1920 target
                // becomes 1920x2560.
                int aux = width;
                width = height;
                height = aux;
            }

            // Resize image based on given sizes and save it.
            if ( FileUtils.saveBitmap(
                    com.squareup.picasso.Picasso.with( context ).load( uri ).resize( width, height ).get(),
                    output, Bitmap.CompressFormat.JPEG, 40 ) )
            {
                subs.onNext( output.getAbsolutePath() );
                subs.onCompleted();
            }
            else
            {
                subs.onError(new IOException("Failed saving resized file."));
            }
        }
        catch ( IOException | OutOfMemoryError e )
        {
            // Only IOException and OutOfMemoryError become onError; other exceptions propagate out
            // of the subscribe call.
            subs.onError( e );
        }
    }


    /**
     * Trusts the resolver's MIME type when present, e.g. "image/png" gives true and "video/mp4"
     * gives false. Without a type, the stream is bounds-decoded and counts as an image only if
     * both dimensions are positive.
     */
    public static boolean isImageUri ( Context context, Uri uri )
    {
        ContentResolver cr = context.getContentResolver();
        String contentType = cr.getType( uri );

        if ( contentType != null )
        {
            return contentType.startsWith("image/");
        }
        else
        {
            // Try to decode the uri to a bitmap using a minimal approach.

            InputStream is = null;

            try
            {
                is = cr.openInputStream( uri );

                if ( is != null )
                {
                    final BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeStream( is, null, options );

                    return ( options.outWidth > 0 && options.outHeight > 0 );
                }
            }
            catch ( IOException e )
            {
                return false;
            }
            finally
            {
                FileUtils.closeQuietly( is );
            }
        }

        return false;
    }

    /**
     * Maps the EXIF orientation tag to degrees: ROTATE_90, ROTATE_180 and ROTATE_270 become 90,
     * 180 and 270. Every other value, a missing or non-numeric tag, a null stream or an
     * IOException gives 0.
     */
    public static int getExifRotation ( Context context, Uri uri )
    {
        int rotation = 0;
        InputStream is = null;

        try
        {
            is = context.getContentResolver().openInputStream( uri );

            if ( is == null )
            {
                return 0;
            }

            android.support.media.ExifInterface exif = new android.support.media.ExifInterface( is );
            String orientation = exif.getAttribute( android.support.media.ExifInterface.TAG_ORIENTATION );

            if ( orientation == null )
            {
                return 0;
            }

            int orientationValue;

            try
            {
                orientationValue = Integer.parseInt( orientation );
            }
            catch ( NumberFormatException e )
            {
                return 0;
            }

            switch ( orientationValue )
            {
                case android.support.media.ExifInterface.ORIENTATION_ROTATE_90:
                    rotation = 90;
                    break;
                case android.support.media.ExifInterface.ORIENTATION_ROTATE_180:
                    rotation = 180;
                    break;
                case android.support.media.ExifInterface.ORIENTATION_ROTATE_270:
                    rotation = 270;
                    break;
                default:
                    rotation = 0;
                    break;
            }
        }
        catch ( IOException e )
        {
            rotation = 0;
        }
        finally
        {
            FileUtils.closeQuietly( is );
        }

        return rotation;
    }

    /**
     * Only content URIs are looked up, reading the first row's DATA column. Other schemes, a null
     * cursor, a missing column or an empty result give null. The cursor is closed in finally even
     * when a value is returned.
     */
    public static Uri getRealPathFromUri ( Uri contentURI, Context context )
    {
        if ( contentURI != null && "content".equals( contentURI.getScheme() ) )
        {
            final Cursor cursor = context.getContentResolver().query(
                    contentURI, new String[]{ MediaStore.Images.ImageColumns.DATA }, null, null, null );

            if ( cursor != null )
            {
                try
                {
                    final int index = cursor.getColumnIndex( MediaStore.Images.ImageColumns.DATA );

                    if ( index >= 0 && cursor.moveToFirst() )
                    {
                        final String value = cursor.getString( index );

                        return UriUtils.toFileUri( value );
                    }
                }
                finally
                {
                    cursor.close();
                }
            }
        }

        return null;
    }

    public static Observable<String> rotateImage ( final Context context, final Uri origin, final File output )
    {
        return Observable.create( subscriber -> MediaUtils.rotateImageAsync( context, origin, output, subscriber ) );
    }

    private static void rotateImageAsync ( final Context context, final Uri origin,
                                           final File output, final Subscriber<? super String> subs )
    {
        // Rotation is read before the try; getExifRotation handles its own failures and falls back
        // to 0.
        int rotation = MediaUtils.getExifRotation( context, origin );

        try
        {
            // Only a rotated image is written. With rotation 0 the output file is left as it is,
            // and its path is still emitted.
            if ( rotation != 0 )
            {
                Bitmap source = BitmapFactory.decodeStream( UriUtils.openStream( origin, context ) );
                FileUtils.saveBitmap( ImageRotator.rotate( source, rotation ), output, Bitmap.CompressFormat.PNG, 40 );
            }

            subs.onNext( output.getAbsolutePath() );
            subs.onCompleted();
        }
        catch ( FileNotFoundException e )
        {
            // Only a FileNotFoundException from opening the stream is reported through onError.
            subs.onError( e );
        }
    }

    // endregion
}
