// SendBird chat SDK replacement: what to send in a file message.
package com.sendbird.android;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileMessageParams {

    File file;
    String mimeType;
    Integer fileSize;
    final List<FileMessage.ThumbnailSize> thumbnailSizes = new ArrayList<>();

    public FileMessageParams(File file) {
        this.file = file;
    }

    public FileMessageParams setMimeType(String mimeType) {
        this.mimeType = mimeType;
        return this;
    }

    public FileMessageParams setFileSize(int fileSize) {
        this.fileSize = fileSize;
        return this;
    }

    public FileMessageParams setThumbnailSizes(List<? extends FileMessage.ThumbnailSize> sizes) {
        thumbnailSizes.clear();
        thumbnailSizes.addAll(sizes);
        return this;
    }
}
