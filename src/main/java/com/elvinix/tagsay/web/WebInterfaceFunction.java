/*
 * Bridges calls from JavaScript in the DCloud runtime to native screens. interfaceFunction reads a
 * callback id and an argument array whose first item names the action, then dispatches to one
 * handler. Each handler does its native work and then answers the same callback with JSUtil.OK and
 * a JSONArray, which is empty except in serverUrl. Handlers read their own arguments by position
 * from the same inner array, starting at index 1.
 */
package com.elvinix.tagsay.web;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.easemob.easeui.utils.EaseImUtils;
import com.elvinix.tagsay.share.ShareUtils;
import com.elvinix.tagsay.ui.capture.QRDecodeUtils;
import com.elvinix.tagsay.ui.contacts.ContactDetailOnlineActivity;
import com.elvinix.tagsay.utils.ToastUtil;

import io.dcloud.common.DHInterface.IWebview;
import io.dcloud.common.DHInterface.StandardFeature;
import io.dcloud.common.util.JSUtil;

import java.util.Map;

import org.json.JSONArray;

public class WebInterfaceFunction extends StandardFeature {

    public void interfaceFunction(IWebview pWebview, JSONArray array) {
        // Expected shape is [callbackId, [name, arg1, arg2, ...]]; for example ["cb1",
        // ["goToUserInfo", "42", "x"]] gives funName goToUserInfo and, inside that handler, uid
        // "42" and name "x".
        String callBackId = array.optString(0);
        JSONArray jarray = array.optJSONArray(1);
        String funName = jarray.optString(0);

        // Without a callback id no handler runs; an empty OK result is sent straight back.
        if (TextUtils.isEmpty(callBackId)) {
            JSUtil.execCallback(pWebview, callBackId, new JSONArray(), JSUtil.OK, false);
        } else {
            switch (funName) {
                case "goToUserInfo":
                    goToUserInfo(pWebview, callBackId, jarray);
                    break;
                case "close":
                    close(pWebview, callBackId, jarray);
                    break;
                case "share":
                    share(pWebview, callBackId, jarray);
                    break;
                case "toChat":
                    toChat(pWebview, callBackId, jarray);
                    break;
                case "serverUrl":
                    serverUrl(pWebview, callBackId, jarray);
                    break;
                // Unknown names still get an empty OK reply, so the caller's callback fires in
                // every branch.
                default:
                    JSUtil.execCallback(pWebview, callBackId, new JSONArray(), JSUtil.OK, false);
                    break;
            }
        }
    }

    public void goToUserInfo(IWebview pWebview, String pCallBackId, JSONArray array) {

        String uid = array.optString(1);
        String name = array.optString(2);

        JSONArray jsonArray = new JSONArray();

        // optString yields an empty string for a missing index, so an absent uid only shows a
        // toast; the callback below is sent either way.
        if (TextUtils.isEmpty(uid)) {
            ToastUtil.show("数据异常, ");
        }else {

            Intent intent = new Intent(pWebview.getActivity(), ContactDetailOnlineActivity.class);
            intent.putExtra("linkman_uid", uid);
            intent.putExtra("name", name);

            pWebview.getActivity().startActivity(intent);
        }
        JSUtil.execCallback(pWebview, pCallBackId, jsonArray, JSUtil.OK, false);
    }

    public void share(IWebview pWebview, String pCallBackId, JSONArray array) {
        Log.d("qqqw", "分享share() called with: " + "pWebview = [" + pWebview + "], array = [" + array + "]");

        JSONArray jsonArray = new JSONArray();

        String titile = array.optString(1);
        String content = array.optString(2);
        String thumb = array.optString(3);
        String url = array.optString(4);


        // Only the id and type entries of the map that QRDecodeUtils builds from the page url are
        // forwarded; title, content and thumb go to ShareUtils as given.
        Map<String, String> stringMap = QRDecodeUtils.geUrlAnalysisStringMap(url);
        String id = stringMap.get("id");
        String strType = stringMap.get("type");

        ShareUtils.share(pWebview.getActivity(), id, strType, titile, content, thumb);

        JSUtil.execCallback(pWebview, pCallBackId, jsonArray, JSUtil.OK, false);
    }

    public void serverUrl(IWebview pWebview, String pCallBackId, JSONArray array) {

        JSONArray jsonArray = new JSONArray();
        // Replies with the API address as the single element of the result array.
        jsonArray.put("http://www.api-server.example/api.php");

        JSUtil.execCallback(pWebview, pCallBackId, jsonArray, JSUtil.OK, false);
    }

    public void toChat(IWebview pWebview, String pCallBackId, JSONArray array) {

        JSONArray jsonArray = new JSONArray();

        // Index 1 is the group id, 2 the avatar and 3 the name; groupChat receives them as id,
        // name, avatar.
        String id = array.optString(1);
        String headimg = array.optString(2);
        String name = array.optString(3);
        EaseImUtils.groupChat(pWebview.getActivity(), id, name, headimg);

        JSUtil.execCallback(pWebview, pCallBackId, jsonArray, JSUtil.OK, false);
    }

    /**
     * 关闭当前页面
     *
     * @param pWebview
     * @param pCallBackId
     * @param array
     */
    public void close(IWebview pWebview, String pCallBackId, JSONArray array) {

        JSONArray jsonArray = new JSONArray();
        // finish() only asks the activity to close, so the callback below still runs on the same
        // webview.
        pWebview.getActivity().finish();
        JSUtil.execCallback(pWebview, pCallBackId, jsonArray, JSUtil.OK, false);
    }
}
