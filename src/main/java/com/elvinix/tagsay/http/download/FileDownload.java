/*
 * Downloads one URL to a file on its own thread and reports to an optional listener on the main
 * thread. Callers give the target through setParams, the four-argument constructor or
 * start(DownloadEntry), then start the thread. run performs one HTTP GET, streams the body into
 * getFile(), and posts onStart, onProgress and then onComplete, or onError on failure. The
 * volatile cancel flag is shared between the caller's thread and the download thread and is polled
 * around each read; a cancelled download deletes its file and posts nothing more.
 */
package com.elvinix.tagsay.http.download;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileDownload extends Thread {

    private DownloadEntry mDownloadEntry;

    private OnFileDownloadListener mDownloadListener;

    /**
     * cancel sets this from any thread; volatile makes the download thread see it at its next
     * check.
     */
    private volatile boolean mIsCancel = false;
    /**
     * Content-Length of the response, or -1 when the server omits it, and passed as the total to
     * each progress callback.
     */
    private int mContentLength = 0;

    private Context mContext;

    /**
     * Keeps only the application context, which is used for main-thread handlers and the cache-dir
     * fallback.
     */
    public FileDownload(Context context) {
        this.mContext = context.getApplicationContext();
    }

    public FileDownload(Context context, String fileName, String url, String folderPath) {
        this.mContext = context;
        this.setParams(fileName, url, folderPath);
    }

    /**
     * Replaces any previous entry with a fresh one; a null or blank fileName is filled in later
     * from the response by initFileName.
     */
    public FileDownload setParams(String fileName, String url, String path) {
        mDownloadEntry = new DownloadEntry();
        mDownloadEntry.fileName = fileName;
        mDownloadEntry.url = url;
        mDownloadEntry.diskPath = path;
        return this;
    }

    public DownloadEntry getDownloadEntry() {
        return mDownloadEntry;
    }

    /**
     * The entry must be set before the thread starts, because run reads it on the new thread.
     */
    public void start(DownloadEntry entry) {
        mDownloadEntry = entry;
        this.start();
    }

    /**
     * Clears an earlier cancel, then starts the thread; Thread permits one start per instance, so
     * a second call throws IllegalThreadStateException.
     */
    @Override
    public synchronized void start() {
        mIsCancel = false;
        super.start();
    }

    public FileDownload setDownloadListener(OnFileDownloadListener listener) {
        this.mDownloadListener = listener;
        return this;
    }

    @Override
    public void run() {
        // No Runnable target was passed, so Thread.run does nothing; the context is dropped once
        // the download ends.
        super.run();
        startDownload();
        mContext = null;
    }

    public String getUrl() {
        return mDownloadEntry != null ? mDownloadEntry.url : null;
    }

    @SuppressLint("TrulyRandom")
    private void startDownload() {
        HttpURLConnection conn = null;
        InputStream is = null;
        FileOutputStream fos = null;

        try {
            // A cancel issued before the thread ran skips the request and every callback.
            if (mIsCancel) {
                return;
            }

            if (!onStart()) {
                return;
            }

            URL url = new URL(getUrl());
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            // Read timeout is 1000 × 60 × 30 ms = 30 minutes; connect timeout is 30 seconds.
            conn.setReadTimeout(1000 * 60 * 30);
            conn.setConnectTimeout(30 * 1000);
            // On API levels above HONEYCOMB_MR2, asks the server to close the connection after
            // this response.
            if (Build.VERSION.SDK != null && Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2) {
                conn.setRequestProperty("Connection", "close");
            }

            conn.connect();
            if (HttpURLConnection.HTTP_OK == conn.getResponseCode()) {
                // The name must be settled before getFile, which builds the path from the entry's
                // fileName.
                initFileName(conn);
                this.mContentLength = conn.getContentLength();
                is = conn.getInputStream();
                fos = new FileOutputStream(getFile());
                int currentDowSize = 0;
                byte buffer[] = new byte[8 * 1024];
                int readsize = 0;
                // at least 1 so unknown or tiny content lengths don't divide by zero
                int itemSize = Math.max(mContentLength / 100, 1);
                while (true) {
                    readsize = is.read(buffer);
                    if (readsize == -1) {
                        break;
                    }
                    // Checked after each read and before writing; on cancel the partial file is
                    // deleted and no completion is posted.
                    if (mIsCancel) {
                        onCancel();
                        return;
                    }
                    fos.write(buffer, 0, readsize);
                    currentDowSize += readsize;

                    // With a length of 1,000,000 the step is 10,000; a read taking the total from
                    // 8,192 to 16,384 gives 16,384/10,000 = 1 against 8,192/10,000 = 0, so
                    // progress is posted, about once per percent. With a length of -1 the step is
                    // 1, so every read posts.
                    if ((currentDowSize / itemSize) > ((currentDowSize
                            - readsize) / itemSize)) {
                        // 减少号召，提高下载性能
                        onProgress(currentDowSize);
                    }
                }
                // Catches a cancel that arrived during the last read.
                if (mIsCancel) {
                    onCancel();
                } else {
                    onComplete();
                }
            } else {
                // Any status other than 200, such as 206 or 404, is an error, and the target file
                // is deleted.
                onError("错误代码：" + conn.getResponseCode());
            }
        } catch (Exception e) {
            e.printStackTrace();
            onError(e.getLocalizedMessage());
        } finally {
            // The connection is released before the streams are closed; a failure while flushing
            // or closing is only logged.
            if (conn != null) {
                conn.disconnect();
            }
            try {
                if (fos != null) {
                    fos.flush();
                    fos.close();
                }
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Without an entry the path falls back to a fixed name in the app cache directory; with one,
     * getFilePath also creates the folder.
     */
    public File getFile() {
        return mDownloadEntry != null ? new File(mDownloadEntry.getFilePath())
                : new File(mContext.getCacheDir().getAbsolutePath() + File.separator + "未命名");
    }

    private void initFileName(HttpURLConnection conn) {
        // Runs only when no name was given. It tries the filename in the Content-Disposition header, then
        // the decoded URL path, then the whole URL.
        if (mDownloadEntry.fileName == null || "".equals(mDownloadEntry.fileName.trim())) {
            // 部分图片采用Content-Disposition,attachment;filename="FileName"形式来传递文件名称，当然也有不采用这种方式的静态文件或php等文件开发的内容
            String disposition = conn.getHeaderField("Content-Disposition");
            // Takes the text after filename= up to the next semicolon and strips the quotes, e.g.
            // attachment; filename="a.png"; size=3 gives a.png.
            mDownloadEntry.fileName = disposition != null && disposition.contains("filename=")
                    ? disposition.substring(disposition.indexOf("filename=") + 9).split(";")[0].replace("\"", "").trim()
                    : null;
            URL url = conn.getURL();
            if (mDownloadEntry.fileName == null || "".equals(mDownloadEntry.fileName.trim())) { // 第二种方式来获取
                mDownloadEntry.fileName = Uri.decode(url.getFile());
            }

            if (mDownloadEntry.fileName == null || "".equals(mDownloadEntry.fileName.trim())) { // 第三种方式来获取
                mDownloadEntry.fileName = Uri.decode(url.toString());
            }

            // Keeps only the last path segment, e.g. /img/a.gif becomes a.gif; a name whose only
            // slash is at index 0 is left as is.
            if (mDownloadEntry.fileName != null
                    && !"".equals(mDownloadEntry.fileName.trim())
                    && mDownloadEntry.fileName.lastIndexOf("/") > 0) {
                mDownloadEntry.fileName = mDownloadEntry.fileName.substring(mDownloadEntry.fileName.lastIndexOf("/") + 1);
            }
            if (mDownloadEntry.fileName == null || "".equals(mDownloadEntry.fileName)) {
                mDownloadEntry.fileName = "" + System.currentTimeMillis();
            } else {
                // Any name containing a listed image extension, even mid-name, becomes the current
                // time in milliseconds plus that extension, e.g. a.png becomes <millis>.png; other
                // names are kept.
                if (mDownloadEntry.fileName.contains("jpg")) {
                    mDownloadEntry.fileName = System.currentTimeMillis() + ".jpg";
                } else if (mDownloadEntry.fileName.contains("jpeg")) {
                    mDownloadEntry.fileName = System.currentTimeMillis() + ".jpeg";
                } else if (mDownloadEntry.fileName.contains("gif")) {
                    mDownloadEntry.fileName = System.currentTimeMillis() + ".gif";
                } else if (mDownloadEntry.fileName.contains("png")) {
                    mDownloadEntry.fileName = System.currentTimeMillis() + ".png";
                } else if (mDownloadEntry.fileName.contains("bmp")) {
                    mDownloadEntry.fileName = System.currentTimeMillis() + ".bmp";
                }
            }
        }
    }

    /**
     * Posts the listener's onStart before checking the URL, so a listener can see onStart followed
     * by onError; returns true only when an entry with a URL is present.
     */
    private boolean onStart() {
        boolean isStart = false;
        if (mDownloadListener != null) {
            new Handler(mContext.getMainLooper()).post(new Runnable() {

                @Override
                public void run() {
                    mDownloadListener.onStart(getDownloadEntry());
                }
            });
        }
        if (getUrl() == null) {
            onError("URL地址为空");
        } else {
            if (mDownloadEntry == null) {
                onError("没有要下载的内容");
            } else {
                isStart = true;
            }
        }

        return isStart;
    }

    /**
     * The entry and content length are read when the runnable runs on the main thread, not when it
     * is queued.
     */
    private void onProgress(final long progress) {
        if (mDownloadListener != null) {
            new Handler(mContext.getMainLooper()).post(new Runnable() {

                @Override
                public void run() {
                    mDownloadListener.onProgress(getDownloadEntry(), progress, mContentLength);
                }
            });
        }
    }

    /**
     * The partial file is removed before the error is posted to the listener.
     */
    private void onError(final String error) {
        deleteDownloadFile();
        if (mDownloadListener != null) {
            new Handler(mContext.getMainLooper()).post(new Runnable() {

                @Override
                public void run() {
                    mDownloadListener.onError(error);
                }
            });

        }
    }

    /**
     * Posts completion, then sets this thread's interrupt flag.
     */
    private void onComplete() {
        if (mDownloadListener != null) {
            new Handler(mContext.getMainLooper()).post(new Runnable() {

                @Override
                public void run() {
                    mDownloadListener.onComplete(getDownloadEntry());
                }
            });
        }
        interrupt();
    }

    /**
     * Only sets the flag; a read that is blocked keeps waiting until data arrives or the read
     * timeout passes.
     */
    public void cancel() {
        mIsCancel = true;
    }

    /**
     * Deletes the downloaded file now and marks entry.diskPath with deleteOnExit. Does nothing without an
     * entry or path.
     */
    public void deleteDownloadFile() {
        DownloadEntry entry = getDownloadEntry();
        if (entry == null || entry.diskPath == null) {
            return;
        }
        if (entry.fileName != null && !"".equals(entry.fileName.trim())) {
            File file = getFile();
            // The isFile check keeps a directory at that path from being deleted.
            if (file.isFile()) {
                file.delete();
            }
        }
        File f = new File(entry.diskPath);
        if (f.exists()) {
            f.deleteOnExit();
        }
    }

    /**
     * Cancellation only removes the partial file; no listener callback is posted.
     */
    private void onCancel() {
        deleteDownloadFile();
    }
}
