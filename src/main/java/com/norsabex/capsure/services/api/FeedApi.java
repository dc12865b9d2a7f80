/*
 * Declares the Retrofit GET endpoints that page through moment feeds and the activity list. The
 * RxJava call adapter sends each request only when the returned Observable is subscribed. Every
 * argument is a query parameter. The types are boxed, so a caller can pass null to leave a filter
 * out, because Retrofit drops null query values from the URL.
 */
package com.norsabex.capsure.services.api;

import com.norsabex.capsure.models.Moment;
import com.norsabex.capsure.models.NotificationList;
import com.norsabex.capsure.models.PagedResponse;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface FeedApi {

    /**
     * Each filter is an independent query flag, and limit with page selects the slice that comes
     * back inside a PagedResponse. Values such as types, groups and friend are single strings, so
     * the caller must join any list into one value.
     */
    @GET("v2/feed/")
    Observable<PagedResponse<Moment>> get(@Query("q") String query,
                                         @Query("location") String location,
                                         @Query("tag") String tag,
                                         @Query("mine") Boolean mine,
                                         @Query("declined") Boolean declined,
                                         @Query("removed") Boolean removed,
                                         @Query("answered") Boolean answered,
                                         @Query("unanswered") Boolean unanswered,
                                         @Query("types") String types,
                                         @Query("starred") Boolean starred,
                                         @Query("groups") String groups,
                                         @Query("friend") String friend,
                                         @Query("sortedby") String sortedBy,
                                         @Query("from") String from,
                                         @Query("to") String to,
                                         @Query("limit") Integer limit,
                                         @Query("page") Integer page);

    /**
     * Uses the same limit and page pair as get, with its own filters. The users string names whose
     * moments are fetched.
     */
    @GET("v2/user_feed/")
    Observable<PagedResponse<Moment>> getUserFeed(@Query("users") String users,
                                                 @Query("types") String types,
                                                 @Query("sortedby") String sortedBy,
                                                 @Query("important") Boolean important,
                                                 @Query("show_unpublished") Boolean showUnpublished,
                                                 @Query("limit") Integer limit,
                                                 @Query("page") Integer page);

    /**
     * Takes the same limit and page pair as the feeds but yields a NotificationList instead of a
     * PagedResponse.
     */
    @GET("v1/activity/")
    Observable<NotificationList> getActivity(@Query("limit") Integer limit,
                                            @Query("page") Integer page);
}
