/*
 * Serializable, Parcelable-annotated holder for one package-private editor string with a getter
 * and setter.
 */
package com.elvinix.tagsay.data.bean.assets;

import com.baoyz.pg.Parcelable;

import java.io.Serializable;

@Parcelable
public class HtmlEntity implements Serializable{

    String editor;

    public String getEditor() {
        return editor;
    }

    public void setEditor(String editor) {
        this.editor = editor;
    }

}
