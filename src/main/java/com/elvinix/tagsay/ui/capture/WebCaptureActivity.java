/*
 * Scanner screen that the caller opens for a result, passing a query suffix, optional HTML hint
 * text and a callback name. When a callback name is given, any decoded code goes straight back to
 * the caller with RESULT_OK. Otherwise the decoded text plus the query must form an 18-digit
 * numeric code before it is sent to the parse endpoint, and a URL reply opens in the web view. It
 * fills the CaptureActivity hooks for layout, views and values, and in its selection window only
 * the first item, the album, does anything.
 */
package com.elvinix.tagsay.ui.capture;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.google.zxing.Result;
import com.elvinix.tagsay.R;
import com.elvinix.tagsay.data.SystemConst;
import com.elvinix.tagsay.data.bean.QRCodeBean;
import com.elvinix.tagsay.dialog.SelectWindow;
import com.elvinix.tagsay.http.GsonHttpUtil;
import com.elvinix.tagsay.http.listener.OnDefErrorListener;
import com.elvinix.tagsay.http.listener.OnSuccessListener;
import com.elvinix.tagsay.manager.user.UserManger;
import com.elvinix.tagsay.utils.LogUtil;
import com.elvinix.tagsay.utils.StringUtil;
import com.elvinix.tagsay.utils.ToastUtil;
import com.elvinix.tagsay.utils.UriUtil;
import com.elvinix.tagsay.web.WebviewActivity;

import java.util.HashMap;
import java.util.Map;

public class WebCaptureActivity extends CaptureActivity {


    /**
     * The result comes back to the caller's onActivityResult under SystemConst.WEB_QRCODE_SCAN;
     * the three extras are read in initValue.
     */
    public static void startActivity(Activity context, String query, String show, String callback) {
        Intent intent = new Intent(context, WebCaptureActivity.class);
        intent.putExtra("query", query);
        intent.putExtra("show", show);
        intent.putExtra("callback", callback);
        context.startActivityForResult(intent, SystemConst.WEB_QRCODE_SCAN);
    }



    @Override
    protected int getContentViewId() {
        return R.layout.activity_web_camera;
    }

    @Override
    protected void initView() {
        vShowTextView = (TextView) findViewById(R.id.tv_show);
    }

    private TextView vShowTextView;

    private String mQuery;
    private String mShow;
    private String mCallback;

    @Override
    protected void initValue() {
        // A null query becomes empty so that appending it to the decoded text adds nothing.
        mQuery = getIntent().getStringExtra("query");
        mShow = getIntent().getStringExtra("show");
        mCallback = getIntent().getStringExtra("callback");
        if (mQuery == null) {
            mQuery = "";
        }
        // vShowTextView must already be bound by initView here; the hint is rendered as HTML and
        // hidden when empty.
        if (StringUtil.isEmptyOrNull(mShow)) {
            vShowTextView.setVisibility(View.GONE);
        } else {
            vShowTextView.setVisibility(View.VISIBLE);
            vShowTextView.setText(Html.fromHtml(mShow));
        }
    }

    @Override
    public void handleDecode(Result result) {
        // Empty results are ignored, with no beep and no timer reset.
        if (result == null || StringUtil.isEmptyOrNull(result.getText())) {
            return;
        }
        // Resets the inactivity timer before the feedback and the result handling.
        inactivityTimer.onActivity();
        playBeepSoundAndVibrate();

        postResult(result);
    }

    /**
     * 处理返回值
     */
    private void postResult(Result result) {
        if (!StringUtil.isEmptyOrNull(mCallback)) {
            Intent intent = new Intent();
            // The callback name goes back unchanged so the caller can match the reply to its
            // request.
            intent.putExtra("callback", mCallback);
            intent.putExtra("result", result.toString());
            setResult(Activity.RESULT_OK, intent);

            finish();
        } else {
            // The query is appended after the decoded text, so it counts toward the 18-character
            // check below.
            String qrCode = result.getText() + mQuery;

            LogUtil.i("CaptureActivity", "handleDecode:" + qrCode);

            // Only 18 numeric characters starting with 13 or 28 are sent; any other text gets a
            // toast asking for a payment code.
            if (!StringUtil.isEmptyOrNull(qrCode)
                    && qrCode.length() == 18
                    && (qrCode.startsWith("13") || qrCode.startsWith("28"))
                    && StringUtil.isNum(qrCode)
                    ) {
                showLoading("");
                Map<String, String> pramas = new HashMap<>();
                pramas.put("uid", UserManger.getUserId());
                pramas.put("qr_data", qrCode);
                GsonHttpUtil.addPost("http://www.scanapp.example/api4.php?c=Api&a=parseQr", pramas, new OnSuccessListener<QRCodeBean>() {
                    @Override
                    public void onSuccess(QRCodeBean data) {
                        // Loading is dismissed on both the success and error paths before anything
                        // is shown.
                        dismissLoading();
                        if (data.getRetcode() == 1) {
                            if (StringUtil.isEmptyOrNull(data.getData().getQr_data())) {
                                ToastUtil.show("解析结果为空");
                            } else {
                                String showUrl = data.getData().getQr_data();
                                // Only a URL reply opens the web view and closes the scanner; any
                                // other text appears as a toast and the scanner stays open.
                                if (UriUtil.isUrl(showUrl)) {
                                    WebviewActivity.startActivity(WebCaptureActivity.this, showUrl, true);
                                    finish();
                                } else {
                                    ToastUtil.show(showUrl);
                                }
                            }

                        } else {
                            ToastUtil.show(data.getRetmsg());
                        }
                    }
                }, new OnDefErrorListener() {
                    @Override
                    public void onError(String error) {
                        dismissLoading();
                        ToastUtil.show(error);
                    }
                }, false);

            } else {
                ToastUtil.show("请扫描微信或支付宝付款码");
            }
        }
    }


    /**
     * 显示选择弹窗
     */
    @Override
    protected void showSelectWindow() {
        // The window is built on the first call and reused after that.
        if (mSelectWindow == null) {
            mSelectWindow = new SelectWindow(this, R.array.web_capture_select);
            mSelectWindow.setCancelBtnVisibility(View.GONE);
            mSelectWindow.setOnItemClickListener(new SelectWindow.OnSelectListener() {
                @Override
                public void onSelect(View v, int position) {
                    switch (position) {
                        case 0: //相册
                            getImg();
                            break;
                    }
                    // Every tap dismisses the window, but only position 0 opens the album.
                    mSelectWindow.dismiss();
                }
            });
        }
        mSelectWindow.show(this);
    }
}
