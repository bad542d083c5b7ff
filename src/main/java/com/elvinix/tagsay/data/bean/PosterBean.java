package com.elvinix.tagsay.data.bean;

/**
 * 获取活动首页海报专题返回条
 */

public class PosterBean extends ObjectBean<PosterListEntity> {

}
