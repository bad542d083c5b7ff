/*
 * Offers actions for an image from a web view: share it, save it to the album, open a code read
 * from it, or set it as the page cover. The host sets the URL with setImgUrl before show. show
 * starts a thread that loads the image and decodes a QR code; on a match it posts the result to
 * decodeImgHandler, which reveals the third option only if the dialog still shows the same URL.
 * Dismissing clears the decoded result and any pending message. Each option acts on the current
 * URL and then dismisses, except a failed decode.
 */
package com.elvinix.tagsay.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.google.zxing.Result;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.elvinix.tagsay.R;
import com.elvinix.tagsay.http.download.DownloadEntry;
import com.elvinix.tagsay.http.download.FileDownload;
import com.elvinix.tagsay.http.download.OnFileDownloadListener;
import com.elvinix.tagsay.manager.cache.CacheDirManager;
import com.elvinix.tagsay.share.ShareUtils;
import com.elvinix.tagsay.ui.capture.QRDecodeUtils;
import com.elvinix.tagsay.utils.LoadingDialog;
import com.elvinix.tagsay.utils.ScreenUtil;
import com.elvinix.tagsay.utils.StringUtil;
import com.elvinix.tagsay.utils.ToastUtil;
import com.elvinix.tagsay.utils.UriUtil;
import com.elvinix.tagsay.utils.image.ImageUtil;
import com.elvinix.tagsay.view.checkable.CheckableTextView;
import com.elvinix.tagsay.web.webview.MyWebView;

import java.io.File;

public class ImgSelectDialog extends BaseDialog implements View.OnClickListener {

	private CheckableTextView vSelect0View, vSelect1View, vSelect2View, vSelect3View;
	private Activity mActivity;
	private MyWebView mWebview;
	/**
	 * Decoded code for the current URL. It is null until a decode succeeds, and again after
	 * dismissal or a new URL.
	 */
	private Result mResult;
	private String mImgUrl;

	public ImgSelectDialog(Activity activity, MyWebView webview) {
		super(activity);
		this.mActivity = activity;
		this.mWebview = webview;
	}

	@Override
	protected void initLayoutParams() {
		Window dialogWindow = getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// The dialog is 60 percent of the screen width, so on a 1080 pixel wide screen lp.width is
		// 648; its height wraps its rows.
		lp.width = (int) (ScreenUtil.getScreenWidth(getContext()) * 0.6);
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dialogWindow.setAttributes(lp);
		this.setCancelable(true);
		this.setCanceledOnTouchOutside(true);
	}

	@Override
	protected void initView() {
		super.initView();
		this.setContentView(R.layout.dlg_select);
		vSelect0View = (CheckableTextView) findViewById(R.id.select0);
		vSelect1View = (CheckableTextView) findViewById(R.id.select1);
		vSelect2View = (CheckableTextView) findViewById(R.id.select2);
		vSelect3View = (CheckableTextView) findViewById(R.id.select3);
		// The decode option starts hidden and is shown only by decodeImgHandler after a successful
		// decode.
		vSelect2View.setVisibility(View.GONE);
	}

	/**
	 * Positions 0 to 3 map to the four option views. Any other position, or a call before initView
	 * has found the views, changes nothing.
	 */
	public void setItemVisibility(int position, int visibility) {
		if (position == 0 && vSelect0View != null) {
			vSelect0View.setVisibility(visibility);
		} else if (position == 1 && vSelect1View != null) {
			vSelect1View.setVisibility(visibility);
		} else if (position == 2 && vSelect2View != null) {
			vSelect2View.setVisibility(visibility);
		} else if (position == 3 && vSelect3View != null) {
			vSelect3View.setVisibility(visibility);
		}
	}

	@Override
	protected void initValue() {
		super.initValue();
	}

	@Override
	protected void initEvent() {
		vSelect0View.setOnClickListener(this);
		vSelect1View.setOnClickListener(this);
		vSelect2View.setOnClickListener(this);
		vSelect3View.setOnClickListener(this);
		setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				// Clearing the result and the pending message on dismiss stops a late decode from
				// an earlier showing from being acted on.
				mResult = null;
				decodeImgHandler.removeMessages(0);
			}
		});
	}

	public String getImgUrl() {
		return mImgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.mImgUrl = imgUrl;
		// A new URL hides the decode option and drops the old result, since both belonged to the
		// previous image.
		vSelect2View.setVisibility(View.GONE);
		mResult = null;
	}

	private Handler decodeImgHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Object[] data = (Object[]) msg.obj;
			// data holds the URL that was decoded and its Result. A result that arrives after
			// dismissal, or for a URL replaced since the thread started, is dropped.
			if (!isShowing() || !TextUtils.equals((String) data[0], mImgUrl)) {
				return;
			}
			mResult = (Result) data[1];
			vSelect2View.setVisibility(View.VISIBLE);
		}
	};

	// 后台识别图片中的二维码，识别成功后显示对应选项
	private void decodeImg() {
		new Thread(new Runnable() {
			public void run() {
				// The URL is captured at the start so the message carries the image this thread
				// actually loaded, which the handler compares with the current one.
				final String imgUrl = mImgUrl;
				// The image is loaded synchronously at a 500 by 500 target size, which is why this
				// runs on its own thread.
				Bitmap bitmap = ImageLoader.getInstance().loadImageSync(imgUrl, new ImageSize(500, 500));
				if (isShowing() && bitmap != null) {
					Result result = QRDecodeUtils.handleQRCodeFormBitmap(bitmap);
					if (isShowing() && result != null && !StringUtil.isEmptyOrNull(result.getText())) {
						String url = result.getText();
						// Only text that starts with the prefix checked here, and that UriUtil
						// also accepts as a URL, reveals the option; other codes are ignored.
						if (url.startsWith("weixin") && UriUtil.isUrl(url)) {
							decodeImgHandler.obtainMessage(0, new Object[] { imgUrl, result }).sendToTarget();
						}
					}
				} else {
					// Reached when loading failed or the dialog closed during loading; an existing
					// bitmap is recycled in that case.
					if (bitmap != null && !bitmap.isRecycled()) {
						bitmap.recycle();
					}
				}
			}
		}).start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.select0:
			ShareUtils.shareImage(mActivity, mImgUrl);
			break;
		case R.id.select1:
			download(mImgUrl);
			break;
		case R.id.select2:
			// The decoded text is loaded in the web view only if it is a URL. With no result, a
			// toast is shown and the early return keeps the dialog open.
			if (mResult != null && !StringUtil.isEmptyOrNull(mResult.getText())) {
				if (mWebview != null && UriUtil.isUrl(mResult.getText())) {
					mWebview.loadUrl(mResult.getText());
				}
			} else {
				ToastUtil.show("识别失败");
				return;
			}
			break;
		case R.id.select3:
			if (mWebview != null) {
				mWebview.setCover(mImgUrl);
			}
			break;
		default:
			break;
		}
		// Every other path through the switch ends by closing the dialog.
		dismiss();
	}

	@Override
	public void show() {
		super.show();
		// Decoding starts after super.show, so isShowing is already true when the thread checks
		// it.
		decodeImg();
	}

	/**
	 * Downloads the URL into the image cache folder behind a loading dialog. On completion the
	 * file is handed to ImageUtil.saveImage2Album; on error a toast is shown. Both paths hide the
	 * loading dialog.
	 */
	protected void download(String url) {
		FileDownload mFileDownload = new FileDownload(getContext())
				.setParams(null, url, CacheDirManager.getImageCachePath()).setDownloadListener(new OnFileDownloadListener() {
					public void onComplete(DownloadEntry entry) {
						super.onComplete(entry);
						LoadingDialog.getInstance().dismissDialog();
						ImageUtil.saveImage2Album(mActivity, new File(entry.getFilePath()));
					}

					public void onError(String msg) {
						ToastUtil.show("下载失败");
						LoadingDialog.getInstance().dismissDialog();
					}

					public void onProgress(DownloadEntry entry, long progress, long maxProgress) {
						super.onProgress(entry, progress, maxProgress);
					}

				});
		LoadingDialog.getInstance().showDialog();
		mFileDownload.start();
	}
}
