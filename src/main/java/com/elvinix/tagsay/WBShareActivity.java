package com.elvinix.tagsay;

import com.umeng.socialize.media.WBShareCallBackActivity;

/**
 * 新浪微博分享返回Activity
 */
public class WBShareActivity extends WBShareCallBackActivity{

}
