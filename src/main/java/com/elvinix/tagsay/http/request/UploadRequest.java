/*
 * Builds a multipart/form-data POST body in memory from a map of form field name to file, and uses
 * BaseJsonRequest to parse the JSON reply. getBodyContentType and getBody must agree on BOUNDARY,
 * which is fixed once when the class loads. Responses to uploads are not cached.
 */
package com.elvinix.tagsay.http.request;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.elvinix.tagsay.http.BaseJsonRequest;
import com.elvinix.tagsay.http.listener.OnSuccessListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

/**
 * 上传文件：multipart/form-data的POST，每个文件一段，段名是fileMap的键
 * 其他参数放在url中
 */
public class UploadRequest extends BaseJsonRequest {
    /**
     * Built from the class-load time in hex, so every upload in one process uses the same boundary
     * string.
     */
    private static final String BOUNDARY = "----TagsayFormBoundary" + Long.toHexString(System.currentTimeMillis());

    private final Map<String, File> mFileMap;

    public UploadRequest(String url, Map<String, File> fileMap, Response.ErrorListener errorListener,
                         OnSuccessListener listener, boolean isShowDialog, String urlLog) {
        super(Method.POST, url, errorListener, listener, isShowDialog, urlLog);
        mFileMap = fileMap;
        setShouldCache(false);
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data; boundary=" + BOUNDARY;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        // The whole body, every file included, is held in memory before it is sent.
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try {
            if (mFileMap != null) {
                for (Map.Entry<String, File> entry : mFileMap.entrySet()) {
                    File file = entry.getValue();
                    // Each part header is the boundary line, then Content-Disposition with the
                    // field name and the file's base name, then a generic binary type, then a
                    // blank line before the bytes.
                    body.write(("--" + BOUNDARY + "\r\n"
                            + "Content-Disposition: form-data; name=\"" + entry.getKey()
                            + "\"; filename=\"" + file.getName() + "\"\r\n"
                            + "Content-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
                    InputStream in = new FileInputStream(file);
                    try {
                        byte[] buffer = new byte[8 * 1024];
                        int count;
                        while ((count = in.read(buffer)) != -1) {
                            body.write(buffer, 0, count);
                        }
                    } finally {
                        in.close();
                    }
                    // This CRLF ends the file bytes so the next boundary starts on its own line.
                    body.write("\r\n".getBytes("UTF-8"));
                }
            }
            // The closing boundary, with its trailing --, is written even when mFileMap is null or
            // empty, which gives a body with no parts.
            body.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
        } catch (IOException e) {
            // A missing or unreadable file stops body building with an unchecked exception.
            throw new RuntimeException("Cannot read the file to upload", e);
        }
        return body.toByteArray();
    }
}
