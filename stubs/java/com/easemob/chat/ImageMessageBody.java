package com.easemob.chat;

/**
 * Stand-in for the easemob chat SDK's ImageMessageBody: the local path or URL of an IMAGE
 * message's picture.
 */
public class ImageMessageBody extends MessageBody {
    private final String url;

    public ImageMessageBody(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
