/*
 * Turns the path of an existing local file into an ACTION_VIEW Intent that the caller hands to
 * startActivity. The caller also decides where to launch it from.
 */
package com.elvinix.tagsay.utils;

import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.io.File;

/**
 * 用系统中的其他应用打开本地文件
 */
public class AndroidFileUtil {

    /**
     * 按扩展名的MIME类型生成查看文件的 Intent；文件不存在返回 null
     */
    public static Intent openFile(String filePath) {
        if (!FileUtil.isExists(filePath)) {
            return null;
        }
        File file = new File(filePath);
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(FileUtil.getExtension(file));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(Uri.fromFile(file), type == null ? "*/*" : type);
        return intent;
    }
}
