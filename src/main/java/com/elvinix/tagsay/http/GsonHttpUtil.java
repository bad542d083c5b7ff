/*
 * Sends signed Volley requests through static methods that share one lazily created request queue
 * and a server clock offset. Each add call syncs the clock once, optionally shows the loading
 * dialog, and moves query parameters into or out of the parameter map. It then adds token, nonce,
 * timestamp and sign entries, and either queues a BaseJsonRequest or delivers an offline error at
 * once. Uploads follow the same signing but carry every parameter in the query string. Errors pass
 * through one listener wrapper that closes the dialog, and loadCache replays a cached POST
 * response keyed by the logged url minus the signature fields.
 */
package com.elvinix.tagsay.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.annotation.NonNull;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.Assistant;
import com.elvinix.tagsay.data.bean.NowBean;
import com.elvinix.tagsay.http.listener.OnDefErrorListener;
import com.elvinix.tagsay.http.listener.OnSuccessListener;
import com.elvinix.tagsay.http.request.UploadRequest;
import com.elvinix.tagsay.manager.user.UserManger;
import com.elvinix.tagsay.utils.DecryptTools;
import com.elvinix.tagsay.utils.LoadingDialog;
import com.elvinix.tagsay.utils.LogUtil;
import com.elvinix.tagsay.utils.ToastUtil;

import java.io.File;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GsonHttpUtil {
	private static String TAG = "GsonHttpUtil";

	/**
	 * Created by initVolley or lazily by any method that finds it null; initVolley replaces an
	 * existing queue.
	 */
	private static RequestQueue mRequestQueue;

	private static final SecureRandom NONCE_RANDOM = new SecureRandom();

	/**
	 * Default for overloads without a dialog flag, so those show the loading dialog.
	 */
	public static final boolean IS_SHOW_DIGLOG = true;

	/**
	 * Caller-facing method codes, mapped to Volley's 0/1 codes by httpMethodToRequestMethod.
	 */
	public static final int GET = 1;
	public static final int POST = 2;

	/**
	 * 本地时间与服务器时间的差值（秒）
	 */
	private static long mNowTime = 0L;
	/**
	 * True from the moment a sync starts, so later callers do not start another; reset to false
	 * when the sync fails so the next add retries.
	 */
	private static boolean mIsInitTime = false;

	public static void initNowTime(){
		if (mIsInitTime){
			Log.i(TAG, "已经初始化过时间戳");
			return;
		}
		// Set before addPost because add calls initNowTime while this flag is false; without it
		// the sync request would recurse into itself.
		mIsInitTime = true;
		Log.i(TAG, "初始化时间戳");

		HashMap<String, String> listMap = new HashMap<String, String>();
		listMap.put("getNow", (System.currentTimeMillis() / 1000) + "");

		// No dialog is shown for this request, and its own timestamp is signed while the offset is
		// still 0, i.e. with local time.
		addPost("http://www.server.example/api4.php", listMap, new OnSuccessListener<NowBean>() {
			@Override
			public void onSuccess(NowBean nowBean) {
				if ((nowBean.getRetcode() == 1)) {
					// Offset is local minus server seconds, e.g. local 1000 and server 990 give
					// 10.
					mNowTime = (System.currentTimeMillis() / 1000) - nowBean.getData().getNow();
					mIsInitTime = true;
					Log.i(TAG, "当前时间：" + ((System.currentTimeMillis() / 1000)) + ", 服务器时间："
							+ nowBean.getData().getNow()+"，时间戳：" + mNowTime);
				} else {
					mIsInitTime = false;
					ToastUtil.show("同步时间失败，请检查网络或者重启App");
				}
			}
		}, new OnDefErrorListener(){
			@Override
			public void onError(String msg) {
				mIsInitTime = false;
				// Failures while offline are not toasted here.
				if (isNetworkConnecting()){
					ToastUtil.show("同步时间失败，请检查网络或重启App");
				}
			}
		}, false);
	}

	/**
	 * Estimated server time in seconds: with an offset of 10, a local time of 1100 gives 1090.
	 */
	public static int getNowTime() {
		return (int) (System.currentTimeMillis()/1000-mNowTime);
	}

	public static void initVolley(Context context) {
		mRequestQueue = Volley.newRequestQueue(context);
	}

    /**
     * Creates the queue lazily, so this works before initVolley has run.
     */
    public static void clearCache(){
		if (mRequestQueue == null){
			initVolley(getContext());
		}
		mRequestQueue.getCache().clear();
    }

	/**
	 * Prefers the application instance from Assistant and falls back to the current activity when
	 * it is null.
	 */
	private static Context getContext() {
		Context context = Assistant.getInstance();
		if (context == null){
			context = Assistant.getCurrentActiviy();
		}
		return context;
	}

	/**
	 * For POST, moves url query pairs into the map and returns the bare url, e.g. "a/b?x=1&y" puts
	 * x=1 and y="" and returns "a/b", overwriting same-named map entries. For GET, appends the
	 * non-null map entries to the url and empties the map, e.g. "a/b" with {x=1} gives "a/b?x=1".
	 */
	private static String format(int type, String url, Map<String, String> map){
		try {
			if (type == POST) {
				int len = url.indexOf("?");
				if (len != -1) {
					String[] vars = url.substring(len + 1).split("&");
					for (String str : vars){
						String[] ss = str.split("=");
						map.put(ss[0], ss.length > 1 ? ss[1] : "");
					}
					return url.substring(0, len);
				}
			}else {
				boolean isContain = url.indexOf("?") != -1;

				StringBuilder builder = new StringBuilder();
				for (Map.Entry<String, String> stringStringEntry : map.entrySet()) {
					if (stringStringEntry.getValue() == null) continue;
					builder.append("&").append(stringStringEntry.getKey()).append("=").append(stringStringEntry.getValue());
				}
				// After this only the url carries the pairs; addFile relies on the map being
				// emptied.
				map.clear();
				if (isContain){
					url = url + builder.toString();
				}else{
					// With an empty map the builder is empty, substring(1) throws, and the catch
					// returns the url unchanged.
					url = url + "?" + builder.toString().substring(1);
				}
			}
		} catch (Exception e) {
		}
		return url;
	}

	public static void add(int type, String url, final Map<String, String> map, OnSuccessListener onSuccessListener, final OnErrorListener onErrorListener, final boolean isShowDialog) {
		add(type, url, map, onSuccessListener, onErrorListener, isShowDialog, false);
	}

	/**
	 * Order matters: format runs before sign so the signature covers parameters pulled from the
	 * url, and printUrlLog runs after sign so it can leave the signature fields out of the cache
	 * key.
	 */
	public static void add(int type, String url, Map<String, String> map, OnSuccessListener onSuccessListener, final OnErrorListener onErrorListener, final boolean isShowDialog, boolean isReadCache) {
        // The sync is asynchronous, so this request may still be signed with local time.
        if (!mIsInitTime){
            initNowTime();
        }
		int method = httpMethodToRequestMethod(type);

		if (isShowDialog) {
			LoadingDialog.getInstance().showDialog();
		}

		// Replaced because format and sign write into the map.
		if (map == null) {
			map = new HashMap<>();
		}

		url = format(type, url, map);

		sign(map);

		String urlLog = printUrlLog(type, url, map);
		BaseJsonRequest jsonRequest = getJsonRequest(url, map, onSuccessListener, onErrorListener, isShowDialog, urlLog, method);
		// Caching is on only when the caller asks; entries are keyed by urlLog through
		// getCacheKey.
		jsonRequest.setShouldCache(isReadCache);    //设置缓存
		// 10-second timeout, one retry, and backoff multiplier 1.0 so the retry keeps the same
		// timeout.
		jsonRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f)); //设置超时时间，和超时重连次数
		if (mRequestQueue == null){
			initVolley(getContext());
		}
		if (isNetworkConnecting()){
			mRequestQueue.add(jsonRequest);
		}else{
			// Offline, the error goes straight to the request's error listener instead of being
			// queued.
			jsonRequest.deliverError(new VolleyError("请检查网络"));
		}
	}

	/**
	 * Returns true only when a cached body was found and delivered synchronously to
	 * onSuccessListener; nothing goes to the network. map must not be null because sign writes
	 * into it. The request is built as a POST so its key matches a POST made through add with the
	 * same url and parameters.
	 */
	public static boolean loadCache(String url, Map<String, String> map, OnSuccessListener onSuccessListener) {
		boolean isLoad = false;
		final int method = httpMethodToRequestMethod(POST);
		url = format(POST, url, map);

		sign(map);

		final String urlLog = printUrlLog(POST, url, map);
		BaseJsonRequest jsonRequest = getJsonRequest(url, map, onSuccessListener, new OnDefErrorListener(), false, urlLog, method);
		if (mRequestQueue == null) {
			initVolley(getContext());
		}
		// The key leaves out token, nonce, timestamp and sign, so it stays the same across calls.
		if (mRequestQueue.getCache().get(jsonRequest.getUrlLog()) != null) {
			try {
				// The bytes are decoded with the platform default charset.
				String volleyHttpString = new String(mRequestQueue.getCache().get(jsonRequest.getUrlLog()).data);
				jsonRequest.deliverResponse(volleyHttpString);
				isLoad = true;
			} catch (Exception e){
				e.printStackTrace();
			}
		}
		return isLoad;
	}

	/**
	 * Params are read from the captured map when Volley builds the body; the cache key is the
	 * logged url rather than Volley's default url key, so POSTs with different bodies get separate
	 * entries.
	 */
	public static BaseJsonRequest getJsonRequest(final String url, final Map<String, String> map, OnSuccessListener onSuccessListener, final OnErrorListener onErrorListener, final boolean isShowDialog, final String urlLog, int method) {
		return new BaseJsonRequest(method, url, getErrorListener(onErrorListener, isShowDialog), onSuccessListener, isShowDialog, urlLog){
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				return OthersUtils.getStringMap(map);
			}
			@Override
			public String getCacheKey() {
				return urlLog;
			}
		};
	}
	
	/**
	 * 根据上下文cancelAllRequest
	 * @param context
	 */
	public static void cancelAll(Context context){
		// Cancels requests tagged with this context; does nothing when the queue was never created
		// or context is null.
		if (mRequestQueue != null && context != null)
			mRequestQueue.cancelAll(context);
	}

	/**
	 * 判断网络连接状态
	 *
	 * @return true则网络连接否则没有网络连接
	 */
	@SuppressWarnings("deprecation")
	public static boolean isNetworkConnecting() {
		// Uses the application instance only, without getContext's activity fallback; no active
		// network counts as offline.
		boolean result = false;
		ConnectivityManager cm = (ConnectivityManager) Assistant.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
		// 检查网络连接
		NetworkInfo networkinfo = cm.getActiveNetworkInfo();
		if (networkinfo != null) {
			result = networkinfo.isAvailable();
		}
		return result;
	}

	/**
	 * msg is the VolleyError message, which may be null, or an empty string from addFile when
	 * offline.
	 */
	public interface OnErrorListener {
		void onError(String msg);
	}

	/**
	 * Unlike add, checks the network before showing the dialog, toasts and calls onError("")
	 * itself, and sets no retry or cache policy.
	 */
	private static void addFile(String url, Map<String, String> map, final Map<String, File> fileMap, OnSuccessListener onSuccessListener, final OnErrorListener onErrorListener, final boolean isShowDialog){
		if (!isNetworkConnecting()) {
			ToastUtil.show(R.string.f_nowifi);
			if (onErrorListener != null)
				onErrorListener.onError("");
			return;
		}

		if (isShowDialog) {
			LoadingDialog.getInstance().showDialog();
		}

		if(map == null){
			map = new HashMap<>();
		}

		// format(POST) pulls query pairs into the map so sign covers them, then format(GET) moves
		// every entry, signature included, back into the query string and empties the map, leaving
		// the body to the files.
		url = format(POST, url, map);

		sign(map);

		url = format(GET, url, map);

		// No map is passed because all parameters are now in the url.
		String urlLog = printUrlLog(POST, url, null);
		UploadRequest uploadRequest = getUploadRequest(url, fileMap, onSuccessListener, onErrorListener, isShowDialog, urlLog);
		if (mRequestQueue == null){
			initVolley(getContext());
		}
		mRequestQueue.add(uploadRequest);
	}

	@NonNull
	protected static UploadRequest getUploadRequest(String url, final Map<String, File> fileMap, OnSuccessListener onSuccessListener, final OnErrorListener onErrorListener, boolean isShowDialog, String urlLog) {
		return new UploadRequest(url, fileMap, getErrorListener(onErrorListener, isShowDialog), onSuccessListener, isShowDialog, urlLog){

		};
	}

	@NonNull
	private static Response.ErrorListener getErrorListener(final OnErrorListener onErrorListener, final boolean isShowDialog) {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Log.e(TAG, "请求错误: " + error.getMessage());
				if (isShowDialog)
					LoadingDialog.getInstance().dismissDialog();
				if (onErrorListener != null)
					onErrorListener.onError(error.getMessage());
			}
		};
	}

	/**
	 * Adds token (empty when there is no user or token), a random nonce below Integer.MAX_VALUE
	 * and the server-adjusted timestamp, then signs all keys in natural order joined as k=v with
	 * &. E.g. {id=5} yields "id=5&nonce=…&timestamp=…&token=…"; uppercase keys sort before
	 * lowercase.
	 */
	public static void sign(Map<String, String> map) {
		if (UserManger.getInstance().getUserEntity() != null && UserManger.getInstance().getUserEntity().getToken() != null){
			map.put("token", UserManger.getInstance().getUserEntity().getToken());
		}else{
			map.put("token", "");
		}
		int nonce = NONCE_RANDOM.nextInt(Integer.MAX_VALUE);
		map.put("nonce", nonce+"");

		int timestamp = getNowTime();
		map.put("timestamp", timestamp+"");

		Set<String> keys = map.keySet();
		List<String> keyList = new ArrayList<>(keys);
		// A null comparator sorts by natural String order.
		Collections.sort(keyList, null);

		StringBuffer sortedStr = new StringBuffer();
		for (int i = 0; i < keyList.size(); i++) {
			// Entries with null values are left out of the signed string.
			if (map.get(keyList.get(i)) == null) continue;
			if (i > 0)
				sortedStr.append("&");
			sortedStr.append(keyList.get(i)).append('=').append(map.get(keyList.get(i)));
		}
		try {
			// The new sign entry is added after the string is built, so it is not part of what
			// gets signed; if signing throws, the map is left without a sign entry.
			String signature = DecryptTools.getSignature(sortedStr.toString());
			signature = URLEncoder.encode(signature);
			map.put("sign", signature);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * For POST, returns "url:" plus the url and every non-signature entry, e.g. url "u" with
	 * {id=5, token=t} gives "url:u&id=5", entries in HashMap order. For GET the buffer stays empty
	 * and the plain url is returned. The result also serves as the Volley cache key.
	 */
	public static String printUrlLog(int type, String url, Map<String, String> map) {
		StringBuffer buffer = new StringBuffer();
		if (type == POST) {
			buffer.append("url:").append(url);
			if (map != null) {
				for (Map.Entry<String, String> entry : map.entrySet()) {
					if (!"token".equals(entry.getKey()) && !"nonce".equals(entry.getKey()) && !"timestamp".equals(entry.getKey()) && !"sign".equals(entry.getKey())) {
						buffer.append("&").append(entry.getKey()).append("=").append(entry.getValue());
					}
				}
			}
			LogUtil.i(TAG, buffer.toString());
		} else {
			LogUtil.i(TAG, "url: "+url);
		}
		return buffer.length() > 0 ? buffer.toString() : url;
	}

	// 请求方式：0为GET，1为POST
	private static int httpMethodToRequestMethod(int type){
		// Values match Volley's Request.Method.GET (0) and POST (1); any other type falls back to
		// GET.
		int method = 0;
		if (type == GET){
			method = 0;
		}else if (type == POST){
			method = 1;
		}
		return method;
	}

	/**
	 * The overloads below fill in defaults: the dialog is shown, and OnDefErrorListener handles
	 * errors unless a listener is given.
	 */
	public static void add(int type, String url, Map<String, String> map, final OnSuccessListener onSuccessListener, final OnErrorListener onErrorListener) {
		add(type, url, map, onSuccessListener, onErrorListener, IS_SHOW_DIGLOG);

	}

	public static void addGet(String url, final OnSuccessListener onSuccessListener, final OnErrorListener onErrorListener, boolean isShowDialog) {
		add(GET, url, null, onSuccessListener, onErrorListener, isShowDialog);
	}

	public static void addGet(String url, final OnSuccessListener onSuccessListener, OnErrorListener errorListener) {
		addGet(url, onSuccessListener, errorListener, IS_SHOW_DIGLOG);
	}

	public static void addGet(String url, final OnSuccessListener onSuccessListener) {
		addGet(url, onSuccessListener, new OnDefErrorListener());
	}


	public static void addPost(String url, final Map<String, String> map, final OnSuccessListener onSuccessListener, final OnErrorListener onErrorListener, boolean isShowDialog) {
		add(POST, url, map, onSuccessListener, onErrorListener, isShowDialog);
	}

	public static void addPost(String url, final Map<String, String> map, final OnSuccessListener onSuccessListener, final OnErrorListener onErrorListener, boolean isShowDialog, boolean isCache) {
		add(POST, url, map, onSuccessListener, onErrorListener, isShowDialog, isCache);
	}

	public static void addPost(String url, final Map<String, String> map, final OnSuccessListener onSuccessListener, boolean isShowDialog) {
		addPost(url, map, onSuccessListener, new OnDefErrorListener(), isShowDialog);
	}

	public static void addPost(String url, final Map<String, String> map, final OnSuccessListener onSuccessListener, final OnErrorListener onErrorListener) {
		addPost(url, map, onSuccessListener, onErrorListener, IS_SHOW_DIGLOG);
	}

	public static void addPost(String url, final Map<String, String> map, final OnSuccessListener onSuccessListener) {
		addPost(url, map, onSuccessListener, new OnDefErrorListener(), IS_SHOW_DIGLOG);
	}

	/**
	 * Uploads show no dialog unless the isShow overload asks for one.
	 */
	public static void addUpload(String url, Map<String, String> map, final Map<String, File> fileMap, OnSuccessListener onSuccessListener, final OnErrorListener onErrorListener){
		addFile(url, map, fileMap, onSuccessListener, onErrorListener, false);
	}

	public static void addUpload(String url, final Map<String, File> fileMap, OnSuccessListener onSuccessListener, final OnErrorListener onErrorListener){
		addFile(url, null, fileMap, onSuccessListener, onErrorListener, false);
	}

	public static void addUpload(String url, final Map<String, File> fileMap, OnSuccessListener onSuccessListener, final OnErrorListener onErrorListener, boolean isShow){
		addFile(url, null, fileMap, onSuccessListener, onErrorListener, isShow);
	}

    /**
     * Queues a prebuilt request as it is, with no signing, clock sync, dialog or retry policy;
     * only the lazy queue setup and the offline short-circuit apply.
     */
    public static void add(Request request){
        if (mRequestQueue == null){
            initVolley(getContext());
        }
		if (isNetworkConnecting()){
			mRequestQueue.add(request);
		}else{
			request.deliverError(new VolleyError("请检查网络"));
		}
    }
}
