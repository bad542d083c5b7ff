/*
 * IntentService that handles each intent on its worker thread. It builds a FileDownload on the
 * application context, attaches a listener and starts it. The transfer then runs on the
 * FileDownload's own thread, so onHandleIntent returns without waiting for it to finish.
 */
package com.elvinix.tagsay.http.download;

import android.app.IntentService;
import android.content.Intent;

public class DownloadServer extends IntentService {

    public DownloadServer() {
        super("com.elvinix.download");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        FileDownload fileDownload = new FileDownload(getApplicationContext());
        // Each override only calls the base listener's empty method.
        fileDownload.setDownloadListener(new OnFileDownloadListener() {

            @Override
            public void onStart(DownloadEntry entry) {
                super.onStart(entry);
            }

            @Override
            public void onComplete(DownloadEntry entry) {
                super.onComplete(entry);
            }

            @Override
            public void onProgress(DownloadEntry entry, long cursize, long downloadNum) {
                super.onProgress(entry, cursize, downloadNum);
            }

        });
        fileDownload.start();
    }

}
