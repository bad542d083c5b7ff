package com.easemob.chat;

/**
 * Stand-in for the easemob chat SDK's NormalFileMessageBody: name, size and path of a FILE message's
 * file.
 */
public class NormalFileMessageBody extends MessageBody {
    private final String fileName;
    private final String fileSize;
    private final String path;

    public NormalFileMessageBody(String fileName, String fileSize, String path) {
        this.fileName = fileName;
        this.fileSize = fileSize;
        this.path = path;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFileSize() {
        return fileSize;
    }

    public String getPath() {
        return path;
    }
}
