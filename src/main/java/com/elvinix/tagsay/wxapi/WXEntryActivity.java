package com.elvinix.tagsay.wxapi;

import com.umeng.weixin.callback.WXCallbackActivity;

/**
 * Adds nothing of its own; all behaviour comes from the inherited Umeng WeChat callback activity.
 */
public class WXEntryActivity extends WXCallbackActivity {
	
}
