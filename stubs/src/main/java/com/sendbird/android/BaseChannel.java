// SendBird chat SDK replacement: a channel and the messages sent to it, kept in memory for the
// whole process. A sent message is stored, handed to its send callback and then to every channel
// handler registered with SendBird. Message queries page back through the stored messages by
// creation time.
package com.sendbird.android;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class BaseChannel {

    public enum MessageTypeFilter { ALL, USER, FILE, ADMIN }

    public interface GetMessagesHandler {
        void onResult(List<BaseMessage> messages, SendBirdException e);
    }

    /**
     * The handler of the shrunk-name queries a and b, which hand the messages out as c_2.
     */
    public interface MessageListHandler {
        void onResult(List<c_2> messages, SendBirdException e);
    }

    /**
     * The handler of the shrunk-name lookup a(messageId, handler).
     */
    public interface GetMessageHandler {
        void onResult(m message, SendBirdException e);
    }

    public interface SendUserMessageHandler {
        void onSent(UserMessage message, SendBirdException e);
    }

    public interface SendFileMessageHandler {
        void onSent(FileMessage message, SendBirdException e);
    }

    static final int ERR_NOT_FOUND = 400201;
    static final int ERR_FILE_UPLOAD = 800240;

    private static long lastMessageId;
    private static long lastCreatedAt;

    private final String url;
    /** Ordered by creation time, oldest first. Guarded by SendBird.LOCK. */
    private final List<BaseMessage> messages = new ArrayList<>();

    BaseChannel(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    /** Shrunk name of getUrl. */
    public String c() {
        return getUrl();
    }

    // region Queries

    /**
     * Up to limit messages created before timestamp (or at it, when inclusive), the newest of
     * them; newest first when reverse, else oldest first. Stored messages carry no custom type, so
     * a non-null customType matches none.
     */
    public void getPreviousMessagesByTimestamp(long timestamp, boolean isInclusive, int limit, boolean reverse,
                                               MessageTypeFilter filter, String customType,
                                               GetMessagesHandler handler) {
        // The handler runs on the caller's thread before this returns, while the SDK fetches from
        // its server and calls back later on the UI thread.
        List<BaseMessage> result = new ArrayList<>();
        synchronized (SendBird.LOCK) {
            for (int index = messages.size() - 1; index >= 0 && result.size() < limit; index--) {
                BaseMessage message = messages.get(index);
                boolean before = isInclusive ? message.getCreatedAt() <= timestamp : message.getCreatedAt() < timestamp;
                if (before && customType == null && matches(message, filter)) {
                    result.add(message);
                }
            }
        }
        if (!reverse) {
            Collections.reverse(result);
        }
        handler.onResult(result, null);
    }

    /** Shrunk name of getPreviousMessagesByTimestamp, as ChatService calls it for the latest page. */
    public void a(long timestamp, boolean isInclusive, int limit, boolean reverse, MessageTypeFilter filter,
                  String customType, MessageListHandler handler) {
        getPreviousMessagesByTimestamp(timestamp, isInclusive, limit, reverse, filter, customType,
                (list, e) -> handler.onResult(asShrunk(list), e));
    }

    /** Shrunk name of getPreviousMessagesByTimestamp, as ChatService calls it for older pages. */
    public void b(long timestamp, boolean isInclusive, int limit, boolean reverse, MessageTypeFilter filter,
                  String customType, MessageListHandler handler) {
        a(timestamp, isInclusive, limit, reverse, filter, customType, handler);
    }

    private static List<c_2> asShrunk(List<BaseMessage> list) {
        List<c_2> out = new ArrayList<>();
        for (BaseMessage message : list) {
            // Every message made here is a c_2.
            out.add((c_2) message);
        }
        return out;
    }

    private static boolean matches(BaseMessage message, MessageTypeFilter filter) {
        if (filter == null) {
            return true;
        }
        switch (filter) {
            case USER:
                return message instanceof UserMessage;
            case FILE:
                return message instanceof FileMessage;
            case ADMIN:
                return message instanceof AdminMessage;
            default:
                return true;
        }
    }

    /**
     * Looks a stored message up by its id (the decimal form of getMessageId).
     */
    public void a(String messageId, GetMessageHandler handler) {
        BaseMessage found = null;
        synchronized (SendBird.LOCK) {
            for (BaseMessage message : messages) {
                if (String.valueOf(message.getMessageId()).equals(messageId)) {
                    found = message;
                    break;
                }
            }
        }
        if (found != null) {
            handler.onResult((m) found, null);
        } else {
            handler.onResult(null, new SendBirdException("Message not found: " + messageId, ERR_NOT_FOUND));
        }
    }

    List<BaseMessage> messagesSnapshot() {
        synchronized (SendBird.LOCK) {
            return new ArrayList<>(messages);
        }
    }

    // endregion

    // region Sending

    public UserMessage sendUserMessage(String text, SendUserMessageHandler handler) {
        // Returns the stored message, or null on failure, only after the send handler and the
        // channel handlers have run; the SDK returns a pending message at once and reports the
        // send later.
        UserMessage message = null;
        SendBirdException error = null;
        synchronized (SendBird.LOCK) {
            User sender = SendBird.getCurrentUser();
            if (sender == null) {
                error = new SendBirdException("Connection must be made first", SendBird.ERR_CONNECTION_REQUIRED);
            } else if (text == null) {
                error = new SendBirdException("A message text is needed", SendBird.ERR_INVALID_PARAMETER);
            } else {
                message = new UserMessage(nextMessageId(), url, nextCreatedAt(), sender, text);
                insert(message);
            }
        }
        if (handler != null) {
            handler.onSent(message, error);
        }
        if (message != null) {
            SendBird.notifyMessageReceived(this, message);
        }
        return message;
    }

    /**
     * The file is copied into the app's files folder, its URL is a file URI there and the
     * thumbnails are drawn on the device, all on the caller's thread; the SDK uploads the file and
     * its server makes the thumbnails.
     */
    public FileMessage sendFileMessage(FileMessageParams params, SendFileMessageHandler handler) {
        FileMessage message = null;
        SendBirdException error = null;
        User sender = SendBird.getCurrentUser();
        Context context = SendBird.getAppContext();
        if (sender == null || context == null) {
            error = new SendBirdException("Connection must be made first", SendBird.ERR_CONNECTION_REQUIRED);
        } else if (params.file == null || !params.file.isFile()) {
            error = new SendBirdException("No file to send", SendBird.ERR_INVALID_PARAMETER);
        } else {
            try {
                message = storeFileMessage(context, sender, params);
            } catch (IOException e) {
                error = new SendBirdException("File upload failed: " + e.getMessage(), ERR_FILE_UPLOAD);
            }
        }
        if (handler != null) {
            handler.onSent(message, error);
        }
        if (message != null) {
            SendBird.notifyMessageReceived(this, message);
        }
        return message;
    }

    /** Shrunk name of sendFileMessage, as ChatService calls it. */
    public FileMessage a(h params, SendFileMessageHandler handler) {
        return sendFileMessage(params, handler);
    }

    private FileMessage storeFileMessage(Context context, User sender, FileMessageParams params) throws IOException {
        long id;
        long createdAt;
        synchronized (SendBird.LOCK) {
            id = nextMessageId();
            createdAt = nextCreatedAt();
        }
        File dir = new File(context.getFilesDir(), "sendbird-files");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        File stored = new File(dir, id + "_" + params.file.getName());
        copy(params.file, stored);

        List<FileMessage.Thumbnail> thumbnails = new ArrayList<>();
        for (FileMessage.ThumbnailSize size : params.thumbnailSizes) {
            File thumbnailFile = new File(dir, id + "_thumb_" + thumbnails.size() + ".jpg");
            FileMessage.Thumbnail thumbnail = makeThumbnail(stored, params.mimeType, size, thumbnailFile);
            if (thumbnail != null) {
                thumbnails.add(thumbnail);
            }
        }

        int size = params.fileSize != null ? params.fileSize : (int) stored.length();
        FileMessage message = new FileMessage(id, url, createdAt, sender, Uri.fromFile(stored).toString(), size,
                params.mimeType, thumbnails);
        synchronized (SendBird.LOCK) {
            insert(message);
        }
        return message;
    }

    /**
     * Keeps the list in creation order: a file message gets its time before its file is copied,
     * so a text sent meanwhile may be stored first.
     */
    private void insert(BaseMessage message) {
        int index = messages.size();
        while (index > 0 && messages.get(index - 1).getCreatedAt() > message.getCreatedAt()) {
            index--;
        }
        messages.add(index, message);
    }

    /**
     * A thumbnail is the picture (or a video's first frame) scaled down to fit the size, kept as
     * JPEG. Null when no picture can be read from the file.
     */
    private static FileMessage.Thumbnail makeThumbnail(File source, String mimeType, FileMessage.ThumbnailSize size,
                                                       File target) throws IOException {
        Bitmap picture = null;
        if (mimeType != null && mimeType.startsWith("video")) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(source.getAbsolutePath());
                picture = retriever.getFrameAtTime(0);
            } catch (RuntimeException e) {
                picture = null;
            } finally {
                try {
                    retriever.release();
                } catch (Exception ignored) {
                }
            }
        } else {
            picture = BitmapFactory.decodeFile(source.getAbsolutePath());
        }
        if (picture == null || picture.getWidth() <= 0 || picture.getHeight() <= 0) {
            return null;
        }
        float scale = Math.min(1f, Math.min(size.getMaxWidth() / (float) picture.getWidth(),
                size.getMaxHeight() / (float) picture.getHeight()));
        int width = Math.max(1, Math.round(picture.getWidth() * scale));
        int height = Math.max(1, Math.round(picture.getHeight() * scale));
        Bitmap scaled = Bitmap.createScaledBitmap(picture, width, height, true);
        try (OutputStream out = new FileOutputStream(target)) {
            scaled.compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        return new FileMessage.Thumbnail(Uri.fromFile(target).toString());
    }

    private static void copy(File from, File to) throws IOException {
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
    }

    // endregion

    private static long nextMessageId() {
        // Ids count up from 1 in each process and are lost with the stored messages; the SDK's ids
        // come from its server.
        return ++lastMessageId;
    }

    /**
     * Creation times are kept strictly increasing, so paging by timestamp never skips or repeats
     * a message sent within the same millisecond.
     */
    private static long nextCreatedAt() {
        // Uses this device's clock, while the SDK stamps messages with its server's time.
        lastCreatedAt = Math.max(System.currentTimeMillis(), lastCreatedAt + 1);
        return lastCreatedAt;
    }
}
