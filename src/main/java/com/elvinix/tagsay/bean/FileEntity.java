/*
 * Holds one file record and turns raw numbers into display text: setSize stores a formatted size,
 * while setTime and parseTime replace epoch values with formatted dates, and most other members
 * only store or return strings. The @Parcelable mark pairs it with FileEntity$$Parcelable.
 * parseTime expects add_time and expiration_time to still hold epoch seconds, and it leaves
 * formatted text in both.
 */
package com.elvinix.tagsay.bean;

import com.baoyz.pg.Parcelable;
import com.elvinix.tagsay.base.BaseSortItem;
import com.elvinix.tagsay.utils.LogUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

@Parcelable
public class FileEntity extends BaseSortItem {

    private String path;
    private String filename;
    /**
     * Holds the text produced by convertFileSize, not a byte count.
     */
    private String size;
    private String des;
    private String add_time;
    private String expiration_time = null;
    private String id;
    private String uuid;
    private String type;
    private String uri;
    private String secret;
    private String token;
    private String uid;
    private boolean isDownload = true;
    private boolean isCheck = false;

    private long nTime;

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }

    public String getUri() {
        return uri;
    }

    public String getSecret() {
        return secret;
    }

    public boolean getDownload() {
        return isDownload;
    }

    public void setDownload(boolean isdownload) {
        this.isDownload = isdownload;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getToken() {
        return token;
    }

    public String getPath() {
        // Each call passes path to LogUtil.i under the tag "Path" before returning it.
        LogUtil.i("Path", path);
        return path;
    }

    /**
     * The title is kept in the filename field, and getTitle reads it back from there.
     */
    public void setTitle(String title) {
        this.filename = title;
    }

    public String getExpirationTime() {
        return expiration_time;
    }


    /**
     * Uses the largest 1024-based unit the size reaches, and MB and KB values over 100 drop the
     * decimal. For example, 1536 gives 1.5 KB, 153600 gives 150 KB and 1000 gives 1000 B; zero or
     * negative input lands in the byte branch.
     */
    public static String convertFileSize(long size) {
        long kb = 1024;
        long mb = (kb * 1024);
        long gb = (mb * 1024);
        String res;
        if (size >= gb) {
            res = String.format("%.1f GB", (float) size / gb);
        } else if (size >= mb) {
            float f = (float) size / mb;
            res = String.format(f > 100 ? "%.0f MB" : "%.1f MB", f);
        } else if (size >= kb) {
            float f = (float) size / kb;
            res = String.format(f > 100 ? "%.0f KB" : "%.1f KB", f);
        } else {
            res = String.format("%d B", size);
        }
        return res;
    }

    public void setSize(long sizes) {
        this.size = convertFileSize(sizes);
    }

    /**
     * Stores the milliseconds in nTime and overwrites add_time with year-month-day hour:minute
     * text in the default time zone.
     */
    public void setTime(long time) {
        this.nTime = time;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date dt = new Date(nTime);
        add_time = simpleDateFormat.format(dt);
    }

    //进行时间的格式化
    public void parseTime() {
        // Appending "000" turns seconds into milliseconds, so "1500000000" becomes 1500000000000.
        // A second call throws, because add_time then holds date text. A null expiration_time
        // becomes "null000" and also throws, after add_time has already been reformatted.
        add_time += "000";
        nTime = Long.parseLong(add_time);

        setTime(nTime);

        expiration_time += "000";
        long expiration_time1 = Long.parseLong(expiration_time);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM月dd日后失效");
        Date dt = new Date(expiration_time1);
        expiration_time = simpleDateFormat.format(dt);
    }

    public void setExpiration_time(String time) {
        this.expiration_time = time;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public String getId() {
        return id;
    }

    public String getUid() {
        return uid;
    }

    public String getTitle() {
        return filename;
    }

    public String getSize() {
        return size;
    }

    public String getTime() {
        return add_time;
    }

    public long getnTime() {
        return nTime;
    }

    public String getDes() {
        return des;
    }

    @Override
    public String toString() {
        return "uuid:" + uuid + " secret:" + secret + " url:" + uri;
    }

    public String getUuid() {
        return uuid;
    }
}
