package com.elvinix.tagsay.data.bean;

/**
 * Adds one typed data payload to the shared reply envelope; each reply class fixes T to its own
 * entity type, and data stays null until set.
 */
public class ObjectBean<T> extends BaseBean {

    private T data;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
