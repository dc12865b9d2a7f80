/*
 * Declares Retrofit endpoints for moments and their comments. They cover create, read, update and
 * delete of one moment, posting one moment to several groups, starring, view and seen marks, and
 * paged lists of linked groups and comments. Moment and comment ids travel as path segments. The
 * POST actions that carry no real payload still take an Object body, because each has an @Body
 * parameter that Retrofit must serialize.
 */
package com.norsabex.capsure.services.api;

import com.norsabex.capsure.models.Comment;
import com.norsabex.capsure.models.Group;
import com.norsabex.capsure.models.Moment;
import com.norsabex.capsure.models.PagedResponse;

import java.util.ArrayList;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface MomentsApi {

    /**
     * Creates a single moment and emits the Moment the server returns.
     */
    @POST("v1/moment/")
    Observable<Moment> create(@Body Moment data);

    @GET("v1/moment/{moment_id}/")
    Observable<Moment> get(@Path("moment_id") String momentId);

    @PUT("v1/moment/{moment_id}/")
    Observable<Moment> update(@Path("moment_id") String momentId,
                             @Body Moment data);

    @DELETE("v1/moment/{moment_id}/")
    Observable<Object> delete(@Path("moment_id") String momentId);

    /**
     * Posts to the plural path and yields a list of strings rather than a Moment.
     */
    @POST("v1/moments/")
    Observable<ArrayList<String>> createForGroups(@Body Moment data);

    /**
     * Paged with limit and page like the other list calls, and a null value is left out of the
     * URL.
     */
    @GET("v1/moment/{moment_id}/groups")
    Observable<PagedResponse<Group>> getLinkedGroups(@Path("moment_id") String momentId,
                                                    @Query("limit") Integer limit,
                                                    @Query("page") Integer page);

    /**
     * Star and unstar share a path. POST adds the star, DELETE removes it, and both emit a Moment.
     */
    @POST("v1/moment/{moment_id}/star")
    Observable<Moment> star(@Path("moment_id") String momentId,
                           @Body Object data);

    @DELETE("v1/moment/{moment_id}/star")
    Observable<Moment> unstar(@Path("moment_id") String momentId);

    /**
     * A PUT whose body holds the ids, so several moments are marked seen in one request.
     */
    @PUT("v1/moments/seen")
    Observable<Object> markMomentsSeen(@Body Object momentIdsList);

    @POST("v1/moment/{moment_id}/view")
    Observable<Moment> view(@Path("moment_id") String momentId,
                           @Body Object data);

    /**
     * Comment stars use a top-level comment path with no moment id. viewComment, updateComment and
     * deleteComment nest the comment under its moment instead.
     */
    @POST("v1/comment/{comment_id}/star")
    Observable<Comment> starComment(@Path("comment_id") String commentId,
                                   @Body Object data);

    @DELETE("v1/comment/{comment_id}/star")
    Observable<Comment> unstarComment(@Path("comment_id") String commentId);

    @POST("v1/moment/{moment_id}/comment/{comment_id}/view")
    Observable<Comment> viewComment(@Path("moment_id") String momentId,
                                  @Path("comment_id") String commentId,
                                  @Body Object data);

    /**
     * The comment paths carry no trailing slash, and Retrofit sends them exactly as written.
     */
    @GET("v1/moment/{moment_id}/comments")
    Observable<PagedResponse<Comment>> getComments(@Path("moment_id") String momentId,
                                                  @Query("limit") Integer limit,
                                                  @Query("page") Integer page);

    /**
     * The moment id in the path picks the parent, and the Comment body holds the new comment.
     */
    @POST("v1/moment/{moment_id}/comment")
    Observable<Comment> createComment(@Path("moment_id") String momentId,
                                     @Body Comment data);

    @PUT("v1/moment/{moment_id}/comment/{comment_id}")
    Observable<Comment> updateComment(@Path("moment_id") String momentId,
                                     @Path("comment_id") String commentId,
                                     @Body Comment data);

    @DELETE("v1/moment/{moment_id}/comment/{comment_id}")
    Observable<Object> deleteComment(@Path("moment_id") String momentId,
                            @Path("comment_id") String commentId);

}
