/*
 * Reads a file from the app's assets into one string, line by line, and returns null if opening or
 * reading throws.
 */
package com.elvinix.tagsay.utils;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * Assets工具
 */
public class AssetsUtil {

    /**
     * 获取Assets下文件字符串
     */
    public static String openAssetsFile(Context context, String filename) {
        String result = null;
        try (InputStreamReader inputReader = new InputStreamReader(context.getAssets().open(filename));
             BufferedReader bufReader = new BufferedReader(inputReader)) {
            String line = "";
            result = "";
            // readLine drops line breaks and nothing is put back, so "a\nb" becomes "ab"; an empty
            // file gives "".
            while ((line = bufReader.readLine()) != null)
                result += line;
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        }
        return result;
    }
}
