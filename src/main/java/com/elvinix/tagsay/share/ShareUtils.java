/*
 * Builds share requests and hands them to a new ShareWindow. The typed entry points map an entity
 * kind to a type code, build a target URL with getQrCodeShareUrl and pass it to shareUrl, which
 * strips HTML from the description and shortens it before showing the window. For QR codes,
 * showQrcode runs CreateQRCodeTask. That task builds a QR card view on the UI thread, renders the
 * QR bitmap in the background, then fills the view and shares it as a snapshot.
 */
package com.elvinix.tagsay.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.BaseActivity;
import com.elvinix.tagsay.data.bean.activity.ActivityEntity;
import com.elvinix.tagsay.data.bean.makes.GraphicEntity;
import com.elvinix.tagsay.data.bean.makes.MakeAble;
import com.elvinix.tagsay.data.bean.makes.card.CardEntity;
import com.elvinix.tagsay.share.sharewindow.ShareWindow;
import com.elvinix.tagsay.utils.QRCdoeUtils;
import com.elvinix.tagsay.utils.SnapShootUtil;
import com.elvinix.tagsay.utils.StringUtil;
import com.elvinix.tagsay.utils.ToastUtil;
import com.elvinix.tagsay.utils.UserUtils;

public class ShareUtils {

    public static void share(Activity activity, String id, String type, String title, String text,
                             String imgurl) {
        // Note the argument order: text becomes shareUrl's titleUrl, which is used as the
        // description, and title becomes txtStr.
        String targetUrl = getQrCodeShareUrl(id, type);
        shareUrl(activity,text,imgurl,targetUrl,title);
    }

    public static void shareActivity(Activity activity, String id, String title, String text,
                                     String imgurl) {
        // Each wrapper only fixes the type code given to getQrCodeShareUrl: "10" here, "0" for a
        // personal card, "2" for a company and "1" for a product.
        share(activity, id, "10", title, text, imgurl);
    }

    public static void sharePersonage(Activity activity, String id, String title, String text,
                                      String imgurl) {
        share(activity, id, "0", title, text, imgurl);
    }

    public static void shareCompany(Activity activity, String id, String title, String text,
                                    String imgurl) {
        share(activity, id, "2", title, text, imgurl);
    }

    public static void shareProduct(Activity activity, String id, String title, String text,
                                    String imgurl) {
        share(activity, id, "1", title, text, imgurl);
    }

    public static void shareMakes(Activity activity, MakeAble entity) {
        // An entity with no type is ignored even though only the GraphicEntity branch uses the
        // type, and a MakeAble of any other class does nothing.
        if (entity == null || StringUtil.isEmptyOrNull(entity.getType())) {
            return;
        }
        if (entity instanceof CardEntity) {
            // A card is shared under a display name that UserUtils picks from the nickname and
            // real name, with the company as the description and the head image as the picture.
            sharePersonage(activity, entity.getId(),UserUtils.getShareName(((CardEntity) entity).getNickname(),((CardEntity) entity).getRealname()),
                    ((CardEntity) entity).getCompany(), ((CardEntity) entity).getHead_img());
        } else if (entity instanceof ActivityEntity) {
            shareActivity(activity, entity.getId(), ((ActivityEntity) entity).getTitle(),
                    ((ActivityEntity) entity).getContent(), ((ActivityEntity) entity).getCover());
        } else if (entity instanceof GraphicEntity){
            // Graphic entities keep their own type code rather than a fixed one.
            share(activity, entity.getId(), entity.getType(), ((GraphicEntity) entity).getTitle(),
                    ((GraphicEntity) entity).getContent(), ((GraphicEntity) entity).getCover());
        }
    }

    /**
     * 分享图片
     * @param activity
     * @param imgurl
     */
    public static void shareImage(Activity activity, String imgurl) {
        ShareWindow sharewindow = new ShareWindow(activity);
        sharewindow.showImage(imgurl);
    }



    public static void shareSnapshoot(Activity activity, View view){
        ShareWindow sharewindow = new ShareWindow(activity);
        sharewindow.showSnapshoot(view);

    }

    public static void shareFile(Activity activity, String fileName, String fileType, String fileSize, String filePath){
        ShareWindow sharewindow = new ShareWindow(activity);
        sharewindow.showFile(fileName,fileType,fileSize,filePath);

    }

    public static void shareUrl(Activity activity, String titleUrl, String imgUrl, String targetUrl, String txtStr){
        ShareWindow sharewindow = new ShareWindow(activity);
        // HTML tags are stripped first, then the text is cut to its first 100 characters; for
        // example, 250 characters keep indices 0 to 99. A null result is passed on unchanged.
        String desc = StringUtil.delHTMLTag(titleUrl);
        if (desc != null && desc.length() > 100) {
            desc = desc.substring(0, 100);
        }
        sharewindow.showUrl(desc, imgUrl, targetUrl, txtStr);
    }

    /**
     * 获取二维码分享地址
     * @param id
     * @param type
     * @return
     */
    public static String getQrCodeShareUrl(String id, String type) {
        // The bare jump URL is returned only when both id and type are empty.
        if (TextUtils.isEmpty(id) && TextUtils.isEmpty(type)) {
            return "http://www.qrshare.example/index/jump/";
        }
        // Personal cards (type "0") use the card view URL with only the id. Every other type
        // builds the jump URL; for example, id "7" with type "1" ends in id/7/type/1.
        if ("0".equals(type)) {// 个人名片
            return "http://www.qrshare.example/card/view/id/" + id;
        }
        return String.format("http://www.qrshare.example/index/jump/id/%s/type/%s", id, type);
    }

    /**
     *  获取分享二维码
     * @param title
     * @param qrcode
     */
    public static void showQrcode(Activity activity, String title, String qrcode) {
        // The task has to be started from the UI thread, since onPreExecute builds a view and
        // shows the loading indicator there.
        new CreateQRCodeTask(activity, title, qrcode).execute();
    }

    /**
     * 加载二维码
     */
    public static class CreateQRCodeTask extends AsyncTask<Object, Object, Object> {
        private String title;
        private String url;
        /**
         * These fields carry state between phases: view is built in onPreExecute, bgBitmap in
         * doInBackground, and onPostExecute reads both.
         */
        private Bitmap bgBitmap = null;
        private View view;
        private Activity mActivity;

        public CreateQRCodeTask(Activity activity, String title, String qrcode) {
            this.title = title;
            this.url = qrcode;
            mActivity = activity;
        }

        @Override
        protected void onPreExecute() {
            // The loading indicator is shown only for BaseActivity hosts; other activities get
            // none.
            if (mActivity instanceof BaseActivity) {
                ((BaseActivity) mActivity).showLoading(false);
            }
            view = SnapShootUtil.getQrCode(mActivity, title, url);
            if (view == null) {
                ToastUtil.show("生成二维码失败");
                if (mActivity instanceof BaseActivity) {
                    ((BaseActivity) mActivity).dismissLoading();
                }
                // Cancelling here means onPostExecute will not run, so the loading indicator is
                // dismissed and the toast is shown before cancelling.
                cancel(true);
            }
        }

        @Override
        protected Object[] doInBackground(Object[] params) {
            // The QR bitmap is 320 by 320 pixels and is encoded from url, the same string that was
            // passed to SnapShootUtil.
            bgBitmap = QRCdoeUtils.getQrCode(url, 320, 320);// 生成二维码;
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            // A null bitmap takes the else branch, which dismisses loading and shows the same
            // failure toast as onPreExecute.
            if (view != null && bgBitmap != null) {
                TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
                if (tvTitle != null) {
                    // An empty title hides the title view instead of showing blank text.
                    if (StringUtil.isEmptyOrNull(title)) {
                        tvTitle.setVisibility(View.GONE);
                    } else {
                        tvTitle.setText(title);
                    }
                }
                ImageView ivQrcode = (ImageView) view.findViewById(R.id.iv_qrcode);
                if (ivQrcode != null) {
                    ivQrcode.setImageBitmap(bgBitmap);
                }
                // Loading is dismissed before the snapshot share window opens.
                if (mActivity instanceof BaseActivity) {
                    ((BaseActivity) mActivity).dismissLoading();
                }
                shareSnapshoot(mActivity, view);
            } else {
                if (mActivity instanceof BaseActivity) {
                    ((BaseActivity) mActivity).dismissLoading();
                }
                ToastUtil.show("生成二维码失败");
            }
        }
    }


}
