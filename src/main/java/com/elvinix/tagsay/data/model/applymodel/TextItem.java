package com.elvinix.tagsay.data.model.applymodel;

/**
 * 单行文本报名项，Gson 写出为 {"text": 名称}
 */
public class TextItem implements ApplyItem {

    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public String getName() {
        return text;
    }

    @Override
    public void setName(String label) {
        text = label;
    }

    @Override
    public String getType() {
        return "text";
    }
}
