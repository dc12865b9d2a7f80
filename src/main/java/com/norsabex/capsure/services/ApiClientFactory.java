/*
 * Builds the Retrofit service proxies for the app's API. createRetrofit sets up one OkHttp client
 * with a shared timeout from resources and an AuthInterceptor, then points Retrofit at the
 * resource base URL with the full Gson converter and RxJava call adapter. The create methods that
 * take a Retrofit turn that instance into typed service interfaces or an ErrorResponse body
 * converter. The Google Places client is built separately from its own base URL.
 */
package com.norsabex.capsure.services;

import android.content.Context;

import com.capsure.capsure.R;
import com.norsabex.capsure.managers.DataManager;
import com.norsabex.capsure.models.ErrorResponse;
import com.norsabex.capsure.services.api.FeedApi;
import com.norsabex.capsure.services.api.GooglePlaceApi;
import com.norsabex.capsure.services.api.GroupsApi;
import com.norsabex.capsure.services.api.MiscApi;
import com.norsabex.capsure.services.api.MomentsApi;
import com.norsabex.capsure.services.api.UsersApi;
import com.norsabex.capsure.utils.GsonProvider;

import java.lang.annotation.Annotation;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClientFactory
{
    public static Retrofit createRetrofit(Context context)
    {
        // The one resource value bounds connect, read and write alike; a value of 30 lets each
        // phase take up to 30 seconds.
        int connectionTimeoutSeconds = context.getResources().getInteger(R.integer.connection_timeout_seconds);

        // The interceptor wraps the DataManager singleton, so every request from this client
        // carries the current user and session headers.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(connectionTimeoutSeconds, TimeUnit.SECONDS)
                .readTimeout(connectionTimeoutSeconds, TimeUnit.SECONDS)
                .writeTimeout(connectionTimeoutSeconds, TimeUnit.SECONDS)
                .addInterceptor(new AuthInterceptor(DataManager.getInstance()));

        // Overwrite certificate verification in development and staging
        String env = "prod";
        boolean isDevEnv = "dev".equals(env) || "staging".equals(env);
        if (isDevEnv)
        {
            // Create a trust manager that does not validate certificate chains
            trustAllCertificates(builder);
        }

        // One client is built per call and shared by all service proxies created from the returned
        // Retrofit.
        OkHttpClient client = builder.build();

        // The RxJava adapter lets the api interfaces return Observables. The converter uses the
        // full Gson from GsonProvider, so response models are parsed with its settings.
        return new Retrofit.Builder()
                .baseUrl(context.getString(R.string.api_base_url))
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(GsonProvider.getFullGson()))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }

    public static UsersApi createUsersApi(Retrofit retrofit)
    {
        return retrofit.create(UsersApi.class);
    }

    public static FeedApi createFeedApi(Retrofit retrofit)
    {
        return retrofit.create(FeedApi.class);
    }

    public static MiscApi createMiscApi(Retrofit retrofit)
    {
        return retrofit.create(MiscApi.class);
    }

    public static Converter<ResponseBody, ErrorResponse> createModelConverter(Retrofit retrofit)
    {
        // No annotations are passed, so Retrofit picks the registered Gson converter to parse an
        // error body into ErrorResponse. Pass the instance from createRetrofit so the same Gson
        // setup applies.
        return retrofit.<ErrorResponse>responseBodyConverter(ErrorResponse.class, new Annotation[0]);
    }

    public static MomentsApi createMomentsApi(Retrofit retrofit)
    {
        return retrofit.create(MomentsApi.class);
    }

    public static GroupsApi createGroupsApi(Retrofit retrofit)
    {
        return retrofit.create(GroupsApi.class);
    }

    public static GooglePlaceApi createGooglePlaceApi(Context context)
    {
        // Plain client without the auth interceptor
        int connectionTimeoutSeconds = context.getResources().getInteger(R.integer.connection_timeout_seconds);

        // This client has the same timeouts but no AuthInterceptor, so user and session headers
        // are never sent to this host.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(connectionTimeoutSeconds, TimeUnit.SECONDS)
                .readTimeout(connectionTimeoutSeconds, TimeUnit.SECONDS)
                .writeTimeout(connectionTimeoutSeconds, TimeUnit.SECONDS)
                .build();

        // Uses the default GsonConverterFactory rather than the full Gson, so GsonProvider's
        // settings do not apply to these responses.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(context.getString(R.string.google_place_api_base_url))
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();

        return retrofit.create(GooglePlaceApi.class);
    }

    /**
     * Installs an X509TrustManager whose checks return without throwing and a hostname verifier
     * that always returns true, then returns the same builder for chaining.
     */
    public static OkHttpClient.Builder trustAllCertificates(OkHttpClient.Builder builder)
    {
        try
        {
            // Create a trust manager that does not validate certificate chains
            final TrustManager[] trustAllCerts = new TrustManager[] { new X509TrustManager()
            {
                @Override
                public void checkClientTrusted(java.security.cert.X509Certificate[] chain, String authType) throws CertificateException
                {
                }

                @Override
                public void checkServerTrusted(java.security.cert.X509Certificate[] chain, String authType) throws CertificateException
                {
                }

                @Override
                public java.security.cert.X509Certificate[] getAcceptedIssuers()
                {
                    return new X509Certificate[0];
                }
            }};

            // Install the all-trusting trust manager
            final SSLContext sslContext = SSLContext.getInstance("SSL");
            // Null key managers mean no client certificate is offered.
            sslContext.init(null, trustAllCerts, new SecureRandom());

            // Create an ssl socket factory with our all-trusting manager
            final SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();

            // OkHttp needs the trust manager that backs the socket factory, so the same instance
            // is passed here.
            builder.sslSocketFactory(sslSocketFactory, (X509TrustManager)trustAllCerts[0]);
            builder.hostnameVerifier((hostname, session) -> allowAllHostnames(hostname, session));

            return builder;
        }
        catch (Exception e)
        {
            // Checked exceptions such as an unknown protocol or a failed context init are rethrown
            // unchecked.
            throw new RuntimeException(e);
        }
    }

    private static boolean allowAllHostnames(String hostname, SSLSession session)
    {
        return true;
    }
}
