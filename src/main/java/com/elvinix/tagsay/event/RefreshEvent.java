package com.elvinix.tagsay.event;

public class RefreshEvent {
	Flag mFlag;
	public enum Flag {
		Login, Logout, PERSONAGE, SORT_SAVE_LIST, SORT_DEL_LIST, NAV_LIST,
		REFRESH_MESSAGE_LIST,
		REFRESH_NOTIFY,
		IM_SELECT_CARD_SEND,
		UPDATA_OPEN_CARD,
		FINISH_GROUP_LIST,
		UPDATE_MAKE_LIST,
		REFRESH_TAIKONGCANG_DROP,
		REFRESH_SUB_LIST, SUBSCRIBE_CHANGE, REFRESH_HOME_BG, REFRESH_SCHEDULE_LIST, REFRESH_TAGS_LIST, REFRESH_CONTACTS, UPDATE_CONTACTS, REFRESH_GROUPS, UPDATE_GROUPS, SET_MSGDOT, REFRESH_NOTIFY_XXX,
		COMPANY, PRODUCT, QrcodeShowFragment
	}

	private String mMsg;

	public RefreshEvent(Flag flag, String msg){
		mFlag = flag;
		mMsg = msg;
	}

	public RefreshEvent(Flag flag){
		this(flag, null);
	}

	public String getMsg(){
		return mMsg;
	}

	public Flag getFlag() {
		return mFlag;
	}

}
