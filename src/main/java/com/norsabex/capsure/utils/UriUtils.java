/*
 * Converts between resource ids, path strings and Uri values, and opens a Uri for reading.
 * openStream asks the ContentResolver first. Only when that fails for a scheme starting with
 * "http" does it fall back to a blocking OkHttp GET. Any fetch failure is turned into
 * FileNotFoundException, so callers handle one exception type.
 */
package com.norsabex.capsure.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class UriUtils {
    public static Uri getResourceUri(Context context, int resourceId) {
        Resources resources = context.getResources();
        return Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE +
                "://" + resources.getResourcePackageName(resourceId)
                + File.separator + resources.getResourceTypeName(resourceId) + File.separator
                + resources.getResourceEntryName(resourceId) );
    }

    public static Uri parse(String uri){
        if (uri == null) return null;
        return Uri.parse(uri);
    }

    public static Uri toFileUri(String path){
        if (path == null) return null;
        return Uri.fromFile(new File(path));
    }

    /**
     * Only "file:" URIs give a path: the rest of the string form after the scheme, still in its
     * encoded form. Any other scheme gives null.
     */
    public static String toFilePath(Uri uri){
        if (uri == null) return null;
        String uriString = uri.toString();
        String prefix = ContentResolver.SCHEME_FILE + ":";
        if (uriString.startsWith(prefix))
            return uriString.substring(prefix.length());
        return null;
    }

    public static InputStream openStream(Uri uri, Context context) throws FileNotFoundException {
        ContentResolver resolver = context.getContentResolver();
        try {
            return resolver.openInputStream(uri);
        } catch (FileNotFoundException e){
            String scheme = uri.getScheme();
            // Matches both http and https.
            if (scheme != null && scheme.startsWith("http")) {
                OkHttpClient client = new OkHttpClient();
                Request request = new Request.Builder()
                        .get()
                        .url(uri.toString())
                        .build();
                Call call = client.newCall(request);
                try {
                    // execute() blocks the calling thread until the server answers, so this path
                    // cannot run on the Android main thread.
                    Response response = call.execute();
                    if (response.isSuccessful()){
                        ResponseBody body = response.body();
                        if (body != null)
                            return body.byteStream();
                    }
                    throw new FileNotFoundException("Can't fetch requested file.");
                } catch (IOException e2) {
                    throw new FileNotFoundException(e2.getMessage());
                }
            }
            throw e;
        }

    }
}
