/*
 * Sends scanned QR text to the server's parse endpoint and saves the parsed result in the local
 * database. It then routes the user, based on the returned content, to a card, article, group,
 * activity, web or plain-text screen. Jump links are split into key/value path segments, and their
 * id and numeric type pick the destination in intent. The class also decodes QR codes from bitmaps
 * with ZXing and builds share-page intents for QrcodeActivity, using getType to turn a QRcodeType
 * into the numeric type string. After a successful parse with no callback, the calling activity is
 * finished; with a callback, the caller decides.
 */
package com.elvinix.tagsay.ui.capture;

import android.app.Activity;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.elvinix.tagsay.data.bean.QRCodeBean;
import com.elvinix.tagsay.data.bean.QRCodeRecordEntity;
import com.elvinix.tagsay.db.DbUtils;
import com.elvinix.tagsay.http.GsonHttpUtil;
import com.elvinix.tagsay.http.listener.OnDefErrorListener;
import com.elvinix.tagsay.http.listener.OnSuccessListener;
import com.elvinix.tagsay.manager.user.UserManger;
import com.elvinix.tagsay.share.ShareUtils;
import com.elvinix.tagsay.ui.make.activities.ActivityDetailActivity;
import com.elvinix.tagsay.ui.make.personage.CardDetailActivity;
import com.elvinix.tagsay.ui.qrcodelist.QrcodeTextActivity;
import com.elvinix.tagsay.ui.qrcodeshow.QrcodeActivity;
import com.elvinix.tagsay.ui.sort.article.SortArticleDetailsActivity;
import com.elvinix.tagsay.utils.IntentUtil;
import com.elvinix.tagsay.utils.StringUtil;
import com.elvinix.tagsay.utils.SundriesUtils;
import com.elvinix.tagsay.utils.ToastUtil;
import com.elvinix.tagsay.web.WebviewActivity;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * 二维码处理相关工具
 */
public class QRDecodeUtils {

    /**
     * 从相机返回的数据中解析出二维码内容
     */
    public static void decode(Activity context, String qrcode) {
        // A null callback makes postQrcode show failures as toasts and finish the activity after
        // routing.
        postQrcode(context, qrcode, null);

    }

    /**
     * Lets callers of postQrcode keep their screen: onSuccess replaces finishing the activity
     * after routing, and onFail receives the server's retmsg or the network-error text instead of
     * a toast.
     */
    public interface onPostQRCallback {
        void onSuccess();

        void onFail(String retmsg);
    }

    /**
     * 上传二维码
     */
    public static void postQrcode(final Activity context, String qrcodeContent, final onPostQRCallback callback) {
        // The request pairs the current user id with the raw scanned text, and the server's parsed
        // content comes back in QRCodeBean.
        Map<String, String> map = new HashMap<>();
        map.put("uid", UserManger.getUserId());
        map.put("qr_data", qrcodeContent);
        GsonHttpUtil.addPost("http://www.scanapp.example/api4.php?c=Api&a=parseQr", map, new OnSuccessListener<QRCodeBean>() {
            @Override
            public void onSuccess(QRCodeBean data) {
                // Only retcode 1 counts as success; any other code hands the server's retmsg to
                // the callback, or to a toast when there is no callback.
                if (data.getRetcode() == 1) {
                    String content = data.getData().getQr_data();
                    // A null qr_data is treated as empty so the string checks below can't throw;
                    // empty text fails every prefix test and ends on the text screen.
                    if (content == null) {
                        content = "";
                    }
                    // Content with this path segment gets a toast only: nothing is saved, no
                    // callback fires and the activity stays open.
                    if (content.contains("/weixin.qq.com/cgi-bin/")) {
                        ToastUtil.show("不支持该链接");
                    } else {

                        // Rewrites the capitalized jump prefix to the lower-case one, so the
                        // record lookup, the prefix test and geUrlAnalysisStringMap all see a
                        // single form.
                        if (content.indexOf(QRDecodeUtils.JUMP_URL_CAPITALIZED) == 0) {
                            content = content.replace(QRDecodeUtils.JUMP_URL_CAPITALIZED, QRDecodeUtils.JUMP_URL);
                        }
                        // Looks up an earlier record with the same content; if one exists it is
                        // reused with a fresh time and uid instead of a new entity being built.
                        List<QRCodeRecordEntity> list
                                = DbUtils.getInstance()
                                .findListWhere(QRCodeRecordEntity.class, "qr_data", "in", content);
                        QRCodeRecordEntity entity;
                        if (list == null || list.size() == 0) {
                            entity = new QRCodeRecordEntity();
                            entity.setQr_data(content);
                            // show_url keeps the server's text as returned, while qr_data holds it
                            // after the prefix rewrite above.
                            entity.setShow_url(data.getData().getQr_data());

                        } else {
                            entity = list.get(0);
                        }
                        // Stored in whole seconds since the epoch.
                        entity.setCreate_time(System.currentTimeMillis() / 1000);
                        entity.setUid(UserManger.getUserId());
                        DbUtils.getInstance().addObject(entity);

                        // The length check skips a bare prefix with nothing after it. Example:
                        // prefix plus 'id/42/type/6.html' gives id 42 and type 6, which intent
                        // sends to the group screen.
                        if (content.indexOf(QRDecodeUtils.JUMP_URL) == 0
                                && content.length() > QRDecodeUtils.JUMP_URL.length()) {
                            Map<String, String> urlDataMap = geUrlAnalysisStringMap(content);
                            String id = urlDataMap.get(QRDecodeUtils.KEY_ID);
                            String strType = urlDataMap.get(QRDecodeUtils.KEY_TYPE);
                            int type = SundriesUtils.stringToInt(strType);
                            intent(id, type, context, content);

                        } else if (content.startsWith("http://www.scanapp.example/card/view/id/")) {
                            //名片
                            String id = content.replace("http://www.scanapp.example/card/view/id/", "")
                                    .replace(".", "").replace("html", "");
                            // The id is what is left after removing the card prefix, every dot and
                            // every 'html'; a tail of '7.html' becomes '7'.
                            CardDetailActivity.startActivity(context, id);

                        } else if (isUrl(content)) {
                            WebviewActivity.startActivity(context, content, true);

                        } else {
                            //其他跳转到文本显示页面
                            IntentUtil.intent(context, QrcodeTextActivity.class, "text", content);
                        }
                        // With a callback the caller keeps control of the screen; without one the
                        // scanning activity closes once the destination has been started.
                        if (callback != null) {
                            callback.onSuccess();
                        } else {
                            if (context != null) {
                                context.finish();
                            }
                        }
                    }
                } else {
                    if (callback != null) {
                        callback.onFail(data.getRetmsg());
                    } else {
                        ToastUtil.show(data.getRetmsg());
                    }
                }

            }
        }, new OnDefErrorListener() {
            @Override
            public void onError(String error) {
                // Network failures use a fixed message and ignore the error text.
                if (callback != null) {
                    callback.onFail("网络出错啦");
                } else {
                    ToastUtil.show("网络出错啦");
                }
            }
        }, true);

    }

    /**
     * Removes the jump prefix and reads the remaining slash-separated segments as alternating keys
     * and values; 'id/42/type/6.html' gives {id=42, type=6}. A trailing key with no value is
     * dropped, and a repeated key keeps its last value.
     */
    @NonNull
    public static Map<String, String> geUrlAnalysisStringMap(String content) {
        String[] argsArr = content.replace(JUMP_URL, "").split("/");
        Map<String, String> maps = new HashMap<>();
        try {
            // The condition guarantees a value segment exists for each key read.
            for (int i = 0; i + 1 < argsArr.length; i++) {
                String key = argsArr[i];
                String value = argsArr[i + 1];
                if ("6.html".equals(argsArr[i + 1])) {
                    value = "6";
                }

                maps.put(key, value);
                // Together with the loop's own increment this moves two segments per pass, so keys
                // always come from even indices.
                i++;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return maps;
    }

    private static String getIntString(String qr_data) {
        if (!TextUtils.isEmpty(qr_data)) {
            if (qr_data.matches("/^[1-9]+\\d*$")) {
                return qr_data;
            } else {
                if (qr_data.indexOf(".") > -1) {
                    qr_data.substring(0, qr_data.indexOf("."));
                }
            }

        }
        return "0";
    }

    /**
     * Path keys read from jump links; KEY_ID is also the extra name that carries the id to the
     * detail screens.
     */
    public static final String KEY_ID = "id";
    public static final String KEY_TYPE = "type";
    /**
     * Type 0 opens the card detail and 1 to 4 load the whole link in the web view. Types 5 and 7
     * to 9 open the article detail, 6 and -1 the group info, and 10 the activity detail. Any other
     * value starts nothing, and postQrcode still runs its callback or finishes the activity
     * afterwards.
     */
    private static void intent(String id, int type, Activity context, String qrcode) {
        switch (type) {
            case 0: //个人
                //名片id
                CardDetailActivity.startActivity(context, id);
                break;
            case 1: //产品
            case 2: //企业
            case 3:
            case 4:
                WebviewActivity.startActivity(context, qrcode, true);
                break;
            case 5: //物料
                IntentUtil.intent(context, SortArticleDetailsActivity.class, KEY_ID, id);

                break;
            case -1://群组actGroupInfo
            case 6: //群组actGroupInfo
                IntentUtil.intentGroupInfo(context, KEY_ID, id);
                break;
            case 7: //文章
            case 8://转载文章
            case 9: //微信文章
                IntentUtil.intent(context, SortArticleDetailsActivity.class, KEY_ID, id);
                break;

            case 10: //活动
                IntentUtil.intent(context, ActivityDetailActivity.class, KEY_ID, id);
                break;

        }
    }
    /**
     * The capitalized variant is rewritten to this form before any parsing.
     */
    public static final String JUMP_URL = "http://www.scanapp.example/index/jump/";
    public static final String JUMP_URL_CAPITALIZED = "http://www.scanapp.example/Index/jump/";
    /**
     * Builds the link format that geUrlAnalysisStringMap reads back: id '42' with type '6' gives
     * the prefix plus 'id/42/type/6.html'.
     */
    public static String getUrlByIdAndType(String id, String type) {
        //前半段
        String s = "http://www.scanapp.example/index/jump/";
        return s + "id/" + id + "/type/" + type + ".html";
    }

    public static void decodeTagsay(Activity activity, String content) {

    }

    private static boolean isTagsayQRCode(String content) {
        return false;
    }

    /**
     * 判断当前字符串是否为url
     */
    static final String checkURL = "[a-zA-z]+://[^\\s]*";

    /**
     * The pattern has to match the whole string, so it accepts a scheme-like prefix, '://' and no
     * whitespace at all; the two prefix checks also accept http or https text that contains
     * spaces.
     */
    private static boolean isUrl(String content) {
        return content.matches("[a-zA-z]+://[^\\s]*") || content.indexOf("http://") == 0 || content.indexOf("https://") == 0;
    }

    /**************
     * 从文件中解析二维码
     ***************/

    /**
     * 从Bitmap中解析二维码
     *
     * @return 解析结果，失败时返回null
     */

    public static Result handleQRCodeFormBitmap(Bitmap srcBitmap) {
        /**
         * 以utf-8编码方式解析图片中的二维码
         */
        Hashtable<DecodeHintType, String> hints = new Hashtable<DecodeHintType, String>();
        // Tells the reader to decode the payload bytes as UTF-8.
        hints.put(DecodeHintType.CHARACTER_SET, "utf-8");

        // HybridBinarizer turns the luminance source into the black-and-white matrix that
        // QRCodeReader scans.
        RGBLuminanceSource source = new RGBLuminanceSource(srcBitmap);
        BinaryBitmap binaryBitmap1 = new BinaryBitmap(new HybridBinarizer(
                source));
        QRCodeReader reader = new QRCodeReader();

        // No code found, a failed checksum and a malformed code all end in a null return, so
        // callers must check for null.
        try {
            Result result = reader.decode(binaryBitmap1, hints);
            return result;

        } catch (NotFoundException e) {
            e.printStackTrace();
        } catch (ChecksumException e) {
            e.printStackTrace();
        } catch (FormatException e) {
            e.printStackTrace();
        }
        return null;

    }


    /**
     * 二维码类型
     *
     */
    public enum QRcodeType {
        /**
         * Each constant gets its server type string in getType; the numbers in these comments are
         * those strings.
         */
        COMPANY,//企业二维码 2
        PRODUCT,//产品二维码 1
        PERSONAGE,//名片二维码 0
        ARTICLE,//物料
        GROUP,
        GRAPHIC,//图文
        REPRINT,//转载
        ACTIVITY,
    }

    /**
     * 二维码详情页路由
     *
     * @param url        二维码信息
     * @param isShowLogo
     */
    public static void intentQRcodeUrl(Activity activity, String url, boolean isShowLogo) {
        // A null or empty url shows a toast instead of opening the page.
        if (!StringUtil.isEmptyOrNull(url)) {
            QrcodeActivity.startActivity(activity, url, isShowLogo);
        } else ToastUtil.show("分享的链接不能为空");
    }
    /*
    物料:5
    文章（圖文）:7
    文章（转载）:8
    文章（微信链接）:9
     */

    /**
     * 二维码详情页路由
     */
    public static void intentQRcode(Activity activity, QRcodeType type, String shareLink) {

        // The share page receives the link combined with the enum's type string, passed under the
        // 'qrcode' extra.
        IntentUtil.intent(activity, QrcodeActivity.class, "qrcode",
                ShareUtils.getQrCodeShareUrl(shareLink, getType(type)));
    }

    /**
     * Same as the enum version, but the caller supplies the type string directly and getType is
     * skipped.
     */
    public static void intentQRcode(Activity activity, String shareLink, String type) {

        IntentUtil.intent(activity, QrcodeActivity.class, "qrcode",
                ShareUtils.getQrCodeShareUrl(shareLink, type));

    }

    public static void intentQRcodeOther(Activity activity, QRcodeType type, String shareLink,
                                         String name, String img, String subject) {
        // Delegates with an empty icon.
        intentQRcodeOther(activity, type, shareLink, name, img, subject, "");
    }

    public static void intentQRcodeOther(Activity activity, QRcodeType type, String shareLink,
                                         String name, String img, String subject, String icon) {
        // Keys and values are parallel arrays: the key at each index carries the value at the same
        // index, so both must keep the same order.
        IntentUtil.intent(activity, QrcodeActivity.class, new String[]{"qrcode", "name", "img", "tag", "icon"},
                new String[]{ShareUtils.getQrCodeShareUrl(shareLink, getType(type)), name, img, subject, icon});
    }

    public static void intentQRcodeOther(Activity activity, QRcodeType type, String shareLink, String name, String img,
                                         String subject, String icon, String simpleAddress) {
        // Here the 'type' extra carries simpleAddress; the QR type is already inside the share
        // URL.
        IntentUtil.intent(activity, QrcodeActivity.class, new String[]{"qrcode", "name", "img", "tag", "icon", "type"},
                new String[]{ShareUtils.getQrCodeShareUrl(shareLink, getType(type)), name, img, subject, icon, simpleAddress});
    }

    /**
     * 二维码详情页路由
     */
    public static void intentQRcodePersomage(Activity activity, QRcodeType type, String shareLink,
                                             String name, String img, String subject) {
        IntentUtil.intent(activity, QrcodeActivity.class, new String[]{"qrcode", "name", "img", "tag"},
                new String[]{ShareUtils.getQrCodeShareUrl(shareLink, getType(type)), name, img, subject});
    }

    /**
     * Gives the numeric strings that intent switches on for jump links; ACTIVITY maps to 10 and no
     * constant maps to 9. Each current constant has a case, and a null type would throw in the
     * switch.
     */
    @NonNull
    public static String getType(QRcodeType type) {
        String typeStr = "";
        switch (type) {
            case COMPANY://企业二维码
                typeStr = "2";
                break;
            case PRODUCT://产品二维码
                typeStr = "1";
                break;
            case PERSONAGE://名片二维码
                typeStr = "0";
                break;
            case ARTICLE://物料
                typeStr = "5";
                break;
            case GROUP:
                typeStr = "6";
                break;
            case GRAPHIC:
                typeStr = "7";
                break;
            case REPRINT://转载
                typeStr = "8";
                break;
            case ACTIVITY:
                typeStr = "10";
                break;
        }
        return typeStr;
    }
}
