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

import rx.d_2;

public interface UsersApi {

    /**
     * login, logout and updateSession share v1/session/. POST, DELETE and PUT select the action.
     */
    @POST("v1/session/")
    d_2<PushRegistration> login(@Body RegisterRequest data);

    @DELETE("v1/session/")
    d_2<Object> logout();

    @PUT("v1/session/")
    d_2<PushRegistration> updateSession(@Body PushRegistration data);

    @POST("v1/session/facebook")
    d_2<PushRegistration> loginFB(@Body InviteRequest data);

    @GET("v1/user/{user}/")
    d_2<User> get(@Path("user") String userId);

    @POST("v1/user/")
    d_2<User> create(@Body RegisterRequest data);

    @PUT("v1/user/{user}/")
    d_2<User> update(@Path("user") String userId,
                           @Body User data);

    @PUT("v1/user/{user}/username/")
    d_2<Boolean> updateUsername(@Path("user") String userId,
                                      @Body User data);

    @GET("v1/user/{user}/tags")
    d_2<List<String>> getTags(@Path("user") String userId);

    @POST("v1/user/{user}/tag")
    d_2<User> addTag(@Path("user") String userId,
                           @Body TagRequest data);

    /**
     * The query name is camelCase "groupId", unlike the snake_case names used elsewhere.
     */
    @GET("v1/invite")
    d_2<MediaLink> generateInviteLink(@Query("groupId") String groupId);

    @GET("v1/username_availability/")
    d_2<Object> checkUsernameAvailable(@Query("username") String username);

    /**
     * The email is placed in a path segment, and Retrofit URL-encodes it there.
     */
    @POST("v1/user/{email}/reset/")
    d_2<Object> resetPassword(@Path("email") String email,
                            @Body Object data);

    @GET("v1/users/")
    d_2<PagedResponse<User>> search(@Query("q") String query,
                                          @Query("emails") String emails,
                                          @Query("limit") Integer limit,
                                          @Query("page") Integer page);

    @GET("v1/user/{user}/zip")
    d_2<Boolean> getArchive(@Path("user") String userId);

    @POST("v1/account_deletion_request")
    d_2<Object> requestDeleteAccount(@Body TextRequest data);

    /**
     * No paging arguments are sent, although a PagedResponse comes back.
     */
    @GET("v1/blocked_users")
    d_2<PagedResponse<User>> getBlockedUsers();

    /**
     * blockUser and unblockUser share a path, and both return the paged user list rather than a
     * single user.
     */
    @POST("v1/block/{user}")
    d_2<PagedResponse<User>> blockUser(@Path("user") String userId,
                                         @Body Object data);

    @DELETE("v1/block/{user}")
    d_2<PagedResponse<User>> unblockUser(@Path("user") String userId);
}
