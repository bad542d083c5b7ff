package com.elvinix.tagsay.data.model.applymodel;

/**
 * 多行文本报名项，Gson 写出为 {"textarea": 名称}
 */
public class TextareaItem implements ApplyItem {

    private String textarea;

    public String getTextarea() {
        return textarea;
    }

    public void setTextarea(String textarea) {
        this.textarea = textarea;
    }

    @Override
    public String getName() {
        return textarea;
    }

    @Override
    public void setName(String label) {
        textarea = label;
    }

    @Override
    public String getType() {
        return "textarea";
    }
}
