/*
 * Holds one file record, mapped by xUtils onto the FileEntity table, with id as the primary key.
 * Size and time are kept as display text. setSize formats a byte count through convertFileSize,
 * and setTime keeps the millisecond value in nTime while writing a formatted add_time. parseTime
 * works on add_time and expiration_time when they hold second counts as text. It converts add_time
 * through setTime and rewrites expiration_time as month-day expiry text, so it can run only once
 * per object. The @Parcelable annotation pairs this class with FileEntity$$Parcelable.
 */
package com.elvinix.tagsay.data.bean;

import com.baoyz.pg.Parcelable;
import com.elvinix.tagsay.base.BaseSortItem;
import com.elvinix.tagsay.utils.LogUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 文件实体类
 */ 
@Table(name = "FileEntity")  
@Parcelable
public class FileEntity extends BaseSortItem {

 	@Column(name="id",isId=true)
    private String id;//主键
    @Column(name="uid")
    private String uid;//uid
    @Column(name="token")
    private String token;//token
    @Column(name="path")
    private String path;//path
    @Column(name="type")
    private String type;
    @Column(name="size")
    private String size;
    @Column(name="uri")
    private String uri;
    @Column(name="des")
    private String des;
    @Column(name="add_time")
    private String add_time;
    @Column(name="secret")
    private String secret;
    @Column(name="filename")
    private String filename;
    @Column(name="uuid")
    private String uuid;
    @Column(name="nav_id")
    private String nav_id;

    /**
     * Raw milliseconds behind add_time, kept numeric so it can be read back through getnTime.
     */
    @Column(name="nTime")
    private long nTime;


    @Column(name="expiration_time")
    private String expiration_time=null;
    @Column(name="isDownload")
    private boolean isDownload=true;
    @Column(name="isCheck")
    private boolean isCheck=false;

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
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
        isDownload = isdownload;
    }

    public void setId(String id) {

         this.id=id;
    }

    public void setUid(String uid) {
         this.uid=uid;
    }

    public void setPath(String path) {
         this.path=path;
    }

    public String getToken() {
        return token;
    }

    public String getPath() {
        // Logs the path on every call before returning it.
        LogUtil.i("Path",path);
        return path;
    }

    public void setTitle(String title) {
        this.filename=title;
    }

    public String getExpirationTime(){
        return expiration_time;
    }

    /**
     * Picks the largest of GB, MB or KB (powers of 1024) that the size reaches. MB and KB drop the
     * decimal once the value exceeds 100, so 1536 gives "1.5 KB", 153600 gives "150 KB" and 500
     * gives "500 B". GB always keeps one decimal. String.format uses the default locale, so the
     * decimal separator can vary.
     */
    public static String convertFileSize(long size) {
        long kb = 1024;
        long mb = kb * 1024;
        long gb = mb * 1024;

        if (size >= gb) {
            return String.format("%.1f GB", (float) size / gb);
        } else if (size >= mb) {
            float f = (float) size / mb;
            return String.format(f > 100 ? "%.0f MB" : "%.1f MB", f);
        } else if (size >= kb) {
            float f = (float) size / kb;
            return String.format(f > 100 ? "%.0f KB" : "%.1f KB", f);
        } else
            return String.format("%d B", size);
    }

    public void setSize(long size) {

        // The byte count itself is not kept; getSize returns only this formatted text.
        this.size= convertFileSize(size);
    }

    public void setTime(long time) {

        nTime=time;
        // Formats in the default time zone, so the same nTime can show different text on different
        // devices.
        SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date dt=new Date(nTime);
        add_time = format.format(dt);
    }

    /**
     * Both fields must hold whole seconds as digit strings. Appending "000" multiplies by 1000 to
     * get milliseconds, so "5" becomes "5000". A null field becomes "null000", and a second call
     * would parse already formatted text; either way parseLong throws NumberFormatException.
     * expiration_time ends as a month-day pattern followed by Chinese expiry wording.
     */
    public void parseTime(){
        add_time+="000";
        nTime=Long.parseLong(add_time);
        setTime(nTime);
        this.expiration_time += "000";
        long time=Long.parseLong(this.expiration_time);
        SimpleDateFormat format=new SimpleDateFormat("MM月dd日后失效");
        Date dt=new Date(time);
        expiration_time = format.format(dt);
    }
    public void setExpiration_time(String time){
        this.expiration_time=time;
    }

    public void setDes(String des) {
         this.des=des;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
         this.type=type;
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

    public long getnTime(){
        return nTime;
    }

    public String getDes() {
        return des;
    }

    @Override
    public String toString() {
        return "uuid:"+uuid+" secret:"+secret+" url:"+uri;
    }

    public String getUuid() {
        return uuid;
    }

    public String getNav_id() {
        return nav_id;
    }

    public void setNav_id(String nav_id) {
        this.nav_id = nav_id;
    }
}
