package com.norsabex.capsure.services;

import android.support.v4.util.Pair;
import android.util.Log;

import com.capsure.capsure.R;
import com.norsabex.capsure.managers.FeedQuery;
import com.norsabex.capsure.managers.media.MediaType;
import com.norsabex.capsure.models.AccessToken;
import com.norsabex.capsure.models.AppConfig;
import com.norsabex.capsure.models.ChatLink;
import com.norsabex.capsure.models.Comment;
import com.norsabex.capsure.models.ErrorResponse;
import com.norsabex.capsure.models.Group;
import com.norsabex.capsure.models.GroupInviteAnswer;
import com.norsabex.capsure.models.InviteRequest;
import com.norsabex.capsure.models.MediaItem;
import com.norsabex.capsure.models.MediaLink;
import com.norsabex.capsure.models.Moment;
import com.norsabex.capsure.models.Notification;
import com.norsabex.capsure.models.NotificationList;
import com.norsabex.capsure.models.PagedResponse;
import com.norsabex.capsure.models.PlaceSearchResult;
import com.norsabex.capsure.models.PurchaseReceipt;
import com.norsabex.capsure.models.PushRegistration;
import com.norsabex.capsure.models.RegisterRequest;
import com.norsabex.capsure.models.TagRequest;
import com.norsabex.capsure.models.TextRequest;
import com.norsabex.capsure.models.User;
import com.norsabex.capsure.services.api.FeedApi;
import com.norsabex.capsure.services.api.GooglePlaceApi;
import com.norsabex.capsure.services.api.GroupsApi;
import com.norsabex.capsure.services.api.MiscApi;
import com.norsabex.capsure.services.api.MomentsApi;
import com.norsabex.capsure.services.api.UsersApi;
import com.norsabex.capsure.services.chat.ChatService;
import com.norsabex.capsure.services.upload.CloudinaryService;
import com.norsabex.capsure.services.upload.ProgressAggregator;
import com.norsabex.capsure.utils.AppContext;
import com.norsabex.capsure.utils.FileUtils;
import com.norsabex.capsure.utils.SpanTextUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Response;
import retrofit2.adapter.rxjava.HttpException;

import rx.Observable;
import rx.Scheduler;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

/**
 * Wraps the API interfaces, the media uploader and the chat service. Each request observable is
 * passed getIoScheduler().
 */
public class ServicesManager {

    private final UsersApi users;
    private final MomentsApi moments;
    private final GroupsApi groups;
    private final FeedApi feed;
    private final MiscApi misc;
    private final GooglePlaceApi googlePlaces;
    private Converter<ResponseBody, ErrorResponse> errorConverter;
    private final CloudinaryService mediaUploader;
    private final ChatService realtimeService;


    public ServicesManager(UsersApi users, MomentsApi moments, GroupsApi groups, FeedApi feed,
                           MiscApi misc, GooglePlaceApi googlePlaces,
                           Converter<ResponseBody, ErrorResponse> errorConverter,
                           CloudinaryService mediaUploader,ChatService realtimeService) {
        this.users = users;
        this.moments = moments;
        this.groups = groups;
        this.feed = feed;
        this.misc = misc;
        this.googlePlaces = googlePlaces;
        this.errorConverter = errorConverter;
        this.mediaUploader = mediaUploader;
        this.realtimeService = realtimeService;
    }

    public CloudinaryService getMediaUploader() {
        return mediaUploader;
    }

    public ChatService getRealtimeService() { return realtimeService; }

    /**
     * Create new user
     * @param user registration data
     * @return Observable with newly created user
     */
    public Observable<User> signUp(RegisterRequest user) {
        // Public request methods check connectivity first and return noConnectionError instead of
        // sending the request.
        if (!AppContext.getInstance().isNetworkAvailable()) {
            return noConnectionError();
        }
        return users.create(user).subscribeOn(getIoScheduler());
    }

    /**
     * Update user data
     * @param user model containing userId and the data to update
     * @return Observable with updated user
     */
    public Observable<User> updateUser(User user) {
        if (!AppContext.getInstance().isNetworkAvailable()) {
            return noConnectionError();
        }
        return users.update(user.userId, user).subscribeOn(getIoScheduler());
    }

    public Observable<User> updateAppVersion(String userId) {
        if (!AppContext.getInstance().isNetworkAvailable()) {
            return noConnectionError();
        }

        User user = new User();
        user.userId = userId;
        // The version sent is a fixed literal, not read from the build.
        user.lastUsedAppVersion = "1.4.5";
        return users.update(user.userId, user).subscribeOn(getIoScheduler());
    }

    /**
     *
     * Update user preferences data
     * @param userId user ID
     * @param groupOrder ordered list of group IDs
     * @param hiddenGroups list of hidden group IDs
     * @return Observable with updated user
     */
    public Observable<User> updatePreferences(String userId, ArrayList<String> groupOrder, ArrayList<String> hiddenGroups) {
        if (!AppContext.getInstance().isNetworkAvailable()) {
            return noConnectionError();
        }
        // A fresh User carries only the id and the two lists.
        User user = new User();
        user.userId = userId;
        user.groupOrder = groupOrder;
        user.hiddenGroups = hiddenGroups;

        return users.update(userId, user).subscribeOn(getIoScheduler());
    }

    public Observable<User> updateUsername(String userId, String username) {
        if (!AppContext.getInstance().isNetworkAvailable()) {
            return noConnectionError();
        }
        User user = new User();
        user.userId = userId;
        user.username = username;

        Observable<Boolean> updateObservable = users.updateUsername(userId, user);
        Observable<User> userObservable = users.get(userId);

        // The user is fetched again only after the username update reports true.
        return updateObservable
                .flatMap(confirmed -> selectIfConfirmed(userObservable, confirmed))
                .subscribeOn(getIoScheduler());
    }

    /**
     * When the update is not confirmed, a single null user replaces userObservable, so the fetched
     * user is not used.
     */
    private static Observable selectIfConfirmed(Observable useObservable, Boolean confirmed) {
        if (!confirmed) {
            return Observable.just((Object)null);
        }
        return useObservable;
    }

    /**
     * Updates user picture
     * @param userId
     * @param userImageUrl
     * @param progressSubject subject emitting pair of transferred bytes, and total bytes
     * @return Observable with updated user
     */
    public Observable<User> uploadAvatar(String userId, String userImageUrl, PublishSubject<Pair<Long, Long>> progressSubject) {
        if (!AppContext.getInstance().isNetworkAvailable()) {
            return noConnectionError();
        }

        User updatedUser = new User();
        updatedUser.userId = userId;

        // upload avatar
        Observable<String> imageProcess =
                mediaUploader.uploadImage(userImageUrl, mediaUploader.newUserPublicId(userId), progressSubject);
        Observable<User> updateUser = Observable.just(updatedUser);
        // When uploadImage returns null there is no upload. The progress subject gets (0, 0) and
        // completes, and a null URL result is emitted in place of the upload.
        Observable<User> userObservable =
                (imageProcess != null) ?
                        Observable.zip(
                                imageProcess, updateUser,
                                (u, a) -> withAvatarUrl(u, a)) :
                        Observable.create((Observable.OnSubscribe<User>) s -> completeAvatarSignal(progressSubject, s));

        // Posts the starting pair (0, file length) for the avatar file.
        if(progressSubject != null) {
            progressSubject.onNext(toProgressPair(userImageUrl));
        }

        // The emitted user is the server's response to the update, the second value. The first
        // value only has to arrive.
        return Observable.zip(userObservable,
                updateUser(updatedUser)
                , (u, u2) -> keepLatestUser(u, u2)).subscribeOn(getIoScheduler());
    }

    /**
     * The URL is written into the same updatedUser instance that is passed to the update request.
     */
    private static User withAvatarUrl(String url, User user) {
        user.image = url;
        return user;
    }

    private static void completeAvatarSignal(PublishSubject<Pair<Long, Long>> progressSubject, Subscriber s) {
        if(progressSubject != null) {
            progressSubject.onNext(new Pair<>(0L, 0L));
            progressSubject.onCompleted();
        }
        s.onNext(null);
        s.onCompleted();
    }

    /**
     * Login to server using email and password
     * @param credentials model containing login credentials
     * @return Observable with session
     */
    public Observable<PushRegistration> login(RegisterRequest credentials) {
        if (!AppContext.getInstance().isNetworkAvailable()) {
            return noConnectionError();
        }
        return users.login(credentials).subscribeOn(getIoScheduler());
    }

    /**
     * Login to server using facebook credentials
     * @param credentials model containing facebook credentials
     * @return Observable with session
     */
    public Observable<PushRegistration> loginWithFacebook(InviteRequest credentials) {
        if (!AppContext.getInstance().isNetworkAvailable()) {
            return noConnectionError();
        }
        return users.loginFB(credentials).subscribeOn(getIoScheduler());
    }

    /**
     * Refresh user session with new push token
     *
     * @return Observable with session
     */
    public Observable<PushRegistration> refreshSession(String deviceId, String pushToken) {
        if (!AppContext.getInstance().isNetworkAvailable()) {
            return noConnectionError();
        }

        PushRegistration registration = new PushRegistration();
        registration.deviceId = deviceId;
        registration.pushToken = pushToken;
        return users.updateSession(registration).subscribeOn(getIoScheduler());
    }

    /**
     * Reset user's password
     * @param email email of user
     * @return Observable for request completion tracking
     */
    public Observable<Object> resetPassword(String email) {
        if (!AppContext.getInstance().isNetworkAvailable()) {
            return noConnectionError();
        }
        return users.resetPassword(email, new Object()).subscribeOn(getIoScheduler());
    }

    /**
     * Clear session from server
     * @return Observable for request completion tracking
     */
    public Observable<Object> logout() {
        if (!AppContext.getInstance().isNetworkAvailable()) {
            return noConnectionError();
        }
        return users.logout().subscribeOn(getIoScheduler());
    }

    /**
     * Request deletion of user's account
     * @return Observable for request completion tracking
     */
    public Observable<Object> requestAccountDeletion(String email) {
        if (!AppContext.getInstance().isNetworkAvailable()) {
            return noConnectionError();
        }
        // When isNotEmpty reports false for the email, null is sent in its place.
        TextRequest emailRequest = new TextRequest(
                !SpanTextUtils.isNotEmpty(email) ? null : email
        );
        return users.requestDeleteAccount(emailRequest).subscribeOn(getIoScheduler());
    }

    /**
     * Get user by ID
     * @param userId
     * @return Observable with user
     */
    public Observable<User> getUser(String userId) {
        if (!AppContext.getInstance().isNetworkAvailable()) {
            return noConnectionError();
        }
        return users.get(userId).subscribeOn(getIoScheduler());
    }

    /**
     * Get list of users by list of user IDs
     * @param userIds user ID list
     * @return Observable with user list
     */
    public Observable<PagedResponse<User>> getUsersByIds(Set<String> userIds) {
        if (!AppContext.getInstance().isNetworkAvailable()) {
            return noConnectionError();
        }
        // An empty set gives a null page without any request, so mergeUserPages is never called
        // with zero pages.
        if (userIds.size() == 0) {
            return Observable.just((PagedResponse<User>)null);
        }
        ArrayList<Observable<PagedResponse<User>>> requests = new ArrayList<>();
        int userCounter = 0;
        StringBuilder userIdsQuery = new StringBuilder();
        for (String userId : userIds) {
            userIdsQuery.append(userId);

            // send query when filled 20 items to each
            if (++userCounter >= 20 && userCounter % 20 == 0) {
                requests.add(
                        users.search(null, userIdsQuery.toString(), 20, 1));
                userIdsQuery.delete(0, userIdsQuery.length());
            } else if(userCounter < userIds.size()) {
                userIdsQuery.append('|');
            }
        }
        // When the id count is an exact multiple of 20 the buffer is empty here, and no extra
        // request is sent.
        if (userIdsQuery.length() > 0) {
            requests.add(
                    users.search(null, userIdsQuery.toString(), 20, 1));
        }

        return Observable
                .zip(requests, os -> mergeUserPages(os))
                .subscribeOn(getIoScheduler());
    }

    /**
     * Only the items of each batch are kept, concatenated in request order.
     */
    private static PagedResponse<User> mergeUserPages(Object[]  objs) {
        ArrayList<User> list = new ArrayList<>();
        for(Object page : objs) {
            list.addAll(((PagedResponse<User>)page).items);
        }
        return new PagedResponse<User>(list);
    }

    /**
     * Search for user
     * @param namePattern name of user to search for
     * @return Observable with user list
     */
    public Observable<PagedResponse<User>> searchUsers(final String namePattern) {
        if (!AppContext.getInstance().isNetworkAvailable()) {
            return noConnectionError();
        }
        return new PagedFetcher<User>(
                (size, page) -> fetchUserSearchPage(namePattern, size, page))
                .fetchAll().subscribeOn(getIoScheduler());
    }

    private Observable fetchUserSearchPage(String namePattern, int size, int page) {
        return users.search(namePattern, null, size, page);
    }

    /**
     * Check if user is archived
     * @param userId user to check
     * @return Observable with archived state
     */
    public Observable<Boolean> isArchived(String userId) {
        if (!AppContext.getInstance().isNetworkAvailable()) {
            return noConnectionError();
        }
        return users.getArchive(userId).subscribeOn(getIoScheduler());
    }

    /**
     * Generate invite link
     * @param groupId group to invite to, or null for an invitation to the app
     * @return Observable with link url
     */
    public Observable<String> generateInviteLink(String groupId) {
        if (!AppContext.getInstance().isNetworkAvailable()) {
            return noConnectionError();
        }
        return users.generateInviteLink(groupId)
                .map(link -> inviteLinkUrl(link))
                .subscribeOn(getIoScheduler());
    }

    private static String inviteLinkUrl(MediaLink link) {
        return link.url;
    }

    /**
     * Get group by ID
     * @param groupId group to get
     * @return Observable with group
     */
    public Observable<Group> getGroup(String groupId) {
        if (!AppContext.getInstance().isNetworkAvailable()) {
            return noConnectionError();
        }
        return groups.get(groupId).subscribeOn(getIoScheduler());
    }

    /**
     * Get list of groups which user is member of
     * @return Observable with groups list
     */
    public Observable<PagedResponse<Group>> getUserGroups() {
        if (!AppContext.getInstance().isNetworkAvailable()) {
            return noConnectionError();
        }
        return groups.getUserOrderedGroups()
                .map(gs -> new PagedResponse<Group>(gs))
                .subscribeOn(getIoScheduler());
    }

    public Observable<PagedResponse<User>> getGroupMembers() {
        if (!AppContext.getInstance().isNetworkAvailable()) {
            return noConnectionError();
        }
        return new PagedFetcher<User>(groups::getGroupMembers)
                .fetchAll().subscribeOn(getIoScheduler());
    }

    /**
     * Delete notification
     * @param notification notification to delete
     * @return Observable for request completion tracking
     */

    public Observable<Boolean> deleteNotification(Notification notification) {
        if (!AppContext.getInstance().isNetworkAvailable()) {
            return noConnectionError();
        }
        return misc.deleteNotification(notification.notificationId)
                .subscribeOn(getIoScheduler());
    }

    /**
     * Get filtered list of moment
     * @param feedQuery model with sort and filter options
     * @param maxItems number of items to fetch
     * @return Observable with moments list
     */
    public Observable<PagedResponse<Moment>> getMomentFeed(FeedQuery feedQuery, int maxItems) {
        if (!AppContext.getInstance().isNetworkAvailable()) {
            return noConnectionError();
        }

        FeedQuery.Filter filter = feedQuery.getFilter();
        // These flags are either true or null. false is never sent.
        final Boolean isMine = filter.isMine() ? true : null;
        final Boolean isImportant = filter.isImportant() ? true : null;
        final String searchKeyword = feedQuery.getKeyword();
        // ACTIVITY sorts by creation_date. Any other sort uses moment_date.
        final String sortField = feedQuery.getSort() == FeedQuery.Sort.ACTIVITY ?
                "creation_date" :
                "moment_date";
        final String momentType = filter.getMomentType();
        final String momentIdsStr = feedQuery.getTagsJoined();
        final Boolean unpublished = (feedQuery.getFilter() == FeedQuery.Filter.UNPUBLISHED_MOMENTS) ? true : null;
        final String filterName = feedQuery.getLocation();
        // maxItems 0 means no cap on the number of items.
        return new PagedFetcher<Moment>(
                (size, page) -> fetchFeedPage(momentIdsStr, searchKeyword, filterName, isMine, momentType, isImportant, sortField, unpublished, size, page))
                .fetchUpTo(maxItems).subscribeOn(getIoScheduler());
    }

    private Observable fetchFeedPage(String momentIdsStr, String searchKeyword, String filterName, Boolean isMine, String momentType, Boolean isImportant, String sortField, Boolean unpublished, int size, int page) {
        // Tags without a keyword use the user feed endpoint with the tag string unchanged.
        // Otherwise the general feed gets the tags with '|' turned into ',', for example "a|b"
        // becomes "a,b".
        if(momentIdsStr != null && searchKeyword == null) {
            return feed.getUserFeed(momentIdsStr, momentType, sortField, isImportant, unpublished, size, page);
        }
        return feed.get(filterName,
                null, null,
                isMine, null, null, null, null, momentType,
                isImportant, searchKeyword,
                (momentIdsStr != null) ? momentIdsStr.replace('|', ',') : null,
                sortField,
                null, null,
                size, page);
    }

    public Observable<PagedResponse<Moment>> getMomentFeedAtOffset(FeedQuery feedQuery, int offset) {
        if (!AppContext.getInstance().isNetworkAvailable()) {
            return noConnectionError();
        }

        FeedQuery.Filter filter = feedQuery.getFilter();
        final Boolean isMine = filter.isMine() ? true : null;
        final Boolean isImportant = filter.isImportant() ? true : null;
        final String searchKeyword = feedQuery.getKeyword();
        final String sortField = feedQuery.getSort() == FeedQuery.Sort.ACTIVITY ?
                "creation_date" :
                "moment_date";
        final String momentType = filter.getMomentType();
        final String filterName = feedQuery.getLocation();
        final String momentIdsStr = feedQuery.getTagsJoined();
        final Boolean unpublished = (feedQuery.getFilter() == FeedQuery.Filter.UNPUBLISHED_MOMENTS) ? true : null;

        // Here the page size is a fixed 10, not PagedFetcher.PAGE_SIZE. Offset 20 gives page 3,
        // and offset 25 throws. The exception is thrown from this call, not delivered through the
        // Observable.
        if ((offset % 10) != 0) {
            // offset should be multiplication of page size
            throw new IllegalArgumentException("Offset must be multiplication of page size");
        }
        int offsetPageNumber = (offset / 10) + 1;

        if (momentIdsStr != null && searchKeyword == null) {
            return feed.getUserFeed(momentIdsStr, momentType, sortField, isImportant, unpublished, 10, offsetPageNumber)
                    .subscribeOn(getIoScheduler());
        }

        return feed.get(filterName, null, null, isMine, null, null, null, null, momentType, isImportant, searchKeyword,
                (momentIdsStr != null) ? momentIdsStr.replace('|', ',') : null,
                sortField,
                null, null,
                10, offsetPageNumber)
                .subscribeOn(getIoScheduler());
    }

    /**
     * Get filtered list of moment by search query
     * @param query search query
     * @return Observable with moments list
     */
    public Observable<PagedResponse<Moment>> searchMoments(String query, FeedQuery.SearchType searchType) {
        if (!AppContext.getInstance().isNetworkAvailable()) {
            return noConnectionError();
        }
        return new PagedFetcher<Moment>(
                (size, page) -> fetchSearchPage(searchType, query, size, page))
                .fetchAll()
                .subscribeOn(getIoScheduler());
    }

    private Observable fetchSearchPage(FeedQuery.SearchType searchType, String query, int size, int page) {
        return feed.get(
                (searchType == FeedQuery.SearchType.GENERAL) ? query : null,
                (searchType == FeedQuery.SearchType.LOCATION) ? query : null,
                (searchType == FeedQuery.SearchType.TAG) ? query : null,
                null, null, null, null, null, null, null, "", null, "moment_date", null, null,
                size, page);
    }

    /**
     * Get user's moments count
     * @param userId
     * @return Observable with count integer
     */
    public Observable<Integer> getUserMomentCount(String userId) {
        if (!AppContext.getInstance().isNetworkAvailable()) {
            return noConnectionError();
        }
        // Page size 1 on page 1: only the total count of the response is read.
        return feed.getUserFeed(userId, null, null, null, null, 1, 1)
                .map(page -> extractTotal((PagedResponse)page))
                .subscribeOn(getIoScheduler());
    }

    private static Integer extractTotal(PagedResponse page) {
        return page.count;
    }

    /**
     * Get filtered moments count
     * @param feedQuery query to apply
     * @return Observable with count integer
     */
    public Observable<Integer> getMomentCount(FeedQuery feedQuery) {
        if (!AppContext.getInstance().isNetworkAvailable()) {
            return noConnectionError();
        }

        final Boolean isImportant = feedQuery.getFilter().isImportant() ? true : null;
        final String sortField = feedQuery.getSort() == FeedQuery.Sort.ACTIVITY ?
                "creation_date" :
                "moment_date";
        final String momentType = feedQuery.getFilter().getMomentType();
        final String momentIdsStr = feedQuery.getTagsJoined();
        final Boolean unpublished = (feedQuery.getFilter() == FeedQuery.Filter.UNPUBLISHED_MOMENTS) ? true : null;
        // This count ignores isMine, the keyword and the location, and always asks the user feed
        // endpoint.
        return feed.getUserFeed(momentIdsStr, momentType, sortField, isImportant, unpublished, 1, 1)
                .map(page -> extractFeedTotal((PagedResponse)page))
                .subscribeOn(getIoScheduler());
    }

    private static Integer extractFeedTotal(PagedResponse page) {
        return page.count;
    }

    /**
     * Get cumulative list of user moments
     * @param userId user to request moments of
     * @return Observable with moment list
     */
    public Observable<PagedResponse<Moment>> getUserMoments(String userId) {
        if (!AppContext.getInstance().isNetworkAvailable()) {
            return noConnectionError();
        }
        return new PagedFetcher<Moment>(
                (size, page) -> fetchUserMomentsPage(userId, size, page))
                .fetchAll().subscribeOn(getIoScheduler());
    }

    private Observable fetchUserMomentsPage(String userId, int size, int page) {
        return feed.getUserFeed(userId, null, null, null, null, size, page);
    }

    /**
     * Create new moment
     * @param moment model to create
     * @return Observable with newly created moment (includes moment ID)
     */
    public Observable<Moment> createMoment(Moment moment, List<String> atGroups, List<String> atUsers,
                                    PublishSubject<Pair<Long, Long>> imageUploadSubject,
                                    PublishSubject<Pair<Long, Long>> videoUploadSubject) {
        if (!AppContext.getInstance().isNetworkAvailable()) {
            return noConnectionError();
        }

        // Only the first group gets the primary create. createMomentVariants copies the moment for
        // the remaining groups.
        String groupId = (atGroups != null && atGroups.size() > 0) ? atGroups.get(0) : null;
        Moment createdMoment = moment.copyForGroup(groupId);
        Observable<Moment> createdMomentObservable = moments.create(createdMoment)
                .flatMap(savedMoment -> createMomentVariants(atGroups, savedMoment));

        return attachMedia(createdMomentObservable, createdMoment, null, null, null, atUsers, imageUploadSubject, videoUploadSubject);
    }

    private Observable createMomentVariants(List<String> atGroups, Moment createdMoment) {
        List<Observable<Moment>> variantObservables = new ArrayList<>();
        if(atGroups != null) {
            // Starts at 1 because atGroups.get(0) already received the primary create. Example
            // ["g1", "g2", "g3"]: the primary create is for g1, and variants are made for g2 and
            // g3.
            for (int i = 1, size = atGroups.size(); i < size; i++) {
                String groupId = atGroups.get(i);
                Moment variant = createdMoment.copyForGroup(groupId);
                variantObservables.add(moments.create(variant));
            }
        }

        // With variants, the emitted moment is the last variant created, not the primary one.
        return variantObservables.size() > 0 ?
                Observable.zip(variantObservables, os -> lastResolvedMoment(os)) :
                Observable.just(createdMoment);
    }

    private static Moment lastResolvedMoment(Object[] os) {
        return (Moment)os[os.length - 1];
    }

    /**
     * Update moment
     * @param moment model to update
     * @return Observable with updated moment
     */
    public Observable<Moment> updateMoment(Moment moment, List<String> atGroups,
                                    String mediaUrl, MediaType mediaType,
                                    String audioUrl, List<String> atUsers,
                                    PublishSubject<Pair<Long, Long>> imageUploadSubject,
                                    PublishSubject<Pair<Long, Long>> videoUploadSubject,
                                    boolean updateAudio) {
        if (!AppContext.getInstance().isNetworkAvailable()) {
            return noConnectionError();
        }

        // When updateAudio is true the moment is only fetched, not updated, before group copies
        // and media handling.
        Observable<Moment> getMomentObservable = updateAudio ?
                moments.get(moment.momentId) :
                moments.update(moment.momentId, moment);
        Observable<Moment> observable = getMomentObservable
                .flatMap(savedMoment -> createTaggedMoments(atGroups, savedMoment));

        return attachMedia(observable, moment, mediaUrl, mediaType, audioUrl, atUsers, imageUploadSubject, videoUploadSubject);
    }

    /**
     * Unlike createMomentVariants this starts at index 0, so every listed group gets a new copy of
     * the updated moment.
     */
    private Observable createTaggedMoments(List<String> atGroups, Moment createdMoment) {
        List<Observable<Moment>> createObservable = new ArrayList<>();
        if(atGroups != null) {
            for (String groupId : atGroups) {
                Moment variant = createdMoment.copyForGroup(groupId);
                createObservable.add(moments.create(variant));
            }
        }

        // With copies, the emitted moment is the last copy created.
        return createObservable.size() > 0 ?
                Observable.zip(createObservable, os -> lastCreatedMoment(os)) :
                Observable.just(createdMoment);
    }

    private static Moment lastCreatedMoment(Object[] os) {
        return (Moment)os[os.length - 1];
    }

    /**
     * Uploads new media and audio, sends the user tags and destroys the previous files. Only after
     * all of that does it go on to updateObservable, which is the create or update request. The
     * moment passed in is the same instance the upload callbacks write the uploaded URLs into. A
     * progress subject with nothing to upload receives (0, 0) and is then completed.
     */
    private Observable<Moment> attachMedia(Observable<Moment> updateObservable, Moment moment,
                                    String oldMediaUrl, MediaType oldMediaType,
                                    String oldAudioUrl, List<String> atUsers,
                                    PublishSubject<Pair<Long, Long>> imageUploadSubject,
                                    PublishSubject<Pair<Long, Long>> videoUploadSubject) {
        // upload photo/video
        List<Observable<String>> imageProcess = null;
        // A non-empty mediaUrl wins. mediaItems are considered only when mediaUrl is null or
        // empty.
        if(moment.mediaUrl != null && !moment.mediaUrl.isEmpty()) {
            // single photo or video
            imageProcess = new ArrayList<>();
            if (moment.getType() == Moment.Type.PHOTO || moment.getType() == Moment.Type.QUESTION) {
                // photo
                imageProcess.add(mediaUploader.uploadImage(
                        moment.mediaUrl, mediaUploader.newMomentPublicId(moment.author.userId), imageUploadSubject));
            } else if (moment.getType() == Moment.Type.VIDEO){
                // video
                imageProcess.add(mediaUploader.uploadVideo(
                        moment.mediaUrl, mediaUploader.newMomentPublicId(moment.author.userId), imageUploadSubject));
            } else {
                // A mediaUrl on any type other than photo, question or video gets no upload and
                // falls through to the completed-signal path below.
                imageProcess = null;
            }
        } else if(moment.mediaItems != null && moment.mediaItems.length > 0) {
            // several media items, their progress aggregated into one subject
            ProgressAggregator aggregator = new ProgressAggregator(imageUploadSubject);
            imageProcess = new ArrayList<>();
            for (MediaItem item : moment.mediaItems) {
                PublishSubject<Pair<Long, Long>> uploadProgressSubject = aggregator.createSubject(item.url);
                // Items whose type is neither PHOTO nor VIDEO add no upload.
                if (item.type == MediaType.PHOTO) {
                    // photo
                    imageProcess.add(mediaUploader.uploadImage(
                            item.url, mediaUploader.newMomentPublicId(moment.author.userId), uploadProgressSubject));
                } else if (item.type == MediaType.VIDEO){
                    // video
                    imageProcess.add(mediaUploader.uploadVideo(
                            item.url, mediaUploader.newMomentPublicId(moment.author.userId), uploadProgressSubject));
                }
            }
            aggregator.emitTotals();
        }
        Observable<Moment> imageObservable;
        if (imageProcess != null) {
            // With a single mediaUrl upload, the URL goes into moment.mediaUrl. With media items,
            // the results are written back by position.
            imageObservable =
                    (moment.mediaUrl != null && !moment.mediaUrl.isEmpty()) ?
                            imageProcess.get(0).map(url -> setPhotoUrl(moment, url)) :
                            Observable.zip(imageProcess, os -> applyUploadedPhotos(moment, os));
        } else {
            imageObservable = Observable.create((Observable.OnSubscribe<Moment>) s -> completePhotoSignal(imageUploadSubject, s));
        }
        if(imageUploadSubject != null) {
            imageUploadSubject.onNext(toProgressPair(moment.mediaUrl));
        }

        // upload audio
        Observable<String> videoProcess = null;
        // Audio goes through the chunked video upload. A null or empty audioUrl skips it.
        if(moment.audioUrl != null && !moment.audioUrl.isEmpty()) {
            videoProcess = mediaUploader.uploadVideoChunked(
                    moment.audioUrl, mediaUploader.newMomentPublicId(moment.author.userId), videoUploadSubject);
        }
        Observable<Moment> audioObservable = (videoProcess != null) ?
                videoProcess.map(url -> setVideoUrl(moment, url)) :
                Observable.create((Observable.OnSubscribe<Moment>) s -> completeVideoSignal(videoUploadSubject, s));
        if(videoUploadSubject != null) {
            videoUploadSubject.onNext(toProgressPair(moment.audioUrl));
        }

        List<Observable<User>> userObservables = new ArrayList<>();
        if(atUsers != null) {
            for(String atUserId : atUsers) {
                userObservables.add(
                        users.addTag(moment.author.userId,
                                new TagRequest(atUserId)).subscribeOn(getIoScheduler()));
            }
        }

        // chain tag requests one after another
        Observable<User> userObservable = null;
        // Each later tag request is reached through the previous one's callback, which drops that
        // user and returns the next observable. A single tag request is used as is.
        if (userObservables.size() > 0) {
            for (Observable<User> tagUserObs : userObservables) {
                if (userObservable == null) {
                    userObservable = tagUserObs;
                } else {
                    userObservable = userObservable
                            .flatMap(s -> keepObservableForUser(tagUserObs, s));
                }
            }
        } else {
            // A null placeholder keeps the five-way combination below supplied when no users are
            // tagged.
            userObservable = Observable.just((User)null);
        }

        // delete old
        Observable<Moment> destroyImageObservable = Observable.just((Moment)null);
        // Old media is destroyed only for PHOTO or VIDEO. Any other oldMediaType, including null,
        // keeps the null placeholder. Destroy results are mapped to null moments, since only their
        // completion matters.
        if(oldMediaUrl != null) {
            if(oldMediaType == MediaType.PHOTO) {
                destroyImageObservable = getMediaUploader().destroyImage(oldMediaUrl)
                        .map(result -> emptyPhotoMoment(result));
            } else if(oldMediaType == MediaType.VIDEO) {
                destroyImageObservable = getMediaUploader().destroyVideo(oldMediaUrl)
                        .map(result -> emptyVideoMoment(result));
            }
        }
        Observable<Moment> destroyAudioObservable = Observable.just((Moment)null);
        if(oldAudioUrl != null) {
            destroyAudioObservable = getMediaUploader().destroyVideoAlt(oldAudioUrl)
                    .map(result -> emptyMoment(result));
        }

        // update and 'join' with other requests
        return Observable.zip(
                imageObservable, audioObservable, userObservable,
                destroyAudioObservable, destroyImageObservable,
                (p, a, u, ad, id) -> allUploadsDone(p, a, u, ad, id))
                .flatMap(confirmed -> keepObservableBool(updateObservable, confirmed))
                .subscribeOn(getIoScheduler());
    }

    private static Moment setPhotoUrl(Moment moment, String url) {
        moment.mediaUrl = url;
        return moment;
    }

    /**
     * Result i is written into mediaItems[i], so the results must be in item order, one per item,
     * and no more than mediaItems holds.
     */
    private static Moment applyUploadedPhotos(Moment moment, Object[] os) {
        for(int i = 0; i < os.length; ++i) {
            moment.mediaItems[i].url = (String)os[i];
        }
        return moment;
    }

    private static void completePhotoSignal(PublishSubject<Pair<Long, Long>> imageUploadSubject, Subscriber s) {
        if(imageUploadSubject != null) {
            imageUploadSubject.onNext(new Pair<>(0L, 0L));
            imageUploadSubject.onCompleted();
        }
        s.onNext(null);
        s.onCompleted();
    }

    private static Moment setVideoUrl(Moment moment, String url) {
        moment.audioUrl = url;
        return moment;
    }

    private static void completeVideoSignal(PublishSubject<Pair<Long, Long>> videoUploadSubject, Subscriber s) {
        if(videoUploadSubject != null) {
            videoUploadSubject.onNext(new Pair<>(0L, 0L));
            videoUploadSubject.onCompleted();
        }
        s.onNext(null);
        s.onCompleted();
    }

    private static Boolean allUploadsDone(Moment p, Moment a, User u, Moment ad, Moment id) {
        return true;
    }

    /**
     * Star/unstar moment by user
     * @param moment model to update
     * @param userId id of user, who stars moment
     * @param star true to star moment, false - to unstar
     * @return Observable with star status
     */
    public Observable<Moment> starMoment(Moment moment, String userId, boolean star) {
        if (!AppContext.getInstance().isNetworkAvailable()) {
            return noConnectionError();
        }

        // check if already starred
        boolean alreadyStarred = moment.starredBy != null && moment.starredBy.contains(userId);
        // No request is made when the wanted state already matches starredBy. A null starredBy
        // counts as not starred.
        if (star && alreadyStarred || !star && !alreadyStarred) {
            return Observable.empty();
        }

        if (star) {
            return moments.star(moment.momentId, new Object())
                    .subscribeOn(getIoScheduler());
        }

        return moments.unstar(moment.momentId)
                .subscribeOn(getIoScheduler());
    }

    /**
     * View moment (inserts activity item)
     * @param momentId
     * @return Observable for request completion tracking
     */
    public Observable<Moment> viewMoment(String momentId) {
        if (!AppContext.getInstance().isNetworkAvailable()) {
            return noConnectionError();
        }
        return moments.view(momentId, new Object())
                .flatMap(moment -> getMomentById(moment))
                .subscribeOn(getIoScheduler());
    }

    private Observable getMomentById(Moment moment) {
        return moments.get(moment.momentId);
    }

    /**
     * Mark comment viewed
     * @param moment model to update
     * @param commentToView comment to mark as viewed
     * @return Observable with number of viewed comments
     */
    public Observable<Integer> viewComments(Moment moment, List<Comment> commentToView) {
        if (!AppContext.getInstance().isNetworkAvailable()) {
            return noConnectionError();
        }

        ArrayList<Observable<?>> requests = new ArrayList<>();
        for(Comment comment : commentToView) {
            requests.add(moments.viewComment(moment.momentId, comment.commentId, new Object()));
        }
        // An empty list gives 0 without any request. Otherwise the count is the number of results,
        // one per comment.
        if(requests.size() == 0) {
            return Observable.just(0);
        }

        return Observable.zip(requests, os -> countItems(os))
                .subscribeOn(getIoScheduler());
    }

    private static Integer countItems(Object[] os) {
        return os.length;
    }

    /**
     * Star/unstar comment by user
     * @param comment model to update
     * @param userId id of user, who stars moment
     * @param star true to star moment, false - to unstar
     * @return Observable with star status
     */
    public Observable<Comment> starComment(Comment comment, String userId, boolean star) {
        if (!AppContext.getInstance().isNetworkAvailable()) {
            return noConnectionError();
        }

        // check if already starred
        boolean alreadyStarred = comment.starredBy != null && comment.starredBy.contains(userId);
        if (star && alreadyStarred || !star && !alreadyStarred) {
            // already starred (or not) - skip request
            return Observable.empty();
        }

        if (star) {
            return moments.starComment(comment.commentId, new Object())
                    .subscribeOn(getIoScheduler());
        }

        return moments.unstarComment(comment.commentId)
                .subscribeOn(getIoScheduler());
    }

    /**
     * Delete moment together with its attached media and audio
     * @param moment model to delete
     * @return Observable with delete status
     */
    public Observable<Object> deleteMomentMedia(Moment moment, String photoUrl, MediaType mediaType, String videoUrl) {
        if (!AppContext.getInstance().isNetworkAvailable()) {
            return noConnectionError();
        }

        Observable<Object> deleteObservable =
                moments.delete(moment.momentId)
                        .subscribeOn(getIoScheduler());

        Observable<String> deletePhotoOverhead;
        if (photoUrl != null) {
            // Any media type other than VIDEO, including null, is destroyed as an image.
            if(mediaType == MediaType.VIDEO) {
                deletePhotoOverhead = getMediaUploader().destroyVideo(photoUrl);
            } else {
                deletePhotoOverhead = getMediaUploader().destroyImage(photoUrl);
            }
        } else {
            deletePhotoOverhead = Observable.just((String)null);
        }

        Observable<String> deleteVideoOverhead;
        if (videoUrl != null) {
            deleteVideoOverhead = getMediaUploader().destroyVideoAlt(videoUrl);
        } else {
            deleteVideoOverhead = Observable.just((String)null);
        }

        // The emitted value is the moment-delete response. Media destruction results are dropped,
        // and null placeholders stand in when there is no URL.
        return Observable.zip(
                deleteObservable, deletePhotoOverhead, deleteVideoOverhead,
                (o, p, v) -> keepFirstOfThree(o, p, v)).subscribeOn(getIoScheduler());
    }

    /**
     * Delete moment
     * @param moment model to delete
     * @return Observable for request completion tracking
     */
    public Observable<Object> deleteMoment(Moment moment) {
        // The connectivity check is done by deleteMomentMedia. Passing nulls skips all media
        // destruction.
        return deleteMomentMedia(moment, null, null, null);
    }

    /**
     * Get moment by id
     * @param momentId momentId
     * @return Observable with moment
     */
    public Observable<Moment> getMoment(String momentId) {
        if (!AppContext.getInstance().isNetworkAvailable()) {
            return noConnectionError();
        }
        return moments.get(momentId)
                .subscribeOn(getIoScheduler());
    }

    /**
     * Create comment on moment
     * @param comment model to create
     * @return Observable with comment
     */
    public Observable<Comment> createComment(String userId, Comment comment, ArrayList<String> atUsers, PublishSubject<Pair<Long, Long>> audioUploadSubject) {
        if (!AppContext.getInstance().isNetworkAvailable()) {
            return noConnectionError();
        }
        Observable<Comment> commentObservable = moments.createComment(comment.momentId, comment);
        return saveComment(commentObservable, userId, comment, null, atUsers, audioUploadSubject);
    }

    /**
     * Update comment
     * @param comment model to update
     * @return Observable with comment
     */
    public Observable<Comment> updateComment(String userId, Comment comment, String oldAudioUrl, ArrayList<String> atUsers, PublishSubject<Pair<Long, Long>> audioUploadSubject) {
        if (!AppContext.getInstance().isNetworkAvailable()) {
            return noConnectionError();
        }

        Observable<Comment> commentObservable = moments.updateComment(comment.momentId, comment.commentId, comment);
        return saveComment(commentObservable, userId, comment, oldAudioUrl, atUsers, audioUploadSubject);
    }

    /**
     * Same ordering as attachMedia: commentObservable is reached only after the audio upload, the
     * tag requests and the old-audio deletion have each produced a value. comment.audioUrl holds
     * the local path on entry and is overwritten with the uploaded URL.
     */
    private Observable<Comment> saveComment(Observable<Comment> commentObservable, String userId, Comment comment,
                                     String oldAudioUrl, ArrayList<String> atUsers, PublishSubject<Pair<Long, Long>> audioUploadSubject) {
        // audio upload
        Observable<Comment> commentD = Observable.just(comment);
        Observable<String> audioMediaProcess = null;
        if(comment.audioUrl != null && !comment.audioUrl.isEmpty()) {
            audioMediaProcess = mediaUploader.uploadVideoChunked(
                    comment.audioUrl, mediaUploader.newCommentPublicId(comment.momentId), audioUploadSubject);
        }
        // With no audio to upload, the progress subject receives (0, 0) and completes, and a null
        // comment stands in for the upload result.
        Observable<Comment> audioMediaActualProcess = (audioMediaProcess != null) ?
                Observable.zip(audioMediaProcess, commentD,
                        (a, c) -> setCommentPhotoUrl(a, c)) :
                Observable.create((Observable.OnSubscribe<Comment>) s -> completeCommentSignal(audioUploadSubject, s));
        if(audioUploadSubject != null) {
            audioUploadSubject.onNext(toProgressPair(comment.audioUrl));
        }

        List<Observable<User>> userObservables = new ArrayList<>();
        // atUsers is iterated without a null check, so callers must pass a list, possibly empty.
        // Tags are sent for the userId argument, not for a comment author.
        for(String atUserId : atUsers) {
            userObservables.add(
                    users.addTag(userId,
                            new TagRequest(atUserId)).subscribeOn(getIoScheduler()));
        }

        // process tag requests
        Observable<User> userObservable = null;
        if (userObservables.size() > 0) {
            for (Observable<User> tagUserObs : userObservables) {
                if (userObservable == null) {
                    userObservable = tagUserObs;
                } else {
                    userObservable = userObservable
                            .flatMap(s -> keepObservableUser(tagUserObs, s));
                }
            }
        } else {
            userObservable = Observable.just((User)null);
        }

        // delete old
        Observable<String> destroyAudioObservable = Observable.just((String)null);
        if(oldAudioUrl != null) {
            destroyAudioObservable = getMediaUploader().destroyVideoAlt(oldAudioUrl);
        }

        // join with other requests
        return Observable.zip(audioMediaActualProcess, userObservable, destroyAudioObservable,
                (c, u, o) -> allCommentStepsDone(c, u, o))
                .flatMap(confirmed -> keepObservable(commentObservable, confirmed))
                .subscribeOn(getIoScheduler());
    }

    private static Comment setCommentPhotoUrl(String audioUrl, Comment comment) {
        comment.audioUrl = audioUrl;
        return comment;
    }

    private static void completeCommentSignal(PublishSubject<Pair<Long, Long>> audioUploadSubject, Subscriber s) {
        if(audioUploadSubject != null) {
            audioUploadSubject.onNext(new Pair<>(0L, 0L));
            audioUploadSubject.onCompleted();
        }
        s.onNext(null);
        s.onCompleted();
    }

    private static Boolean allCommentStepsDone(Comment c, User u, Object o) {
        return true;
    }

    /**
     * Delete comment
     * @param comment model to delete
     * @return Observable for request completion tracking
     */
    public Observable<Object> deleteComment(Comment comment) {
        if (!AppContext.getInstance().isNetworkAvailable()) {
            return noConnectionError();
        }
        Observable<Object> deleteCommentObservable =
                moments.deleteComment(comment.momentId, comment.commentId);

        Observable<String> deleteAudioObservable;
        if (comment.audioUrl != null) {
            deleteAudioObservable = getMediaUploader().destroyVideoAlt(comment.audioUrl);
        } else {
            deleteAudioObservable = Observable.just((String)null);
        }

        // The emitted value is the comment-delete response. Audio is destroyed only when audioUrl
        // is non-null.
        return Observable.zip(deleteCommentObservable, deleteAudioObservable,
                (o, s) -> keepFirst(o, s)).subscribeOn(getIoScheduler());
    }

    /**
     * Get moment comments
     * @param momentId moment to request comments of
     * @return Observable with comment list
     */
    public Observable<PagedResponse<Comment>> getComments(String momentId) {
        if (!AppContext.getInstance().isNetworkAvailable()) {
            return noConnectionError();
        }
        return new PagedFetcher<Comment>(
                (size, page) -> fetchCommentsPage(momentId, size, page))
                .fetchAll().subscribeOn(getIoScheduler());
    }

    private Observable fetchCommentsPage(String momentId, int size, int page) {
        return moments.getComments(momentId, size, page);
    }

    /**
     * Create group
     * @param group model to create
     * @return Observable with created group (include groupId)
     */
    public Observable<Group> createGroup(Group group) {
        if (!AppContext.getInstance().isNetworkAvailable()) {
            return noConnectionError();
        }
        return groups.create(group).subscribeOn(getIoScheduler());
    }

    /**
     * Update group with the given ID and owner
     * @param newGroupName ID of group to update
     * @return Observable with updated group
     */
    public Observable<Group> createNamedGroup(String newGroupName, String ownerId) {
        Group newGroup = new Group();
        newGroup.groupId = newGroupName;
        newGroup.ownerId = ownerId;
        return updateGroup(newGroup);
    }

    /**
     * Update group
     * @param group model to update
     * @return Observable with updated group
     */
    public Observable<Group> updateGroup(Group group) {
        if (!AppContext.getInstance().isNetworkAvailable()) {
            return noConnectionError();
        }
        return groups.update(group.groupId, group)
                .subscribeOn(getIoScheduler());
    }

    /**
     * Delete group
     * @param group group to delete
     * @return Observable for request completion tracking
     */
    public Observable<Object> deleteGroup(Group group) {
        if (!AppContext.getInstance().isNetworkAvailable()) {
            return noConnectionError();
        }
        return groups.delete(group.groupId)
                .subscribeOn(getIoScheduler());
    }

    /**
     * Add user to group
     * @param userId user to add to group
     * @param group group user to add with
     * @return Observable with updated group
     */
    public Observable<Group> addGroupMember(String userId, Group group) {
        if (!AppContext.getInstance().isNetworkAvailable()) {
            return noConnectionError();
        }
        // A duplicate member is reported through the Observable, not thrown. With memberIds null
        // the check is skipped and the request is sent.
        if(group.memberIds != null && group.memberIds.contains(userId)) {
            return Observable.error(new IllegalStateException("User already in the group"));
        }
        // The request body carries only the group id.
        Group updateMemberRequest = new Group();
        updateMemberRequest.groupId = group.groupId;
        return groups.addMember(group.groupId, userId, updateMemberRequest)
                .subscribeOn(getIoScheduler());
    }

    /**
     * Remove user from group
     * @param userId user to remove from group
     * @param group group to remove user from
     * @return Observable with updated group
     */
    public Observable<Group> removeGroupMember(String userId, Group group) {
        if (!AppContext.getInstance().isNetworkAvailable()) {
            return noConnectionError();
        }
        // With memberIds null the check is skipped and the removal request is sent.
        if(group.memberIds != null && !group.memberIds.contains(userId)) {
            return Observable.error(new IllegalStateException("User is not member of the group"));
        }
        return groups.removeMember(group.groupId, userId)
                .subscribeOn(getIoScheduler());
    }

    /**
     * Invite user to group
     * @param userId user to invite
     * @param group group to invite user to
     * @return Observable for request completion tracking
     */
    public Observable<Object> inviteGroupMember(String userId, Group group) {
        if (!AppContext.getInstance().isNetworkAvailable()) {
            return noConnectionError();
        }
        // Same duplicate check as addGroupMember: error through the Observable, and skipped when
        // memberIds is null.
        if(group.memberIds != null && group.memberIds.contains(userId)) {
            return Observable.error(new IllegalStateException("User already in the group"));
        }
        Object groupInviteRequest = new Object();
        return groups.inviteMember(group.groupId, userId, groupInviteRequest)
                .subscribeOn(getIoScheduler());
    }

    /**
     * Withdraw invitation of user to group
     * @param userId invited user
     * @param group group user was invited to
     * @return Observable for request completion tracking
     */
    public Observable<Object> withdrawGroupInvitation(String userId, Group group) {
        if (!AppContext.getInstance().isNetworkAvailable()) {
            return noConnectionError();
        }
        return groups.withdrawInvitation(group.groupId, userId)
                .subscribeOn(getIoScheduler());
    }

    /**
     * Answer group invitation
     * @param groupId group the user was invited to
     * @param userId invited user, who answers
     * @param accepted true or false indicating user's answer
     * @return Observable for request completion tracking
     */
    public Observable<Object> answerGroupInvitation(String groupId, String userId, boolean accepted) {
        if (!AppContext.getInstance().isNetworkAvailable()) {
            return noConnectionError();
        }
        GroupInviteAnswer answer = new GroupInviteAnswer();
        answer.accept = accepted;
        return groups.answerInvitation(groupId, userId, answer)
                .subscribeOn(getIoScheduler());
    }

    public Observable<Group> markGroupVisited(String groupId, String userId) {
        if (!AppContext.getInstance().isNetworkAvailable()) {
            return noConnectionError();
        }
        return groups.markGroupVisited(groupId, userId, new Object())
                .subscribeOn(getIoScheduler());
    }

    public Observable<String> markGroupSeen(String groupId) {
        if (!AppContext.getInstance().isNetworkAvailable()) {
            return noConnectionError();
        }
        // Emits the group id whatever Boolean the server returns.
        return groups.markGroupSeen(groupId, new Object())
                .map(success -> keepString(groupId, success))
                .subscribeOn(getIoScheduler());
    }

    public Observable<Object> markMomentsSeen() {
        if (!AppContext.getInstance().isNetworkAvailable()) {
            return noConnectionError();
        }
        return moments.markMomentsSeen(new Object())
                .subscribeOn(getIoScheduler());
    }

    /**
     * Get list of activities for user moments
     * @param offset number of items to skip
     * @return Observable with list of activities
     */
    public Observable<NotificationList> getActivityPage(int offset) {
        if (!AppContext.getInstance().isNetworkAvailable()) {
            return noConnectionError();
        }
        // The offset must be a multiple of 30. Offset 60 gives page 3, and offset 45 throws from
        // this call rather than through the Observable.
        if ((offset % PagedFetcher.PAGE_SIZE) != 0) {
            // offset should be multiplication of page size
            throw new IllegalArgumentException("Offset must be multiplication of page size");
        }
        int offsetPageNumber = (offset / PagedFetcher.PAGE_SIZE) + 1;
        return feed.getActivity(PagedFetcher.PAGE_SIZE, offsetPageNumber).subscribeOn(getIoScheduler());
    }

    public Observable<Notification> getNotification(String notificationId) {
        if (!AppContext.getInstance().isNetworkAvailable()) {
            return noConnectionError();
        }
        return misc.getNotification(notificationId).subscribeOn(getIoScheduler());
    }

    /**
     * Get number of user's unread activities
     * @return Observable with count of unread activities
     */
    public Observable<Integer> getActivityCount() {
        if (!AppContext.getInstance().isNetworkAvailable()) {
            return noConnectionError();
        }
        // A single-item page is requested, and unreadCount is read rather than count.
        return feed.getActivity(1, 1)
                .map(activity -> activityTotal(activity))
                .subscribeOn(getIoScheduler());
    }

    private static Integer activityTotal(NotificationList activity) {
        return activity.unreadCount;
    }

    /**
     * Mark all activities as read
     * @return Observable for request completion tracking
     */
    public Observable<Boolean> markNotificationsRead() {
        if (!AppContext.getInstance().isNetworkAvailable()) {
            return noConnectionError();
        }
        return misc.markReadNotifications(new Object())
                .subscribeOn(getIoScheduler());
    }

    /**
     * Mark particular notification as read
     * @return Observable for request completion tracking
     */
    public Observable<Notification> updateNotification(String notificationId) {
        if (!AppContext.getInstance().isNetworkAvailable()) {
            return noConnectionError();
        }
        Notification notification = new Notification();
        notification.notificationId = notificationId;
        notification.read = true;
        return misc.updateNotification(notificationId, notification)
                .subscribeOn(getIoScheduler());
    }

    /**
     * Process in-app purchase
     * @param purchaseRequest model with purchase info
     * @return Observable for request completion tracking
     */
    public Observable<PurchaseReceipt> makePayment(PurchaseReceipt purchaseRequest) {
        if (!AppContext.getInstance().isNetworkAvailable()) {
            return noConnectionError();
        }
        return misc.makePayment(purchaseRequest)
                .subscribeOn(getIoScheduler());
    }

    /**
     * Get latest application config
     * @return Observable for request completion tracking
     */
    public Observable<AppConfig> getConfig() {
        if (!AppContext.getInstance().isNetworkAvailable()) {
            return noConnectionError();
        }
        return misc.getConfig()
                .subscribeOn(getIoScheduler());
    }

    /**
     * Get token for chat service
     * @return Observable for request completion tracking
     */
    public Observable<AccessToken> getChatToken() {
        if (!AppContext.getInstance().isNetworkAvailable()) {
            return noConnectionError();
        }
        return misc.getChatToken()
                .subscribeOn(getIoScheduler());
    }

    /**
     * Get channel url for chat service
     * @return Observable for request completion tracking
     */
    public Observable<ChatLink> getChatChannelUrl(String groupId) {
        if (!AppContext.getInstance().isNetworkAvailable()) {
            return noConnectionError();
        }
        return misc.getChatChannelUrl(groupId)
                .subscribeOn(getIoScheduler());
    }

    /**
     * Search google places
     * @param location latitude and longitude
     * @param radius search radius
     * @param type place type
     * @param query keywords describing place
     * @return Observable for place suggestions
     */
    public Observable<PlaceSearchResult> searchPlaces(double[] location, Integer radius, String type, String query) {
        if (!AppContext.getInstance().isNetworkAvailable()) {
            return noConnectionError();
        }
        // location needs at least two entries, latitude then longitude. Example: {37.5, -122.1}
        // gives "37.5,-122.1".
        String latlngString = location[0] + "," + location[1];
        // The key is read from resources on each call.
        String serverKey = AppContext.getInstance().getString(R.string.google_place_api_key);
        return googlePlaces.search(serverKey, latlngString, radius, type, query)
                .subscribeOn(getIoScheduler());
    }

    /**
     * Get blocked users
     * @return Observable with blocked users
     */
    public Observable<PagedResponse<User>> getBlockedUsers() {
        if (!AppContext.getInstance().isNetworkAvailable()) {
            return noConnectionError();
        }
        return users.getBlockedUsers()
                .subscribeOn(getIoScheduler());
    }

    /**
     * Block user
     * @return Observable with blocked users
     */
    public Observable<PagedResponse<User>> blockUser(String userId) {
        if (!AppContext.getInstance().isNetworkAvailable()) {
            return noConnectionError();
        }
        return users.blockUser(userId, new Object())
                .subscribeOn(getIoScheduler());
    }

    /**
     * Unblock user
     * @return Observable with blocked users
     */
    public Observable<PagedResponse<User>> unblockUser(String userId) {
        if (!AppContext.getInstance().isNetworkAvailable()) {
            return noConnectionError();
        }
        return users.unblockUser(userId)
                .subscribeOn(getIoScheduler());
    }

    /**
     * Get observable sending network connection error
     * @param <T> type of observable
     * @return Observable with error
     */
    public static <T> Observable<T> noConnectionError() {
        // Returning the error inside an Observable lets callers handle a missing connection like
        // any request failure. It is static so it can be used without an instance.
        return Observable.error(new NoConnectionException(
                AppContext.getInstance().getString(R.string.message_error_no_connection)));
    }

    /**
     * Convert exception to standardized error response
     * @param throwable exception to use
     * @return ErrorResponse object or null
     */
    public ErrorResponse toErrorResponse(Throwable throwable) {
        // Non-HTTP throwables, and any failure while parsing, give null.
        if (throwable instanceof HttpException) {
            try {
                return parseErrorResponse(((HttpException) throwable).response());
            } catch (Exception e) {
                // ignore
            }
        }
        return null;
    }

    /**
     * Retrieve background (io) thread scheduler for background jobs
     * @return IO thread scheduler
     */
    public Scheduler getIoScheduler() {
        return Schedulers.io();
    }

    /**
     * Retrieve Main thread scheduler for UI
     * @return UI thread scheduler
     */
    public Scheduler getMainScheduler() {
        return AndroidSchedulers.mainThread();
    }

    /**
     * For compose(): the request runs on the io scheduler and its results arrive on the main
     * thread.
     */
    public <T> Observable.Transformer<T, T> applySchedulers() {
        return observable -> observable.subscribeOn(getIoScheduler()).observeOn(getMainScheduler());
    }

    /**
     * Example: a 2,000,000-byte file gives (0, 2000000). A null URL gives (0, 0) without looking
     * up any file.
     */
    private Pair<Long, Long> toProgressPair(String url) {
        // initial progress: nothing transferred of the file's total length
        return new Pair<>(0L, url != null ? FileUtils.getFileLength(url) : 0L);
    }

    //region [Private Methods]

    private ErrorResponse parseErrorResponse(Response response) {
        // clone error body, since its source can be read only once
        ResponseBody responseBody = null;
        try {
            // The copy is taken before the converter reads the original body. It is read only in
            // the fallback below.
            responseBody = cloneErrorBody(response);
            Converter<ResponseBody, ErrorResponse> converter = errorConverter;

            // If the converter returns null, setting httpCode throws a NullPointerException, which
            // also lands in the fallback.
            ErrorResponse error = converter.convert(response.errorBody());
            error.httpCode = response.code();
            return error;
        } catch (Exception e) {
            if (responseBody != null) {
                try {
                    String responseString = responseBody.string();
                    // A body that is a bare JSON string becomes the message. Example: "\"Invalid
                    // token\"" gives the message Invalid token.
                    if (responseString != null
                            && responseString.startsWith("\"")
                            && responseString.endsWith("\"")) {
                        // single string response
                        ErrorResponse error = new ErrorResponse();
                        error.message = responseString.substring(1, responseString.length() - 1);
                        error.httpCode = response.code();
                        return error;
                    }
                } catch (IOException e1) {
                    // skip
                }
            }

            // Reading the original body again for the log can fail. In that case the raw HTTP
            // message is logged instead.
            try {
                Log.d("ServicesManager", "Request error ("
                        + response.code() + "):\n"
                        + response.errorBody().string());
            } catch (Exception e2) {
                Log.d("ServicesManager", "Request error ("
                        + response.code() + "):\n"
                        + response.raw().message());
            }

            // Every failure path still returns an ErrorResponse carrying at least the HTTP code.
            ErrorResponse error = new ErrorResponse();
            error.httpCode = response.code();
            return error;
        }
    }

    private ResponseBody cloneErrorBody(Response response) {
        ResponseBody responseBody = response.errorBody();
        okio.Buffer body = responseBody.source().buffer().clone();
        responseBody = ResponseBody.create(responseBody.contentType(), responseBody.contentLength(), body);
        return responseBody;
    }

    /**
     * Keeps the second user, the server's update response.
     */
    private static User keepLatestUser(User u, User u2) { return u2; }
    private static Object keepFirst(Object o, String s) { return o; }
    private static Object keepFirstOfThree(Object o, String s, String f) {
        return o;
    }

    private static Moment emptyMoment(String result) {
        return null;
    }
    private static Moment emptyPhotoMoment(String url) {
        return null;
    }
    private static Moment emptyVideoMoment(String url) {
        return null;
    }

    private static String keepString(String s, Boolean b) {
        return s;
    }

    /**
     * These helpers ignore the value they receive and return the given observable, so that one
     * request is reached only after the previous one emits.
     */
    private static Observable keepObservable(Observable observable, Object confirmed) {
        return observable;
    }
    private static Observable keepObservableForUser(Observable observable, User user) {
        return observable;
    }
    private static Observable keepObservableUser(Observable source, User user) { return source; }
    private static Observable keepObservableBool(Observable source, Boolean b) { return source; }

    //endregion

    interface PageLoader<T> {
        Observable<PagedResponse<T>> requestPage(int pageSize, int pageNumber);
    }

    /**
     * Loads pages of 30 through a PageLoader and merges them into one response.
     */
    private class PagedFetcher<T> {
        private static final int PAGE_SIZE = 30;
        private PageLoader<T> pageLoader;
        private int pageSize;

        public PagedFetcher(PageLoader<T> pageLoader) {
            this.pageSize = PAGE_SIZE;
            this.pageLoader = pageLoader;
        }

        /**
         * Get observable which loads up to 300 items and combines them into single response
         * @return Observable with requested items
         */
        public Observable<PagedResponse<T>> fetchAll() {
            // 300 items is ten pages of 30.
            return fetchUpTo(300);
        }

        /**
         * Get observable which loads pages up to maxCount items (0 for no limit) and combines them into single response
         * @return Observable with requested items
         */
        public Observable<PagedResponse<T>> fetchUpTo(int maxCount) {
            // Page 1 is requested on its own because its count decides how many more pages to
            // request.
            return pageLoader.requestPage(pageSize, 1)
                    .flatMap(firstPage -> loadRemainingPages(maxCount, firstPage));
        }

        /**
         * Requests every page after the first, using the total count the server reported on page
         * 1. Example: count 95, maxCount 0, page size 30 gives totalCount 95 and ceil(95 / 30) = 4
         * pages, so pages 2, 3 and 4 are requested. With fetchAll's cap of 300 and a count of
         * 1000, at most 10 pages are requested. A maxCount below 30 still returns the whole first
         * page, since it is already loaded.
         */
        private Observable loadRemainingPages(int maxCount, PagedResponse firstPage) {
            // request all remaining pages and merge results with the first one
            List<Observable<PagedResponse<T>>> obsList = new ArrayList<>();
            obsList.add(Observable.just((PagedResponse<T>)firstPage));
            int totalCount = Math.min(firstPage.count, (maxCount == 0) ? Integer.MAX_VALUE : maxCount); // limit total count
            // The cast to double matters: integer division would floor 95 / 30 to 3 and drop the
            // last partial page of 5 items.
            int totalPages = (int) Math.ceil((double) totalCount / pageSize);
            // starting from page 2 because already loaded first page
            for(int page=2; page <= totalPages; page++) {
                obsList.add(pageLoader.requestPage(pageSize, page));
            }

            // merge single list of items
            return Observable
                    .zip(obsList, lr -> mergePages(lr));
        }

        /**
         * The merged result is the first page object itself, with the items of later pages
         * appended in page order. Its count stays as the server reported it. The first page is
         * always added to the list, so the null branch is not reached from loadRemainingPages.
         */
        private static PagedResponse mergePages(Object[] allPages) {
            // merge item lists into the first page
            PagedResponse finalPage = null;
            if(allPages.length > 0) {
                finalPage = (PagedResponse) allPages[0];

                for (int i = 1; i < allPages.length; i++) {
                    PagedResponse toMergePage = (PagedResponse) allPages[i];
                    // This mutates the first page's item list in place, so that list must accept
                    // additions.
                    finalPage.items.addAll(toMergePage.items);
                }
            }
            return finalPage;
        }
    }
}
