/*
 * Holds one download's file name, destination folder and source URL, and joins folder and name
 * into the target path.
 */
package com.elvinix.tagsay.http.download;

import com.baoyz.pg.Parcelable;

import java.io.File;

@Parcelable
public class DownloadEntry {
    public String fileName;
    public String diskPath;
    public String url;

    /**
     * Creates the folder as a side effect, e.g. "/data/x" with "a.png" gives "/data/x/a.png".
     */
    public String getFilePath() {
        File file = new File(diskPath);
        if (!file.exists())
            file.mkdirs();
        return diskPath + File.separator + fileName;
    }

}
