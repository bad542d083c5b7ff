/*
 * Downloads a file on a new thread and reports completion on the main thread; it also checks
 * whether the active network is Wi-Fi. download starts the thread and save does the blocking
 * transfer. save throws on any non-200 status or I/O error, and download's catch then deletes the
 * target path. Calls share no state, and each download opens and disconnects its own connection.
 */
package com.elvinix.tagsay.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 文件下载：从文件服务器下载共享文件到本地
 */
public class HttpClient {
    private static final String TAG = "HttpClient";

    /**
     * Only success is reported. Failures are logged and the callback is skipped, so a caller
     * waiting on it gets no signal.
     */
    public interface HttpCallback {
        /**
         * 下载完成，在主线程中调用
         */
        void Success();
    }

    /**
     * 当前连接是否是WiFi
     */
    @SuppressWarnings("deprecation")
    public static boolean isWiFiActive(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // info is null when no network is active. The network must be both connected and of Wi-Fi
        // type, so a Wi-Fi network that is still connecting gives false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * 在后台线程中下载url到target
     * 文件的访问凭证：secret放在share-secret头，token放在Authorization头
     * 失败时删除未下完的文件，不回调
     */
    public static void download(final String url, final String secret, final String token,
                                final String target, final HttpCallback callback) {
        // Each call starts a plain thread, with no pool and no way to cancel.
        new Thread(new Runnable() {
            @Override
            public void run() {
                File file = new File(target);
                try {
                    save(url, secret, token, file);
                } catch (IOException e) {
                    Log.e(TAG, "下载失败: " + url, e);
                    // Removes any bytes written before the failure. After a non-200 status the
                    // target path is deleted too, even though save did not write to it.
                    file.delete();
                    return;
                }
                if (callback != null) {
                    // A Handler on the main looper moves the callback off the download thread.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            callback.Success();
                        }
                    });
                }
            }
        }).start();
    }

    private static void save(String url, String secret, String token, File file) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Allows 30 s to connect and 60 s between reads. A longer stall raises an IOException,
            // which download handles like any other failure.
            connection.setConnectTimeout(30 * 1000);
            connection.setReadTimeout(60 * 1000);
            connection.setRequestProperty("Accept", "application/octet-stream");
            if (secret != null) {
                connection.setRequestProperty("share-secret", secret);
            }
            if (token != null) {
                connection.setRequestProperty("Authorization", "Bearer " + token);
            }
            int code = connection.getResponseCode();
            // Any status other than 200, such as 206 or 304, fails before the parent folder or the
            // file is touched.
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code);
            }
            File dir = file.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8 * 1024];
                int count;
                while ((count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                }
            } finally {
                out.close();
                in.close();
            }
        } finally {
            // Runs on every path, including the throw after the status check.
            connection.disconnect();
        }
    }
}
