/*
 * Serializable, Parcelable-annotated holder of ten private string fields, each read and written
 * only through its own getter and setter, with no defaults, so every value is null until set.
 */
package com.elvinix.tagsay.data.bean.assets;

import com.baoyz.pg.Parcelable;

import java.io.Serializable;

@Parcelable
public class JSEntity implements Serializable{

    /**
     * YD through OTHER hold one string each under the names shown; the getters and setters keep
     * these exact capitalised names, such as getYD and getOTHER.
     */
    private String YD;
    private String WB;
    private String TT;
    private String ZH;
    private String WX;
    private String Route;
    private String UC;
    private String OTHER;
    private String onload;
    private String extractor;

    public String getYD() {
        return YD;
    }

    /**
     * Setters store the value as given, null included, with no trimming or checks.
     */
    public void setYD(String YD) {
        this.YD = YD;
    }

    public String getWB() {
        return WB;
    }

    public void setWB(String WB) {
        this.WB = WB;
    }

    public String getTT() {
        return TT;
    }

    public void setTT(String TT) {
        this.TT = TT;
    }

    public String getZH() {
        return ZH;
    }

    public void setZH(String ZH) {
        this.ZH = ZH;
    }

    public String getWX() {
        return WX;
    }

    public void setWX(String WX) {
        this.WX = WX;
    }

    public String getRoute() {
        return Route;
    }

    /**
     * The parameter is lower-case route, so the assignment targets the field Route without needing
     * this.
     */
    public void setRoute(String route) {
        Route = route;
    }

    public String getUC() {
        return UC;
    }

    public void setUC(String UC) {
        this.UC = UC;
    }

    public String getOTHER() {
        return OTHER;
    }

    public void setOTHER(String OTHER) {
        this.OTHER = OTHER;
    }

    public String getOnload() {
        return onload;
    }

    public void setOnload(String onload) {
        this.onload = onload;
    }

    public String getExtractor() {
        return extractor;
    }

    public void setExtractor(String extractor) {
        this.extractor = extractor;
    }
}
