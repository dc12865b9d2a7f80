/*
 * Declares Retrofit endpoints that fall outside the other interfaces. They cover the chat access
 * token, notifications, app config, a group's chat channel URL and payments. Each call returns an
 * Observable that sends its request on subscription.
 */
package com.norsabex.capsure.services.api;

import com.norsabex.capsure.models.AccessToken;
import com.norsabex.capsure.models.AppConfig;
import com.norsabex.capsure.models.ChatLink;
import com.norsabex.capsure.models.Notification;
import com.norsabex.capsure.models.PagedResponse;
import com.norsabex.capsure.models.PurchaseReceipt;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface MiscApi {

    @GET("v1/chat_token/")
    Observable<AccessToken> getChatToken();

    @GET("v1/notification/{notification_id}/")
    Observable<Notification> getNotification(@Path("notification_id") String notificationId);

    /**
     * Passing null for read leaves the filter out of the request. The same null rule applies to
     * limit and page.
     */
    @GET("v1/notifications/")
    Observable<PagedResponse<Notification>> getNotifications(@Query("read") Boolean read,
                                                            @Query("limit") Integer limit,
                                                            @Query("page") Integer page);

    /**
     * The id in the path selects the notification, and the body carries its new state.
     */
    @PUT("v1/notification/{notification_id}/")
    Observable<Notification> updateNotification(@Path("notification_id") String notificationId,
                                               @Body Notification data);

    /**
     * Shares its path with the list GET and the DELETE below. This PUT carries the ids to mark as
     * read in its body.
     */
    @PUT("v1/notifications/")
    Observable<Boolean> markReadNotifications(@Body Object notificationIdsList);

    /**
     * Works on the whole collection path with no id or body, unlike deleteNotification, which
     * names one id.
     */
    @DELETE("v1/notifications/")
    Observable<Boolean> deleteNotifications();

    @DELETE("v1/notification/{notification_id}/")
    Observable<Boolean> deleteNotification(@Path("notification_id") String notificationId);

    @GET("v1/config/")
    Observable<AppConfig> getConfig();

    /**
     * This path has no trailing slash, so Retrofit requests exactly v1/chat_url/ followed by the
     * encoded group id.
     */
    @GET("v1/chat_url/{group_id}")
    Observable<ChatLink> getChatChannelUrl(@Path("group_id") String groupId);

    @POST("v1/payment/")
    Observable<PurchaseReceipt> makePayment(@Body PurchaseReceipt data);
}
