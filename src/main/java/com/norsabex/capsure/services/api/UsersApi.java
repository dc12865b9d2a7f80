/*
 * Declares Retrofit endpoints for sessions and accounts. They cover login, logout and session
 * update, Facebook login, reading and editing users, tags, invite links, username checks, password
 * reset, search, data archive, deletion requests and blocking. Each returns an Observable whose
 * request runs on subscription, and null query arguments are left out of the URL.
 */
package com.norsabex.capsure.services.api;

import com.norsabex.capsure.models.InviteRequest;
import com.norsabex.capsure.models.MediaLink;
import com.norsabex.capsure.models.PagedResponse;
import com.norsabex.capsure.models.PushRegistration;
import com.norsabex.capsure.models.RegisterRequest;
import com.norsabex.capsure.models.TagRequest;
import com.norsabex.capsure.models.TextRequest;
import com.norsabex.capsure.models.User;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface UsersApi {

    /**
     * Login and session update both yield a PushRegistration. Login posts the same RegisterRequest
     * type that create uses.
     */
    @POST("v1/session/")
    Observable<PushRegistration> login(@Body RegisterRequest data);

    @DELETE("v1/session/")
    Observable<Object> logout();

    @PUT("v1/session/")
    Observable<PushRegistration> updateSession(@Body PushRegistration data);

    /**
     * The Facebook login posts an InviteRequest rather than a RegisterRequest.
     */
    @POST("v1/session/facebook")
    Observable<PushRegistration> loginFB(@Body InviteRequest data);

    @GET("v1/user/{user}/")
    Observable<User> get(@Path("user") String userId);

    @POST("v1/user/")
    Observable<User> create(@Body RegisterRequest data);

    @PUT("v1/user/{user}/")
    Observable<User> update(@Path("user") String userId,
                           @Body User data);

    /**
     * The username has its own PUT path, separate from update, and answers with a Boolean instead
     * of a User.
     */
    @PUT("v1/user/{user}/username/")
    Observable<Boolean> updateUsername(@Path("user") String userId,
                                      @Body User data);

    @GET("v1/user/{user}/tags")
    Observable<List<String>> getTags(@Path("user") String userId);

    @POST("v1/user/{user}/tag")
    Observable<User> addTag(@Path("user") String userId,
                           @Body TagRequest data);

    /**
     * The group id goes in the query. A null groupId drops the parameter from the request.
     */
    @GET("v1/invite")
    Observable<MediaLink> generateInviteLink(@Query("groupId") String groupId);

    @GET("v1/username_availability/")
    Observable<Object> checkUsernameAvailable(@Query("username") String username);

    /**
     * The email address is placed in the URL path, where Retrofit encodes it as a single path
     * segment.
     */
    @POST("v1/user/{email}/reset/")
    Observable<Object> resetPassword(@Path("email") String email,
                            @Body Object data);

    /**
     * The emails parameter is one string, so the caller must join several addresses into it.
     * Passing null for query or emails leaves that filter out.
     */
    @GET("v1/users/")
    Observable<PagedResponse<User>> search(@Query("q") String query,
                                          @Query("emails") String emails,
                                          @Query("limit") Integer limit,
                                          @Query("page") Integer page);

    @GET("v1/user/{user}/zip")
    Observable<Boolean> getArchive(@Path("user") String userId);

    @POST("v1/account_deletion_request")
    Observable<Object> requestDeleteAccount(@Body TextRequest data);

    /**
     * Takes no paging arguments, yet the result comes wrapped in a PagedResponse.
     */
    @GET("v1/blocked_users")
    Observable<PagedResponse<User>> getBlockedUsers();

    /**
     * Block and unblock share a path. POST blocks and DELETE unblocks, and both emit a
     * PagedResponse of users rather than a single user.
     */
    @POST("v1/block/{user}")
    Observable<PagedResponse<User>> blockUser(@Path("user") String userId,
                                         @Body Object data);

    @DELETE("v1/block/{user}")
    Observable<PagedResponse<User>> unblockUser(@Path("user") String userId);
}
