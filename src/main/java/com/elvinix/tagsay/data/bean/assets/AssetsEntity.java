/*
 * Serializable holder for an update_time string plus HtmlEntity, JSEntity and TxtEntity parts,
 * marked with com.baoyz.pg's Parcelable annotation and exposed through plain getters and setters.
 */
package com.elvinix.tagsay.data.bean.assets;

import com.baoyz.pg.Parcelable;

import java.io.Serializable;

@Parcelable
public class AssetsEntity implements Serializable {

    /**
     * Package-private fields, so classes in this package such as AssetsEntity$$Parcelable can
     * reach them directly.
     */
    String update_time;
    HtmlEntity html;
    JSEntity js;
    TxtEntity txt;

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public HtmlEntity getHtml() {
        return html;
    }

    public void setHtml(HtmlEntity html) {
        this.html = html;
    }

    public JSEntity getJs() {
        return js;
    }

    public void setJs(JSEntity js) {
        this.js = js;
    }

    public TxtEntity getTxt() {
        return txt;
    }

    public void setTxt(TxtEntity txt) {
        this.txt = txt;
    }
}
