/*
 * Declares the Retrofit endpoints for groups. They cover creating, reading, updating and deleting
 * a group, listing a user's groups, unseen counts, and managing members and invitations. Group and
 * user ids go into the URL path, where Retrofit encodes each value as one path segment. A request
 * goes out only when the returned Observable is subscribed.
 */
package com.norsabex.capsure.services.api;

import com.norsabex.capsure.models.Group;
import com.norsabex.capsure.models.GroupInviteAnswer;
import com.norsabex.capsure.models.PagedResponse;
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

public interface GroupsApi {

    /**
     * Sends the whole Group as the request body and emits the Group the server returns.
     */
    @POST("v1/group/")
    Observable<Group> create(@Body Group group);

    @GET("v1/group/{group_id}/")
    Observable<Group> get(@Path("group_id") String groupId);

    @PUT("v1/group/{group_id}/")
    Observable<Group> update(@Path("group_id") String groupId,
                            @Body Group group);

    @DELETE("v1/group/{group_id}/")
    Observable<Object> delete(@Path("group_id") String groupId);

    /**
     * The member query carries a user id, so this lists the groups tied to that user one page at a
     * time. A null limit or page is left out of the URL.
     */
    @GET("v1/groups/")
    Observable<PagedResponse<Group>> getUserGroups(@Query("member") String userId,
                                                  @Query("limit") Integer limit,
                                                  @Query("page") Integer page);

    /**
     * Unlike getUserGroups, this takes no paging parameters and yields a plain List.
     */
    @GET("v1/user_ordered_groups/")
    Observable<List<Group>> getUserOrderedGroups();

    @GET("v1/group/{group_id}/unseen/")
    Observable<Object> getUnseenCount(@Path("group_id") String groupId);

    @POST("v1/group/{group_id}/see/")
    Observable<Boolean> markGroupSeen(@Path("group_id") String groupId,
                                     @Body Object data);

    /**
     * A member is addressed by two path ids. POST on this path adds the member and DELETE removes
     * them.
     */
    @POST("v1/group/{group_id}/user/{user_id}/")
    Observable<Group> addMember(@Path("group_id") String groupId,
                               @Path("user_id") String userId,
                               @Body Group data);

    @DELETE("v1/group/{group_id}/user/{user_id}/")
    Observable<Group> removeMember(@Path("group_id") String groupId,
                                  @Path("user_id") String userId);

    /**
     * The same invite path serves three actions, and the HTTP method alone picks which one. POST
     * invites, PUT with a GroupInviteAnswer answers, and DELETE withdraws.
     */
    @POST("v1/group/{group_id}/invite/{user_id}/")
    Observable<Object> inviteMember(@Path("group_id") String groupId,
                           @Path("user_id") String userId,
                           @Body Object data);

    @PUT("v1/group/{group_id}/invite/{user_id}/")
    Observable<Object> answerInvitation(@Path("group_id") String groupId,
                               @Path("user_id") String userId,
                               @Body GroupInviteAnswer data);

    @DELETE("v1/group/{group_id}/invite/{user_id}/")
    Observable<Object> withdrawInvitation(@Path("group_id") String groupId,
                                 @Path("user_id") String userId);

    /**
     * Retrofit sends this path exactly as written, without a trailing slash, unlike most group
     * paths here.
     */
    @POST("v1/group/{group_id}/visit/{user_id}")
    Observable<Group> markGroupVisited(@Path("group_id") String groupId,
                                 @Path("user_id") String userId,
                                 @Body Object data);

    /**
     * No group id is passed, so only limit and page shape this request.
     */
    @GET("v1/group_members/")
    Observable<PagedResponse<User>> getGroupMembers(@Query("limit") Integer limit,
                                                   @Query("page") Integer page);
}
