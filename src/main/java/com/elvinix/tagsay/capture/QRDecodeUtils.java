/*
 * Turns scanned QR text into navigation, and builds the extras for showing a QR code screen.
 * postQrcode sends the raw text and the user id to the parse endpoint, then routes on the returned
 * qr_data. A jump-prefix link is split into key/value path segments, and their id and type pick a
 * detail screen through intent(). Other web addresses go to IntentUtil.intentUrl, and anything
 * else is shown as plain text. The intentQRcode methods work the other way: getType maps a
 * QRcodeType to the same numeric type codes and puts them into a share URL for QrcodeActivity.
 */
package com.elvinix.tagsay.capture;

import android.app.Activity;
import android.app.ProgressDialog;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.elvinix.CinemaMode.ShareUtils;
import com.elvinix.CinemaMode.SundriesUtils;
import com.elvinix.tagsay.bean.QRCodeBean;
import com.elvinix.tagsay.http.GsonHttpUtil;
import com.elvinix.tagsay.http.listener.OnDefErrorListener;
import com.elvinix.tagsay.http.listener.OnSuccessListener;
import com.elvinix.tagsay.qrcodelist.QrcodeTextActivity;
import com.elvinix.tagsay.qrcodeshow.QrcodeActivity;
import com.elvinix.tagsay.qrcodeshow.company.MakeCompanyActivity;
import com.elvinix.tagsay.qrcodeshow.personage.MakePersomageDetailsActivity;
import com.elvinix.tagsay.qrcodeshow.product.MakeProductActivity;
import com.elvinix.tagsay.sort.article.SortArticleDetailsActivity;
import com.elvinix.tagsay.utils.IntentUtil;
import com.elvinix.tagsay.utils.SharedUtil;
import com.elvinix.tagsay.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class QRDecodeUtils {

	public static final String KEY_ID ="id";
	public static final String KEY_TYPE = "type";
	/**
	 * Whole-string pattern used by isUrl: a run of scheme-like characters, then ://, then any
	 * characters that are not whitespace.
	 */
	static final String checkURL = "[a-zA-z]+://[^\\s]*";

	/**
	 * Entry point for scanned content; it only delegates to postQrcode.
	 */
	public static void decode(Activity context, String qrcode){
		postQrcode(context, qrcode);
	}

	public static void postQrcode(final Activity context, String qrcodeContent) {
		Map<String, String> map = new HashMap<>();
		map.put("uid", SharedUtil.getUserId());
		map.put("qr_data", qrcodeContent);
		// The progress dialog is optional: if creating or showing it throws, dialog stays null and
		// the request still goes out without one.
		ProgressDialog progressDialog = null;
		try {
			progressDialog = new ProgressDialog(context);
			progressDialog.setOwnerActivity(context);
			progressDialog.show();
		} catch (Exception e) {
			progressDialog = null;
		}
		final ProgressDialog dialog = progressDialog;

		GsonHttpUtil.addPost("http://www.scanapp.example/api.php?c=Api&a=parseQr", map, new OnSuccessListener<QRCodeBean>() {
			@Override
			public void onSuccess(QRCodeBean bean) {
				// Dismisses only while the owning activity is alive, because the response arrives
				// asynchronously and the scan screen may already be finishing.
				if (dialog != null && dialog.getOwnerActivity() != null && !dialog.getOwnerActivity().isFinishing()) {
					dialog.dismiss();
				}
				// Retcode 1 is the success case; any other value shows the server's retmsg instead
				// of routing.
				if (bean.getRetcode() == 1) {
					String data = bean.getData().getQr_data();
					if (data == null) {
						data = "";
					}

					// Rewrites the capitalized prefix to JUMP_URL so that both spellings reach the
					// key/value branch below.
					if (data.indexOf(JUMP_URL_CAPITALIZED) == 0) {
						data = data.replace(JUMP_URL_CAPITALIZED, JUMP_URL);
					}

					// The content must be longer than the prefix itself, so a bare JUMP_URL falls
					// through to isUrl and opens as an ordinary link.
					if (data.indexOf(JUMP_URL) == 0 && data.length() > JUMP_URL.length()) {

						Map<String, String> map = geUrlAnalysisStringMap(data);
						String id = map.get(KEY_ID);
						// Example: a path ending in id/12/type/1 gives id "12" and a type of 1,
						// which intent() routes to the product screen.
						String strType = map.get(KEY_TYPE);
						int type = SundriesUtils.stringToInt(strType);
						intent(id, type, context);
					} else if (isUrl(data)) {
						IntentUtil.intentUrl(context, data);
					} else {
						IntentUtil.intent(context, QrcodeTextActivity.class, "text", data);
					}
				} else {
					ToastUtil.show(bean.getRetmsg());
				}

				// The scanner activity is closed after handling, whether the code was routed or
				// rejected; other callers stay open.
				if (context instanceof CaptureActivity) {
					context.finish();
				}

			}
		}, new OnDefErrorListener() {
			@Override
			public void onError(String error) {
				super.onError(error);
				if (dialog != null && dialog.getOwnerActivity() != null && !dialog.getOwnerActivity().isFinishing()) {
					dialog.dismiss();
				}

				// Errors close the scanner as well, after the dialog check above.
				if (context instanceof CaptureActivity) {
					context.finish();
				}
			}
		}, true);
	}

	/**
	 * 把跳转地址的路径按 key/value 成对解析
	 */
	@NonNull
	public static Map<String, String> geUrlAnalysisStringMap(String data) {
		// Example: JUMP_URL + "id/12/type/1" becomes "id/12/type/1", which splits into four
		// segments and yields {id=12, type=1}. With an odd count, the i + 1 bound drops the last
		// key, which has no value. A repeated key keeps its later value.
		String replace = data.replace(JUMP_URL, "");
		String[] split = replace.split("/");
		Map<String, String> map = new HashMap<>();
		try {
			for (int i = 0; i + 1 < split.length; ) {
				map.put(split[i], split[i + 1]);
				i += 2;
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		return map;
	}

	/**
	 * 获取整数
	 */
	private static String getIntString(String strType) {
		if (!TextUtils.isEmpty(strType)) {
			if (strType.matches(NUMBER_INT)) {
				return strType;
			} else if (strType.indexOf(".") > -1) {
				strType.substring(0, strType.indexOf("."));
			}
		}
		return "0";
	}

	private static void intent(String id, int type, Activity context) {
		// Type codes: 0 opens the person detail, 1 and 3 the product, 2 and 4 the company, 5 the
		// article, and -1 and 6 the group info; any other value opens nothing. Codes 0, 1, 2 and 5
		// are the ones getType produces.
		switch (type) {
			case 0:
				IntentUtil.intent(context, MakePersomageDetailsActivity.class, "id", id);
				break;
			case 1:
				IntentUtil.intent(context, MakeProductActivity.class, "id", id);
				break;
			case 2:
				IntentUtil.intent(context, MakeCompanyActivity.class, "id", id);
				break;
			case 3:
				IntentUtil.intent(context, MakeProductActivity.class, "id", id);
				break;
			case 4:
				IntentUtil.intent(context, MakeCompanyActivity.class, "id", id);

				break;
			case 5:
				IntentUtil.intent(context, SortArticleDetailsActivity.class, "id", id);
				break;
			case -1:
			case 6:
				IntentUtil.intentGroupInfo(context,"id",id);
				break;
			default:

				break;
		}
	}

	public static void decodeTagsay(Activity context, String qrcodeContent) {
	}

	private static boolean isTagsayQRCode(String content) {

		return false;
	}


	private static final String NUMBER_INT = "/^[1-9]+\\d*$";
	public static final String JUMP_URL = "http://www.scanapp.example/index/jump/";
	public static final String JUMP_URL_CAPITALIZED = "http://www.scanapp.example/Index/jump/";
	private static boolean isUrl(String content) {
		if (content.matches(checkURL) || content.indexOf("http://") == 0 || content.indexOf("https://") == 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * The kinds of QR code the app can display; getType turns each one into the numeric code that
	 * intent() routes on after a scan.
	 */
	public enum QRcodeType {
		COMPANY,
		PRODUCT,
		PERSONAGE,
		ARTICLE;
	}

	public static void intentQRcode(Activity activity, QRcodeType qRcodeType, String id) {
		// The "qrcode" extra is the share URL built from the id and the type code.
		IntentUtil.intent(activity, QrcodeActivity.class, "qrcode", ShareUtils.getQrCodeShareUrl(id, getType(qRcodeType)));
	}

	public static void intentQRcodeOther(Activity activity, QRcodeType qRcodeType, String id, String name, String img, String tag) {
		// Same as the seven-argument form, with an empty icon.
		intentQRcodeOther(activity, qRcodeType, id, name, img, tag,"");
	}

	public static void intentQRcodeOther(Activity activity, QRcodeType qRcodeType, String id, String name, String img, String tag,String icon) {
		// Keys and values are parallel arrays, so each key must sit at the same index as its
		// value.
		IntentUtil.intent(activity, QrcodeActivity.class,
				new String[]{"qrcode", "name",
						"img", "tag",
						"icon"},
				new String[]{ShareUtils.getQrCodeShareUrl(id, getType(qRcodeType)), name, img, tag,icon});
	}

	/**
	 * Adds a "type" extra to the icon form; that string is passed through unchanged and is
	 * separate from the code getType puts into the share URL.
	 */
	public static void intentQRcodeOther(Activity activity, QRcodeType qRcodeType, String id, String name, String img, String tag,String icon,String type){
		IntentUtil.intent(activity, QrcodeActivity.class,
				new String[]{"qrcode", "name",
						"img", "tag",
						"icon","type"},
				new String[]{ShareUtils.getQrCodeShareUrl(id, getType(qRcodeType)), name, img, tag,icon,type});
	}

	public static void intentQRcodePersomage(Activity activity, QRcodeType qRcodeType, String id, String name, String img, String tag) {
		IntentUtil.intent(activity, QrcodeActivity.class,
				new String[]{"qrcode", "name",
						"img", "tag"},
				new String[]{ShareUtils.getQrCodeShareUrl(id, getType(qRcodeType)), name, img, tag});
	}

	@NonNull
	private static String getType(QRcodeType qRcodeType) {
		// Every constant sets a code, so the empty default is not returned for a non-null
		// argument; a null argument makes the enum switch throw NullPointerException.
		String type = "";
		switch (qRcodeType) {
			case PERSONAGE:
				type = "0";
				break;
			case PRODUCT:
				type = "1";
				break;
			case COMPANY:
				type = "2";
				break;
			case ARTICLE:
				type = "5";
				break;
		}
		return type;
	}
}
