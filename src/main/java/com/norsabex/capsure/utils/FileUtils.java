/*
 * Utility methods for files and streams. They write, copy and size files, save bitmaps, read image
 * bounds and pick out extensions. They also resolve per-app directories on external or internal
 * storage. Every stream opened here is closed in a finally block through the closeQuietly
 * overloads, so a failed close is only printed and never replaces the method's result. Copy and
 * save methods report failure through a boolean result rather than an exception; writeBytes is the
 * one method that throws.
 */
package com.norsabex.capsure.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils
{
    /**
     * Any IOException from opening or writing reaches the caller, but the stream is closed first;
     * an existing dst is overwritten.
     */
    public static void writeBytes ( byte[] bytes, File dst ) throws IOException
    {
        OutputStream fileOutputStream = null;

        try
        {
            fileOutputStream = new FileOutputStream( dst );
            fileOutputStream.write( bytes );
        }
        finally
        {
            closeQuietly( fileOutputStream );
        }
    }

    public static boolean saveBitmap ( final Bitmap source, final File dst,
                                      final Bitmap.CompressFormat format,
                                      int quality )
    {
        OutputStream fileOutputStream;
        boolean imageSaved = false;

        // Opening the stream in its own try lets a missing or unwritable destination return false
        // before any compression work.
        try
        {
            fileOutputStream = new FileOutputStream( dst );
        }
        catch ( Exception e )
        {
            e.printStackTrace();
            return false;
        }

        try
        {
            source.compress( format, quality, fileOutputStream );
            // The result becomes true as soon as compress returns without an exception.
            imageSaved = true;
        }
        catch ( Exception e )
        {
            e.printStackTrace();
        }
        finally
        {
            closeQuietly( fileOutputStream );
        }

        return imageSaved;
    }

    /**
     * Returns (width, height) without allocating pixels; an unreadable file leaves both values at
     * the Options defaults, which callers should treat as unknown.
     */
    public static android.support.v4.util.Pair<Integer, Integer> getImageDimensions ( String filename )
    {
        BitmapFactory.Options bmpFactoryOptions = new BitmapFactory.Options();
        bmpFactoryOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeFile( filename, bmpFactoryOptions );

        return new android.support.v4.util.Pair<>( bmpFactoryOptions.outWidth, bmpFactoryOptions.outHeight );
    }

    /**
     * Returns false for null arguments or on any IOException, including a source that cannot be
     * opened; a partially written dst is left in place.
     */
    public static boolean copyFile ( File src, File dst )
    {
        if ( src == null || dst == null )
        {
            return false;
        }

        InputStream in = null;
        OutputStream out = null;
        boolean success = true;

        try
        {
            in = new FileInputStream( src );
            out = new FileOutputStream( dst );

            final byte[] buffer = new byte[1024 * 8];
            int len;
            // The loop ends when read returns 0 or -1, so the whole source is copied in 8 KB
            // chunks.
            while ( ( len = in.read( buffer ) ) > 0)
            {
                out.write( buffer, 0, len );
            }
        }
        catch ( IOException e )
        {
            success = false;
        }
        finally
        {
            closeQuietly( in );
            closeQuietly( out );
        }

        return success;
    }

    /**
     * Takes ownership of from: the stream is closed here whether the copy succeeds or fails, so
     * callers must not reuse it.
     */
    public static boolean copyStream ( InputStream from, File to )
    {
        if ( from == null || to == null )
        {
            return false;
        }

        OutputStream out = null;
        boolean success = true;

        try
        {
            out = new FileOutputStream( to );

            final byte[] buffer = new byte[1024 * 8];
            int len;
            while ( ( len = from.read( buffer ) ) > 0)
            {
                out.write( buffer, 0, len );
            }
        }
        catch ( IOException e )
        {
            success = false;
        }
        finally
        {
            closeQuietly( from );
            closeQuietly( out );
        }

        return success;
    }

    /**
     * A missing path gives 0, the same as an existing empty file.
     */
    public static long getFileLength ( String fileName)
    {
        File file = new File( fileName );
        if (file.exists())
        {
            return file.length();
        }

        return 0;
    }

    /**
     * Works on the absolute path. "/a/photo.jpeg" gives "jpeg". "/a/archive.backup" gives null
     * because the text after the dot is longer than four characters. "/a.dir/file" gives null
     * because that text holds a separator. "/a/file." gives null because nothing follows the dot.
     */
    public static String getFileExtension ( File file )
    {
        String filepath = file.getAbsolutePath();

        final int lastDot = filepath.lastIndexOf( '.' );
        if ( lastDot > -1 && lastDot + 1 < filepath.length() )
        {
            String extension = filepath.substring( lastDot + 1 );
            if ( extension.length() <= 4 && ! extension.contains( File.separator ) )
            {
                return extension;
            }
        }

        return null;
    }


    // region External Files

    public static boolean isExternalStorageMounted ()
    {
        if ( Environment.MEDIA_MOUNTED.equals( Environment.getExternalStorageState() ) )
        {
            return true;
        }

        return false;
    }

    /**
     * mkdir creates only the last directory level and its result is ignored, so the returned File
     * is built whether or not the folder exists.
     */
    public static File getExternalFile ( Context context, String directory, String filename )
    {
        final File externalRoot = FileUtils.getStorageRoot( context );
        File file = new File( externalRoot, directory );
        file.mkdir();

        return new File( file, filename );
    }

    public static File[] listExternalFiles ( Context context, String directory )
    {
        final File externalRoot = FileUtils.getStorageRoot( context );
        final File folder = new File( externalRoot, directory );

        if (folder.exists())
        {
            File[] files = folder.listFiles();
            // listFiles returns null on an I/O error or when the path is not a directory, so an
            // empty array keeps callers' loops safe from null.
            if (files == null)
            {
                files = new File[0];
            }
            return files;
        }

        return new File[0];
    }

    /**
     * Deletes only the direct entries of the folder; the folder itself stays.
     */
    public static void clearExternalFiles ( Context context, String directory )
    {
        for ( File file : FileUtils.listExternalFiles( context, directory ) )
        {
            file.delete();
        }
    }

    private static File getStorageRoot ( Context context )
    {
        File[] paths = android.support.v4.content.ContextCompat.getExternalCacheDirs( context );
        // Uses the first external cache directory when the array is non-empty, otherwise the app's
        // internal cache directory.
        return ( paths != null && paths.length > 0 ) ? paths[0] : context.getCacheDir();
    }

    //endregion


    // region Internal Files

    public static File getInternalFile( Context context, String directory, String filename )
    {
        // Same pattern as getExternalFile but rooted at the app's private files directory.
        final File root = getInternalRoot( context );
        File file = new File( root, directory );
        file.mkdir();

        return new File( file, filename );
    }

    private static File getInternalRoot ( Context context )
    {
        return context.getFilesDir();
    }

    // endregion


    // region Closeables

    public static void closeQuietly ( final InputStream in )
    {
        // A null stream is skipped, so callers can pass a stream whose opening failed.
        if ( in != null )
        {
            try
            {
                in.close();
            }
            catch ( IOException e )
            {
                e.printStackTrace();
            }
        }
    }

    public static void closeQuietly ( final OutputStream out )
    {
        if ( out != null )
        {
            try
            {
                out.close();
            }
            catch ( IOException e )
            {
                e.printStackTrace();
            }
        }
    }

    // endregion
}
