// SendBird chat SDK replacement: "g" is the shrunk name of FileMessage that ChatService and
// MediaItem use. It declares the members they call under those names; FileMessage is the class
// that holds them.
package com.sendbird.android;

import java.util.List;

public abstract class g extends c_2 {

    g(long messageId, String channelUrl, long createdAt) {
        super(messageId, channelUrl, createdAt);
    }

    /** Shrunk name of FileMessage.getUrl. */
    public abstract String c();

    /** Shrunk name of FileMessage.getSize. */
    public abstract int i();

    /** Shrunk name of FileMessage.getType (the MIME type). */
    public abstract String j();

    /** Shrunk name of FileMessage.getThumbnails. */
    public abstract List<FileMessage.Thumbnail> k();

    /**
     * Shrunk name of FileMessage.ThumbnailSize, as ChatService builds it.
     */
    public static class b_2 extends FileMessage.ThumbnailSize {

        public b_2(int maxWidth, int maxHeight) {
            super(maxWidth, maxHeight);
        }
    }
}
