/*
 * Adds the current user name, and the session token if there is one, as request headers on each
 * call through the client it is registered with.
 */
package com.norsabex.capsure.services;

import java.io.IOException;

import com.norsabex.capsure.managers.DataManager;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class AuthInterceptor implements Interceptor
{
    private final DataManager sessionManager;

    public AuthInterceptor(DataManager sessionManager)
    {
        this.sessionManager = sessionManager;
    }

    @Override
    public Response intercept(Chain chain) throws IOException
    {
        Request.Builder requestBuilder = null;
        Request request = chain.request();

        // Both values are read on every request, so a login or logout takes effect on the next
        // call.
        String currentUserName = sessionManager.getCurrentUserName();
        String savedSessionToken = sessionManager.getSessionName();

        // With no user name the request is sent unchanged, even when a session token exists. The
        // session header is only ever added together with the user header.
        if (currentUserName != null)
        {
            requestBuilder = request.newBuilder()
                    .header("user", currentUserName);
            if (savedSessionToken != null)
                requestBuilder.header("session", savedSessionToken);
        }

        return chain.proceed(requestBuilder != null ? requestBuilder.build() : request);
    }
}
