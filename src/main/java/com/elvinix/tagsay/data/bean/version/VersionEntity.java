package com.elvinix.tagsay.data.bean.version;

/**
 * 版本更新信息；level 为空时看 type：0 已是最新 1 有新版本 2 强制升级 3 有更新但不提示
 */
public class VersionEntity {

    private String level;
    private String type;
    private String desc;
    private String url;
    private String download_url;

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDownload_url() {
        return download_url;
    }

    public void setDownload_url(String download_url) {
        this.download_url = download_url;
    }
}
