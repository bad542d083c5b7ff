/*
 * Login response wrapper whose ObjectBean payload is a UserEntity; it is also Serializable.
 */
package com.elvinix.tagsay.data.bean.user;

import com.elvinix.tagsay.data.bean.ObjectBean;

import java.io.Serializable;

public class LoginBean extends ObjectBean<UserEntity> implements Serializable{

}
