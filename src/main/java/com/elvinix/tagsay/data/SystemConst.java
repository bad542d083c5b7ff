/*
 * Holds app-wide constants in one class of static fields, with no methods or state beyond their
 * initial values. Most entries are server endpoints: BASE_URL plus a query naming a controller and
 * action. Others are page URLs built on INDEX_URL, channel name strings, and int codes in separate
 * numeric blocks. Image placeholders and millisecond time spans come last. A few fields are not
 * final, so their values can be reassigned at runtime.
 */
package com.elvinix.tagsay.data;

import com.elvinix.tagsay.R;

public class SystemConst {
    public static String EMAIL = "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";//邮箱正则

    /**
     * 接口类
     */
    public static final String BASE_URL = "https://www.cardapp.example/api4.php";
    /**
     * Every URL built as BASE_URL plus a literal is a compile-time constant, so javac copies its
     * text into each class that reads it. After BASE_URL changes, those classes must be recompiled
     * as well, or they keep the old string.
     */
    public static final String LOGIN_URL = BASE_URL + "?c=Api&a=login";
    public static final String PLATFORM_LOGIN_URL = BASE_URL + "?c=Api&a=thirdpartyLogin";
    public static final String REGISTER_URL = BASE_URL + "?c=Api&a=register";
    public static final String CHANGEPWD_URL = BASE_URL + "?c=Api&a=changePwd";
    public static final String CHECKCODE_URL = BASE_URL + "?c=Api&a=checkCode";
    public static final String SENDCODE_URL = BASE_URL + "?c=Api&a=sendCode";
    public static final String FORGETPWD_URL = BASE_URL + "?c=Api&a=forgetPwd";
    public static final String PROTOCOL_URL = BASE_URL + "?c=Api&a=protocol";
    public static final String CHANGEMOBILE_URL = BASE_URL + "?c=Api&a=chMobile";
    public static final String HELP_URL = BASE_URL + "?c=Api&a=faq";
    public static final String UPDATEUSERINFO_URL = BASE_URL + "?c=Api&a=updateUserInfo";
    /**
     * Equals BASE_URL with no query, so any action and parameters have to be added by the caller
     * or sent in the request body.
     */
    public static final String REC_LIST_URL = BASE_URL;
    public static final String SEARCH_URL = BASE_URL + "?c=Api&a=search";
    public static final String LASTCERTIFICATIONSTATUS_URL = BASE_URL + "?c=Api&a=lastCertificationStatus";
    public static final String SUBMITCERTIFY_URL = BASE_URL + "?c=Api&a=submitCertification";
    public static final String UPLOADIMG_URL = BASE_URL + "?c=Api&a=uploadImg";
    public static final String CHECK_VERSION_URL = BASE_URL + "?c=Api&a=checkForUpdate";//检测版本更新
    public static final String DEVICELOGIN_URL = BASE_URL + "?c=Api&a=deviceLogin";//设备登录
    public static final String WAP_LOGIN = BASE_URL + "?c=Api&a=wapLogin";//扫码登录PC端
    public static final String QRCODE_CAMERA_URL = BASE_URL + "?c=Api&a=parseQr";//扫描二维码
    public static final String GET_QRCODE_RECORD_LIST_URL = BASE_URL + "?c=Api&a=getQrHistory";//获取二维码扫描记录
    public static final String DEL_QRCODE_RECORD_LIST_URL = BASE_URL + "?c=Api&a=delQrHistory";//删除二维码扫描记录
    public static final String SAVE_ACTIVITY = BASE_URL + "?c=Api&a=setActivity";
    public static final String GET_ACTIVITY = BASE_URL + "?c=Api&a=getActivity";
    public static final String MY_ACTIVITY = BASE_URL + "?c=Api&a=myActivity";
    /**
     * Also the bare BASE_URL, the same string as REC_LIST_URL.
     */
    public static final String GET_NOW = BASE_URL;
    public static final String GET_POSTER_LIBS = BASE_URL+"?c=Api&a=activityCategoryImgs";

    public static final String BEAN_SHARE_URL="http://www.cardapp.example/index/jump/";
    public static final String BEAN_SHARE2_URL="http://www.cardapp.example/Index/jump/";
    public static final String GET_COMMON_CARD=BASE_URL+"?c=Api&a=getCommonCard";
    public static final String SET_COMMON_CARD=BASE_URL+"?c=Api&a=setCommonCard";
    /**
     * Uses the same delCard action as DEL_LINKMAN_CARD; the two strings are identical.
     */
    public static final String DEL_COMMON_CARD=BASE_URL+"?c=Api&a=delCard";
    public static final String FILTER_MOBILE=BASE_URL+"?c=Api&a=mobileFilter";
    public static final String GET_SAVE_ARTICLE_LIST_URL=BASE_URL+"?c=Api&a=savedList";
    public static final String COMMON_SAVE_URL=BASE_URL+"?c=Api&a=commonSave";
    /**
     * The only endpoint here that also carries an m=Home parameter before the controller.
     */
    public static final String DEL_SAVE_ARTICLE_URL=BASE_URL+"?m=Home&c=Api&a=delSavedData";
    public static final String GET_GROUP_LIST_URL=BASE_URL+"?c=Api&a=getGroupsForUser";
    public static final String DOFRIENDAPPLY_URL=BASE_URL+"?c=Api&a=doFriendApply";//同意好友请求
    public static final String ADDFRIENDAPPLY_URL=BASE_URL+"?c=Api&a=addFriendApply";//添加为好友
    public static final String GET_LINKMAN_CARD=BASE_URL+"?c=Api&a=getLinkmanCard";
    public static final String SAVE_LINKMAN_CARD=BASE_URL+"?c=Api&a=addLinkmanCard";
    public static final String SET_LINKMAN_CARD=BASE_URL+"?c=Api&a=setLinkmanCard";
    public static final String DEL_LINKMAN_CARD=BASE_URL+"?c=Api&a=delCard";
    public static final String COLLECTION_CARDLIST=BASE_URL+"?c=Api&a=myCollectionCardList";//收藏夹列表
    public static final String DEL_COLLECTION_CARDLIST=BASE_URL+"?c=Api&a=delCollectionCard";//删除收藏的名片

    /**
     * other constant
     */
    public static final String INDEX_URL = "http://www.cardapp.example";
    /**
     * Plain channel name strings with no host. PLATFORM_360 holds "c360", which is not the same
     * text as its field name.
     */
    public static final String PLATFORM_TAGSAY = "tagsay";
    public static final String PLATFORM_PP_HELPER = "ppHelper";
    public static final String PLATFORM_XIAOMI = "xiaomi";
    public static final String PLATFORM_BAIDU = "baidu";
    public static final String PLATFORM_BAIDU_HELPER = "baiduHelper";
    public static final String PLATFORM_MEIZU = "meizu";
    public static final String PLATFORM_YINGYONGBAO = "yingyongbao";
    public static final String PLATFORM_360 = "c360";
    public static final String PLATFORM_SOUGOU = "sougou";
    public static final String PLATFORM_OTHER = "other";

    /**
     * A final boolean constant, so code under if (IS_SHOW_PLATFORM_LOGO) is dropped at compile
     * time while it is false.
     */
    public static final boolean IS_SHOW_PLATFORM_LOGO =  false;//是否在界面显示平台打包入口
    /**
     * A path with no host, so it only becomes usable once a caller prefixes a base URL.
     */
    public static final String EXT_EXCEL_URL = "/export/1";
    /**
     * A String.format pattern with two %s slots for id and type, in that order; arguments 42 and 1
     * produce a path ending in /id/42/type/1.
     */
    public static final String SHARE_URL = "http://www.cardapp.example/index/jump/id/%s/type/%s";
    /**
     * The final reference cannot be reassigned, but the five elements can still be overwritten
     * through the array. They cover http and https for the www and test hosts, plus an http mobile
     * host.
     */
    public static final String[] TAGSAY_HOSTS = new String[] {"http://www.cardapp.example", "http://test.cardapp.example", "https://www.cardapp.example", "https://test.cardapp.example", "http://m.cardapp.example"};
    public static final String PARSE_CARD_URL = "https://bcr2.intsig.net/BCRService/BCR_VCF2?user=account@mail.example&pass=YOUR_PASSWORD&lang=7&json=1";//名片识别接口

    /**
     * Not final, unlike its neighbours, so its "production" value can be replaced at runtime.
     */
    public static String JPUSH_CONTEXT = "production";
    /**
     * Ends in "/id/", so the card id is appended directly: id 7 gives a path ending
     * /card/view/id/7.
     */
    public static final String CARD_DETAIL_URL_PRE = INDEX_URL + "/card/view/id/";
    public static final String CARD_EDIT_URL_PRE = INDEX_URL + "/card/edit.html";
    public static final String REPRINT_HELP = INDEX_URL + "/index/reprintHelp.html";
    public static final String FUNCTION_URL = INDEX_URL + "/index/manual.html";
    /**
     * Request codes in the 1200s. SELECT_POSTER (1203) is declared after 1204, so order of
     * declaration is not numeric order. No two int codes in this file share a value; a new code
     * should keep that, or the two cases cannot be told apart where they are compared.
     */
    public static final int SELECT_PERSONAL_CARD = 1201;
    public static final int SELECT_NAV_ID = 1202;
    public static final int ACTIVITY_APPLY_SETTING = 1204;
    public static final int SELECT_POSTER = 1203;
    public static final int SELECT_NAV_SAVES_TOP = 1205;
    public static final int SELECT_NAV_SAVES_BOTTOM = 1206;

    /**
     * 转码接口
     */
    public static final String ADD_NAV_URL=BASE_URL+"?c=Api&a=addNav";
    /**
     * Holds the same setNavSort action as SET_NAV_SORT_URL.
     */
    public static final String SORT_NAV_URL=BASE_URL+"?c=Api&a=setNavSort";
    public static final String EDIT_NAV_URL=BASE_URL+"?c=Api&a=editNav";
    public static final String DEL_NAV_URL=BASE_URL+"?c=Api&a=delNav";
    public static final String NAV_LIST_URL=BASE_URL+"?c=Api&a=navList";
    public static final String SET_NAV_SORT_URL=BASE_URL+"?c=Api&a=setNavSort";
    public static final String ADD_SUBSCRIBE=BASE_URL+"?c=Api&a=setArticleGroupSubscribe";
    public static final String SET_SUB_SORT=BASE_URL+"?c=Api&a=setSubscribeSort";
    public static final String GET_SITE_SCORE=BASE_URL+"?c=Api&a=getSiteScore";
    public static final String SET_SITE_SCORE=BASE_URL+"?c=Api&a=setSiteScore";
    public static final String SET_ARTICLE_SCORING_URL=BASE_URL+"?c=Api&a=articleScoring";
    public static final String  DEL_FILE=BASE_URL+"?c=Api&a=delFile";//文件删除
    public static final String  GET_ASSETS=BASE_URL+"?c=Api&a=getAssets";//获取我的文件列表
    public static final String  GET_FILES=BASE_URL+"?c=Api&a=getFiles";//查询文件列表
    public static final String GET_ARTICLE_LIST_URL=BASE_URL+"?c=Api&a=getArticleList";
    public static final String GET_ARTICLE_SOURCE_LIST_URL=BASE_URL+"?c=Api&a=getArticleGroup";
    public static final String SITE_LIST=BASE_URL+"?c=Api&a=getSiteList";
    public static final String SUSCRIBE_LIST=BASE_URL+"?c=Api&a=getSubscribedList";
    public static final String GET_SOURCE_LIST_URL=BASE_URL+"?c=Api&a=getSourceList";
    public static final String GET_ARTICLE_DETAIL_URL=BASE_URL+"?c=Api&a=articleDetail";
    public static final String SAVE_ARTICLE_URL=BASE_URL+"?c=Api&a=save";
    public static final String GET_NAV_NAME_URL=BASE_URL+"?c=Api&a=getNav";
    public static final String TAGS_LIST=BASE_URL+"?c=Api&a=getTags";
    public static final String SET_TAGS_SORT=BASE_URL+"?c=Api&a=setTagsSort";
    public static final String GET_HOBBY_URL=BASE_URL+"?c=Api&a=getHobby";
    /**
     * Points at a different host from BASE_URL, so changing BASE_URL does not affect it.
     */
    public static final String  RECOMMEND_SUB_URL="http://app.infinitynewtab.com/typelist.php";//推荐订阅列表
    public static final String SAVE_ARTICLE=BASE_URL+"?c=Api&a=setArticle";
    public static final String CANCEL_SUBSCRIBE=BASE_URL+"?c=Api&a=unSubscribe";
    public static final String  SAVE_SUB_DIR=BASE_URL+"?c=Api&a=setSubscribeDir";
    public static final String  DEL_SUB_DIR=BASE_URL+"?c=Api&a=delSubscribeDir";
    public static final String SUBSCRIBE=BASE_URL+"?c=Api&a=subscribe";

    //    日程接口
    public static final String GET_SCHEDULE_URL="https://www.cardapp.example/api4.php?c=Api&a=getSchedules";
    public static final String SET_SCHEDULE_URL="https://www.cardapp.example/api4.php?c=Api&a=setSchedule";
    public static final String DEL_SCHEDULE_URL="https://www.cardapp.example/api4.php?c=Api&a=delSchedule";

    /**
     * 通讯类
     */
    public static final String GETLINKMANLIST_URL=BASE_URL+"?c=Api&a=getLinkmanList";
    public static final String SETLINKMANGROUP_URL=BASE_URL+"?c=Api&a=setLinkmanGroup";
    public static final String UPLOADLINKMAN_URL=BASE_URL+"?c=Api&a=uploadLinkman";
    public static final String SETLINKMAN_URL=BASE_URL+"?c=Api&a=setLinkman";
    public static final String DELLINKMAN_URL=BASE_URL+"?c=Api&a=delLinkman";
    public static final String LINKMANINFO_URL=BASE_URL+"?c=Api&a=linkmanInfo";
    public static final String DELLINKMANGROUP_URL=BASE_URL+"?c=Api&a=delLinkmanGroup";
    public static final String MYFOLLOWER_URL=BASE_URL+"?c=Api&a=getMyfollower";
    public static final String FRIENDAPPLYLIST_URL=BASE_URL+"?c=Api&a=friendApplyList";
    public static final String DELFRIENDAPPLY_URL=BASE_URL+"?c=Api&a=delFriendApply";
    public static final String DELFRIEND_URL=BASE_URL+"?c=Api&a=delFriend";
    public static final String DO_GROUP_APPLY_URL=BASE_URL+"?c=Api&a=doGroupApply";
    public static final String NOTICELIST_URL=BASE_URL+"?c=Api&a=noticeList";
    public static final String NOTICEDETAIL_URL=BASE_URL+"?c=Api&a=noticeDetail";
    public static final String DELNOTICE_URL=BASE_URL+"?c=Api&a=delNotice";


    /**
     * Update codes from 2001 to 2014 with 2012 unused; RELIEVE_FRIEND shares this block.
     */
    public static final int UPDATA_CONTACT_LIST = 2001;
    public static final int UPDATA_CONTACT_DETAIL = 2002;
    public static final int UPDATA_PERSONAL_INFO = 2003;
    public static final int UPDATA_APPROVE_INFO = 2004;
    public static final int UPDATA_AVATAR_INFO = 2005;
    public static final int UPDATA_REMARK_INFO = 2006;
    public static final int UPDATA_DEL_CONTACT = 2007;
    public static final int UPDATA_CONTACT_ATTENT_STATE = 2008;
    public static final int UPDATA_CONTACT_GROUP = 2009;
    public static final int UPDATA_HOBBY = 2010;
    public static final int RELIEVE_FRIEND = 2011;
    public static final int UPDATA_COLLECTION_LIST = 2013;
    public static final int RESET_SCHEDULE_REMIND = 2014;

    /**
     * Image pick and crop codes run from 1109 to 1115, below the 1200s block.
     */
    public static final int CUT_IMG = 1109;
    // 头像
    public static final int SELECT_AVATAR_IMG = 1110;
    // 名片正面
    public static final int SELECT_FRONT_IMG = 1111;
    // 名片背面
    public static final int SELECT_BACK_IMG = 1112;
    public static final int SELECT_LOCAL_IMG = 1113;
    // 比例裁切
    public static final int SELECT_CUT_LOCAL_IMG = 1114;
    // 不需要比例裁切的裁切
    public static final int CUT_LOCAL_IMG = 1115;
    /**
     * Separate blocks follow for login (1301), contacts permission (1400) and the web QR scan
     * (1500).
     */
    public static final int REQUEST_LOGIN = 1301;


    public static final int WEB_QRCODE_SCAN = 1500;//WEB端二维码扫描


    public static final int REQUEST_WRITE_CONTACT = 1400;

    /**
     * All three placeholders point to the same drawable, and none is final, so each can be swapped
     * on its own at runtime.
     */
    public static int LOADING_IMG = R.drawable.pic_photo_default;
    public static int EMPTY_IMG = R.drawable.pic_photo_default;
    public static int FAILED_IMG = R.drawable.pic_photo_default;

    // time constant
    public static long SECOND = 1000;
    /**
     * Derived once, in declaration order, when the class is initialised, so reassigning SECOND
     * later does not update these. MINUTE is 60,000 ms and HOUR is 3,600,000 ms.
     */
    public static long MINUTE = SECOND * 60;
    public static long HOUR = MINUTE * 60;
    /**
     * DAY is 86,400,000 ms and WEEK is 604,800,000 ms.
     */
    public static long DAY = HOUR * 24;
    public static long WEEK = DAY * 7;
    public static long HALF_DAY = HOUR * 12;
    /**
     * 30 days, or 2,592,000,000 ms. That is above the int maximum of 2,147,483,647, so these
     * fields need long.
     */
    public static long MONTH = DAY * 30;
    /**
     * Twelve 30-day months, so 360 days rather than 365: 31,104,000,000 ms.
     */
    public static long YEAR = MONTH * 12;

}
