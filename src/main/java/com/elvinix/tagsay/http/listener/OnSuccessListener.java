/*
 * Typed success callback; the type argument of the subclass drives the JSON conversion.
 */
package com.elvinix.tagsay.http.listener;

/**
 * 请求成功的回调
 * 类型参数T是响应JSON要转换成的类型，BaseJsonRequest从子类的声明中读取它
 */
public abstract class OnSuccessListener<T> {

    public abstract void onSuccess(T result);
}
