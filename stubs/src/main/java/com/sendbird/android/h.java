// SendBird chat SDK replacement: "h" is the shrunk name of FileMessageParams that ChatService uses,
// with its setters under the shrunk name "a".
package com.sendbird.android;

import java.io.File;
import java.util.List;

public class h extends FileMessageParams {

    public h(File file) {
        super(file);
    }

    /** Shrunk name of setMimeType. */
    public h a(String mimeType) {
        setMimeType(mimeType);
        return this;
    }

    /** Shrunk name of setFileSize. */
    public h a(int fileSize) {
        setFileSize(fileSize);
        return this;
    }

    /** Shrunk name of setThumbnailSizes. */
    public h a(List<? extends FileMessage.ThumbnailSize> sizes) {
        setThumbnailSizes(sizes);
        return this;
    }
}
