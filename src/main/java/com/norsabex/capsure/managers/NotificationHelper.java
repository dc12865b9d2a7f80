/*
 * Builds and posts Android notifications for server pushes, generic one-off messages and chat
 * messages. One lazily created instance is shared, and init must run before any show or cancel
 * call because it sets the context, restores the id counter and creates both maps. The push and
 * chat paths first load bitmaps with RxJava, then build the notification on the main looper; a
 * load failure still shows the notification without the image. Each child notification takes a
 * fresh id from nextNotificationId and is recorded under its group key, so cancelAllNotifications
 * and cancelChatNotifications can remove it later. Mute state and recorded ids live only in
 * memory.
 */
package com.norsabex.capsure.managers;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.Pair;
import android.view.View;

import com.capsure.capsure.R;
import com.norsabex.capsure.activities.MainActivity;
import com.norsabex.capsure.managers.media.MediaType;
import com.norsabex.capsure.models.Group;
import com.norsabex.capsure.models.MediaItem;
import com.norsabex.capsure.models.Notification;
import com.norsabex.capsure.models.PushContext;
import com.norsabex.capsure.utils.UriUtils;
import com.norsabex.capsure.utils.image.ImageLoader;
import com.norsabex.capsure.views.models.ChatMessageViewModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The helper class for notifications of any kind
 */
public class NotificationHelper {

    private static NotificationHelper instance;
    private Context context;
    /**
     * Last id handed out; it is saved under "last_id" in "gcm_pref", so after a restart numbering
     * continues from the saved value instead of 1.
     */
    private int lastId;
    /**
     * Keyed by the chat id from getDisplayText; a missing entry means the chat is not muted.
     */
    private HashMap<String, Boolean> mutedChats;
    /**
     * Group key to posted ids: "capsure_group" for push notifications (untagged), or the chat id
     * for chat notifications (posted with that chat id as tag).
     */
    private HashMap<String, List<Integer>> notificationIds;

    public static NotificationHelper getInstance() {
        if (instance == null) {
            instance = new NotificationHelper();
        }
        return instance;
    }


    public void init(Context context) {
        this.context = context;
        lastId = context.getSharedPreferences("gcm_pref", Context.MODE_PRIVATE).getInt("last_id", 1);
        mutedChats = new HashMap<>();
        notificationIds = new HashMap<>();
    }


    /**
     * With a notification id, the Notification record is fetched, then its originator's image, and
     * the notification is shown on the main thread. An error anywhere in that chain, including the
     * fetch, reaches onImageFailed and the notification is still shown.
     */
    public void showPushNotification(PushContext pushContext) {

        if (pushContext.notificationId != null) {

            DataManager.getInstance().getService().getNotification(pushContext.notificationId)
                    .flatMap(notification -> fetchImage(pushContext, notification))
                    .observeOn(AndroidSchedulers.from(Looper.getMainLooper()))
                    .subscribe(bitmap -> onImageLoaded(pushContext, bitmap),
                            e -> onImageFailed(pushContext, e));

        } else {
            showNotification(pushContext);
        }
    }

    /**
     * Stores the fetched record on pushContext as a side effect. It emits a null bitmap when there
     * is no originator image, so the chain still reaches onImageLoaded.
     */
    private static Observable<Bitmap> fetchImage(PushContext pushContext, Notification notification) {
        pushContext.notification = notification;
        if (notification != null && notification.originator != null && notification.originator.image != null) {
            return ImageLoader.loadBitmap(DataManager.getInstance().getService().getMediaUploader().getImageUri(pushContext.notification.originator.image));
        }
        return Observable.just((Bitmap) null);
    }


    private void onImageLoaded(PushContext pushContext, Bitmap bitmap) {
        pushContext.image = bitmap;
        showNotification(pushContext);
    }


    private void onImageFailed(PushContext pushContext, Throwable t) {
        // we'll show notification even without an image
        showNotification(pushContext);
    }


    private void showNotification(PushContext pushContext) {

        Context context = this.context;

        // All curly braces are removed, e.g. "Hi {Ann}" becomes "Hi Ann".
        String message = pushContext != null ? pushContext.message.replace("{", "").replace("}", "") : "";
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        if (notificationManager == null) {
            return;
        }

        // On API 24 and above, a group summary is posted under the fixed id 0. Each call replaces
        // it, and the children tagged "capsure_group" collapse beneath it; cancelAllNotifications
        // cancels id 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            notificationManager.notify(0,
                    new NotificationCompat.Builder(context)
                           .setContentText(context.getText(R.string.group_summary))
                           .setSmallIcon(R.drawable.capsure_android)
                           .setColor(ContextCompat.getColor(context, R.color.colorNotificationIcon))
                           .setAutoCancel(true)
                           .setGroup("capsure_group")
                           .setGroupSummary(true)
                           .setChannelId("channel_default")
                           .build());
        }

        // The same id is the notification id and the PendingIntent request code, so each
        // notification gets its own pending intent carrying its own push_ctx extra, usable once
        // because of FLAG_ONE_SHOT.
        int notificationId = nextNotificationId();

        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("push_ctx", pushContext);
        PendingIntent pending = PendingIntent.getActivity(context, notificationId,
                intent, PendingIntent.FLAG_ONE_SHOT);

        // Falls back to the app logo when no originator image was loaded.
        Bitmap bitmap = pushContext.image != null
                ? pushContext.image : BitmapFactory.decodeResource(context.getResources(),
                R.drawable.capsurelogo);

        Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        notificationManager.notify(notificationId,
                hideRightIcon(
                        new NotificationCompat.Builder(context)
                                .setContentTitle(pushContext.title != null ? pushContext.title : context.getString(R.string.app_name))
                                .setContentText(message)
                                .setSmallIcon(R.drawable.capsure_android)
                                .setColor(ContextCompat.getColor(context, R.color.colorNotificationIcon))
                                .setLargeIcon(bitmap)
                                .setAutoCancel(true)
                                .setSound(uri)
                                .setContentIntent(pending)
                                .setGroup("capsure_group")
                                .setGroupSummary(false)
                                .setChannelId("channel_default")));

        // Recorded so cancelAllNotifications can remove this child later.
        addNotificationId("capsure_group", notificationId);
    }


    /**
     * Shows a notification that doesn't take any information from PushContext, but all information taken straight from arguments.
     * @param extras - parameters to be passed to activity that will come online on clicking on the notification
     * @param title - if null - the app name will be used
     * @param text - notification message itself
     * @param smallIconId - the silhouette to be shown on the status bar
     * @param largeIconId - the full colour icon to be shown, well, as a large icon
     * @param url - optional data uri set on the launched intent, may be null
     */
    public void showGenericNotification(Bundle extras, String title, String text, int smallIconId, int largeIconId, String url) {

        // The fixed id Integer.MAX_VALUE is used as both request code and notification id, so a
        // new generic notification replaces the previous one. FLAG_CANCEL_CURRENT replaces the old
        // PendingIntent so the new extras and data are used. It is never recorded in
        // notificationIds, so cancelAllNotifications leaves it in place.
        Context context = this.context;
        Intent intent = new Intent(context, MainActivity.class);
        if (url != null) {
            intent.setData(UriUtils.parse(url));
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtras(extras);
        PendingIntent pending = PendingIntent.getActivity(context, Integer.MAX_VALUE, intent, PendingIntent.FLAG_CANCEL_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "push_01")
                .setSmallIcon(smallIconId)
                .setColor(ContextCompat.getColor(context, R.color.colorNotificationIcon))
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), largeIconId))
                .setContentTitle(title != null ? title : context.getString(R.string.app_name))
                .setContentText(text)
                .setAutoCancel(true)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setContentIntent(pending);

        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.notify(Integer.MAX_VALUE, hideRightIcon(builder));
        }
    }


    public void showChatNotification(ChatMessageViewModel model) {
        // Muting is matched on the same display text used as the chat id below.
        Boolean isMuted = mutedChats.get(model.getDisplayText());
        if (isMuted != null && isMuted) {
            return;
        }
        // A missing avatar or a non-photo attachment becomes a single null emission, so zip still
        // emits one pair.
        Observable<Bitmap> senderObservable = model.getSender().avatarUrl != null
                ? ImageLoader.loadBitmap(UriUtils.parse(model.getSender().avatarUrl)) : Observable.just((Bitmap) null);

        MediaItem media = model.getAttachment();
        Observable<Bitmap> attachmentObservable = media != null && media.type == MediaType.PHOTO ? ImageLoader.loadPhoto(UriUtils.parse(media.url), context.getResources()) : Observable.just((Bitmap) null);

        // zip waits for both loads and pairs them as first = sender avatar, second = attachment.
        // If either load fails, the error path shows the notification with neither image.
        Observable.zip(senderObservable, attachmentObservable, Pair<Bitmap, Bitmap>::new)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.from(Looper.getMainLooper()))
                .subscribe(pair -> onChatAvatarsLoaded(model, pair),
                    e -> onChatAvatarsFailed(model, e));
    }


    private void onChatAvatarsLoaded(ChatMessageViewModel model, Pair<Bitmap, Bitmap> pair) {
        buildChatNotification(model, pair.first, pair.second);
    }


    private void onChatAvatarsFailed(ChatMessageViewModel model, Throwable t) {
        buildChatNotification(model, null, null);
    }


    private void buildChatNotification(ChatMessageViewModel model, Bitmap senderImg, Bitmap attachmentBitmap) {
        Context context = this.context;
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        if (notificationManager == null) {
            return;
        }

        // Without an avatar the app logo is used as the large icon.
        if (senderImg == null) {
            senderImg = BitmapFactory.decodeResource(context.getResources(), R.drawable.capsurelogo);
        }

        String chatId = model.getDisplayText();
        Group group = DataManager.getInstance().findGroup(chatId);
        // An unknown group gives an empty name, so the big-text title is empty and the generic
        // "new message" string is used instead of the per-group one.
        String groupName = group != null ? group.groupName : "";

        // A photo attachment gives a big-picture style; otherwise a big-text style shows the whole
        // message text.
        NotificationCompat.Style pushStyle = attachmentBitmap != null
                ? new NotificationCompat.BigPictureStyle().bigPicture(attachmentBitmap)
                        .setBigContentTitle(group != null ? this.context.getString(R.string.chat_notification_new_message_in, groupName) : this.context.getString(R.string.chat_notification_new_message))
                : new NotificationCompat.BigTextStyle().setBigContentTitle(groupName)
                        .setSummaryText(group != null ? this.context.getString(R.string.chat_notification_new_message_in, groupName) : this.context.getString(R.string.chat_notification_new_message))
                        .bigText(model.getText());

        // group summary notification for this chat
        notificationManager.notify(chatId, -1, new NotificationCompat.Builder(context)
                .setContentTitle(model.getSender().fullName)
                .setContentText(model.getText())
                .setStyle(pushStyle)
                .setSmallIcon(R.drawable.capsure_android)
                .setLargeIcon(senderImg)
                .setColor(ContextCompat.getColor(context, R.color.colorNotificationIcon))
                .setAutoCancel(true)
                .setGroup(chatId)
                .setGroupSummary(true)
                .setChannelId("channel_chat")
                .setContentIntent(createChatIntent(context, model, nextNotificationId()))
                .build());
        // The child uses tag chatId with a new id, so messages stack under the summary rather than
        // replacing each other.
        int notificationId = nextNotificationId();

        Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        PendingIntent intent = createChatIntent(context, model, notificationId);

        notificationManager.notify(chatId, notificationId, new NotificationCompat.Builder(context)
                .setContentTitle(model.getSender().fullName)
                .setContentText(model.getText())
                .setSmallIcon(R.drawable.capsure_android)
                .setColor(ContextCompat.getColor(context, R.color.colorNotificationIcon))
                .setLargeIcon(senderImg)
                .setAutoCancel(true)
                .setSound(uri)
                .setContentIntent(intent)
                .setGroup(chatId)
                .setChannelId("channel_chat")
                .build());

        addNotificationId(chatId, notificationId);
    }


    /**
     * Only untagged ids are cancelled here; chat notifications, which carry a chat id as tag, are
     * not matched and stay.
     */
    public void cancelAllNotifications() {
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        if (notificationManager != null) {
            notificationManager.cancel(0); // cancel group summary
            for (Integer id : getNotificationIds("capsure_group")) {
                notificationManager.cancel(id);
            }
        }
    }


    /**
     * Cancels the summary (tag chatId, id -1) and every child recorded for this chat in this
     * process.
     */
    public void cancelChatNotifications(String chatId) {
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.cancel(chatId, -1); // cancel group summary
            for (Integer id : getNotificationIds(chatId)) {
                notificationManager.cancel(chatId, id);
            }
        }
    }


    /**
     * notificationId is the request code, a fresh id for a chat's summary too, so each intent keeps
     * its own extras.
     */
    private PendingIntent createChatIntent(Context context, ChatMessageViewModel model, int notificationId) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("chat_group_id", model.getDisplayText());
        return PendingIntent.getActivity(context, notificationId,
                intent, PendingIntent.FLAG_ONE_SHOT);
    }


    /**
     * The groupId must be the chat's display text, since showChatNotification looks muting up by
     * that key.
     */
    public void setChatMuted(String groupId, boolean muted) {
        mutedChats.put(groupId, muted);
    }


    /**
     * Increments and skips 0 and Integer.MAX_VALUE. For example, at Integer.MAX_VALUE - 1 the next
     * value is MAX_VALUE, which is skipped, and int overflow wraps it to Integer.MIN_VALUE. At -1
     * the next value is 0, which is skipped, giving 1. Every call saves the new value with apply.
     */
    private int nextNotificationId() {
        lastId += 1;
        // 0 and Integer.MAX_VALUE are reserved for the summary and generic notifications
        while (lastId == 0 || lastId == Integer.MAX_VALUE) {
            lastId += 1;
        }
        context.getSharedPreferences("gcm_pref", Context.MODE_PRIVATE).edit()
                .putInt("last_id", lastId).apply();
        return lastId;
    }


    /**
     * Hides the system right_icon view in the built notification's content view, if present.
     * @param builder to build notification from
     * @return the built notification instance
     */
    private android.app.Notification hideRightIcon(NotificationCompat.Builder builder) {
        android.app.Notification notification = builder.build();
        // android.R's package is "android", so this looks up the framework's right_icon id;
        // getIdentifier returns 0 when no such id exists, and then nothing is changed.
        int rightIconId = context.getResources().getIdentifier("right_icon", "id", android.R.class.getPackage().getName());
        // contentView can be null for notifications built without a custom content view, in which
        // case the notification is returned as built. INVISIBLE hides the icon but keeps its space
        // in the layout.
        if (rightIconId != 0 && notification.contentView != null) {
            notification.contentView.setViewVisibility(rightIconId, View.INVISIBLE);
        }
        return notification;
    }


    /**
     * The list for a group is created on first use; ids are appended without a duplicate check.
     */
    private void addNotificationId(String group, int notId) {
        List<Integer> ids = notificationIds.get(group);
        if (ids == null) {
            ids = new ArrayList<>();
            notificationIds.put(group, ids);
        }
        ids.add(notId);
    }


    /**
     * An unknown group yields a new empty list that is not stored, so the cancel loops run zero
     * times.
     */
    private List<Integer> getNotificationIds(String group) {
        List<Integer> ids = notificationIds.get(group);
        return ids != null ? ids : new ArrayList<>();
    }
}
