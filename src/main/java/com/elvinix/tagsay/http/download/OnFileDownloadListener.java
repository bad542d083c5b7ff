package com.elvinix.tagsay.http.download;

/**
 * Every callback defaults to empty, so subclasses override only what they need. FileDownload
 * invokes them on the main thread.
 */
public abstract class OnFileDownloadListener {
    /**
     * 开始下载
     * @param entry
     */
    public void onStart(DownloadEntry entry) {

    }

    /**
     * 完成下载
     * @param entry
     */
    public void onComplete(DownloadEntry entry) {

    }

    /**
     * 下载进度
     * @param entry
     * @param cursize
     * @param downloadNum
     */
    public void onProgress(DownloadEntry entry, long cursize, long downloadNum) {

    }

    /**
     * 下载错误
     * @param errorMsg
     */
    public void onError(String errorMsg) {

    }
}
