package com.easemob.chat;

/**
 * Stand-in for the easemob chat SDK's NormalFileMessageBody: name, type, size and path of a FILE
 * message's file.
 */
public class NormalFileMessageBody extends MessageBody {
    private final String fileName;
    private final String fileType;
    private final String fileSize;
    private final String path;

    public NormalFileMessageBody(String fileName, String fileType, String fileSize, String path) {
        this.fileName = fileName;
        this.fileType = fileType;
        this.fileSize = fileSize;
        this.path = path;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFileType() {
        return fileType;
    }

    public String getFileSize() {
        return fileSize;
    }

    public String getPath() {
        return path;
    }
}
