// SendBird chat SDK replacement: a message carrying a file. Sending one copies the file into the
// replacement's own storage, so its URL (a file: URI) keeps working after the original is gone,
// and makes the asked-for thumbnails from it.
package com.sendbird.android;

import java.util.Collections;
import java.util.List;

public class FileMessage extends g {

    private final User sender;
    private final String url;
    private final int size;
    private final String type;
    private final List<Thumbnail> thumbnails;

    FileMessage(long messageId, String channelUrl, long createdAt, User sender, String url, int size,
                String type, List<Thumbnail> thumbnails) {
        super(messageId, channelUrl, createdAt);
        this.sender = sender;
        this.url = url;
        this.size = size;
        this.type = type;
        this.thumbnails = Collections.unmodifiableList(thumbnails);
    }

    public User getSender() {
        return sender;
    }

    public String getUrl() {
        return url;
    }

    public int getSize() {
        return size;
    }

    public String getType() {
        return type;
    }

    public List<Thumbnail> getThumbnails() {
        return thumbnails;
    }

    /**
     * Shrunk name of getSender, as ChatMessageViewModel calls it.
     */
    public User b() {
        return getSender();
    }

    @Override
    public String c() {
        return getUrl();
    }

    @Override
    public int i() {
        return getSize();
    }

    @Override
    public String j() {
        return getType();
    }

    @Override
    public List<Thumbnail> k() {
        return getThumbnails();
    }

    /**
     * The largest size a thumbnail may have; it keeps the file's aspect ratio within it.
     */
    public static class ThumbnailSize {

        private final int maxWidth;
        private final int maxHeight;

        public ThumbnailSize(int maxWidth, int maxHeight) {
            this.maxWidth = maxWidth;
            this.maxHeight = maxHeight;
        }

        public int getMaxWidth() {
            return maxWidth;
        }

        public int getMaxHeight() {
            return maxHeight;
        }
    }

    public static class Thumbnail {

        private final String url;

        Thumbnail(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }

        /**
         * Shrunk name of getUrl, as MediaItem calls it.
         */
        public String a() {
            return getUrl();
        }
    }
}
