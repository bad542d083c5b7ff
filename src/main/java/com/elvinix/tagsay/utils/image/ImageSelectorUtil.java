/*
 * Manages a grid of picked images and uploads them as one batch, joining the server paths into a
 * comma-separated string. initSelectPic must run first, since the other methods that touch the
 * adapter rely on it. The picker is launched from the fragment with request code 20, and the host
 * must pass that fragment's onActivityResult to result(), which replaces the grid's list.
 * uploadImgs keeps entries that are already server URLs and compresses the local ones. It sends
 * the local files in a single request, appends the returned paths to imgs and then runs the
 * success runnable.
 */
package com.elvinix.tagsay.utils.image;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;

import com.elvinix.tagsay.data.bean.UpLoadImgBean;
import com.elvinix.tagsay.http.GsonHttpUtil;
import com.elvinix.tagsay.http.listener.OnSuccessListener;
import com.elvinix.tagsay.manager.user.UserManger;
import com.elvinix.tagsay.utils.LogUtil;
import com.elvinix.tagsay.utils.ToastUtil;
import com.elvinix.tagsay.view.multi_image_selector.MultiImageSelectorActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 描述：图片选择跟上传
 */

public class ImageSelectorUtil {
    /**
     * Caps both the grid and the picker. The picker's cap subtracts images that are already server
     * URLs, and minSiez is the fewest grid items uploadImgs accepts.
     */
    private int maxSiez = 9;
    private int minSiez = 1;
    private IssueActivityGridViewAdapter adapter;
    /**
     * Server paths collected by the last upload, each followed by a comma.
     */
    private StringBuffer imgs = new StringBuffer();
    private Fragment fragment;
    private Activity activity;
    private GridView gridView;
    private Runnable runnable;
    String goods_id;

    public ImageSelectorUtil(Activity activity, Fragment fragment, GridView gridView, Runnable uploadImgSucceedRunnable) {
        this.activity = activity;
        this.fragment = fragment;
        this.gridView = gridView;
        this.runnable = uploadImgSucceedRunnable;
    }

    public ImageSelectorUtil(Activity activity, Fragment fragment, GridView gridView, Runnable uploadImgSucceedRunnable, int maxSiez) {
        this(activity, fragment, gridView, uploadImgSucceedRunnable);
        this.maxSiez = maxSiez;
    }

    public void initSelectPic() {
        adapter = new IssueActivityGridViewAdapter(activity, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the adapter's add control opens the picker.
                setPicture();
            }
        });
        adapter.setMaxSize(maxSiez);
        gridView.setAdapter(adapter);
    }

    /** 选择图片 */
    public void setPicture() {
        // Server URLs stay in the grid and are not picked again, so only the rest of the cap is
        // offered. With maxSiez 9 and 3 server images, the picker allows 6.
        int maxImgSiez = maxSiez - getUrlImgNum();//已加载得图片不加入重新选择
        if (maxImgSiez <= 0) {
            ToastUtil.show("可选择图片数量已达到上限!");
        } else {
            // 自定义图片选择器
            Intent intent = new Intent(activity, MultiImageSelectorActivity.class);
            // 是否显示拍摄图片
            intent.putExtra("show_camera", true);
            // 最大可选择图片数量
            intent.putExtra("max_select_count", maxImgSiez);
            // 选择模式
            intent.putExtra("select_count_mode", 1);
            // 默认选择
            ArrayList<String> values = new ArrayList<>();
            // The grid's current view list is handed to the picker as "default_list".
            values.addAll(adapter.getViewList());
            intent.putStringArrayListExtra("default_list", values);
            // Started from the fragment, so the result arrives in the fragment's onActivityResult
            // with code 20, which result() checks.
            fragment.startActivityForResult(intent, 20);
        }
    }

    public int getItemCount() {
        return adapter.getItemCount();
    }

    /** 上传图片 */
    public void uploadImgs() {
        // With the default minSiez of 1, an empty grid only shows a toast, and nothing is uploaded
        // or run.
        if (adapter.getItemCount() < minSiez) { // 未选择图片
            ToastUtil.show("必须上传至少" + minSiez + "张图片");
        } else {
            uploadImgList(); // 批量上传
        }
    }

    public String getGoods_id() {
        return goods_id;
    }

    /**
     * goods_id is sent as a form field with each upload, so set it before uploadImgs.
     */
    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    private void uploadImgList() {
        // Each upload starts with an empty buffer.
        imgs = new StringBuffer();
        // 获取上传文件Map
        HashMap<String, File> fileMap = getUpFileMap();

        // When every entry was already a server URL or was skipped, nothing is sent. The runnable
        // then runs at once, with imgs holding only those URLs.
        if (fileMap.size() == 0) {
            if (runnable != null)
                runnable.run();
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        // The user id and goods_id go as form fields beside the files.
        map.put("uid", UserManger.getUserId());
        map.put("goods_id", goods_id);
        GsonHttpUtil.addUpload("http://www.app.example/api4.php?c=Api&a=uploadImg", map, fileMap, new OnSuccessListener<UpLoadImgBean>() {
            @Override
            public void onSuccess(UpLoadImgBean bean) {
                if (bean.getRetcode() == 1) {
                    // Returned paths are appended after the server URLs added in getUpFileMap, so
                    // imgs may not follow grid order. For example, a grid of a local file followed
                    // by a server URL yields the server URL first, then the uploaded path.
                    List<UpLoadImgBean.UpLoadImgEntity.ImgsEntity> imgList = bean.getData().getImgs();
                    for (int i = 0; i < imgList.size(); i++) {
                        UpLoadImgBean.UpLoadImgEntity.ImgsEntity entity = imgList.get(i);
                        addImg(entity.getPath());
                    }
                    // The runnable runs only for retcode 1. Any other code shows the message and
                    // leaves imgs with just the server URLs collected before sending.
                    if (runnable != null)
                        runnable.run();
                } else
                    ToastUtil.show(bean.getRetmsg());
            }
        }, new GsonHttpUtil.OnErrorListener() {
            @Override
            public void onError(String error) {
                // After a transport error imgs is emptied, so getImgs returns an empty string.
                imgs = new StringBuffer();
                ToastUtil.show(error);
            }
        });
    }

    private void addImg(String path) {
        LogUtil.i("qqq", "path: " + path);
        // Empty paths and the literal string "null" are dropped and never land in imgs.
        if (!TextUtils.isEmpty(path) && !"null".equals(path)) {
            imgs.append(path).append(",");
        }
    }

    public int getMinSiez() {
        return minSiez;
    }

    public void setMinSiez(int minSiez) {
        this.minSiez = minSiez;
    }

    @NonNull
    private HashMap<String, File> getUpFileMap() {
        // LinkedHashMap keeps the files in grid order, and each key carries the grid index. A grid
        // of a server URL and two local files sends icon1 and icon2.
        HashMap<String, File> fileMap = new LinkedHashMap<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            String filePath = adapter.getItemStrImage(i);
            LogUtil.i("qqq", "filePath: " + filePath);
            if (!TextUtils.isEmpty(filePath) && !"null".equals(filePath)) {
                // An entry counts as uploaded if it starts with "http" or contains the app's
                // server address. getUrlImgNum uses the same test, so the picker cap and this
                // split agree.
                if (filePath.indexOf("http") == 0 || filePath.indexOf("http://www.app.example") > -1) { // 如果已经是服务器图片，不用再次上传，直接加入图片集中
                    LogUtil.i("qqq", "直接加入imgs: " + filePath);
                    addImg(filePath);
                } else {
                    LogUtil.i("qqq", "压缩图片并加入map: " + filePath);
                    // The map holds whatever compressBmpToFile returns for the local path.
                    File file = BitmapUtil.compressBmpToFile(filePath);
                    fileMap.put("icon" + i, file);
                }
            } else {
                LogUtil.i("qqq", "跳过: " + filePath);
            }
        }
        return fileMap;
    }

    private void uploadImg(final int temp) {
        if (temp < adapter.getItemCount()) {
            HashMap<String, String> map = new HashMap<>();
            map.put("uid", UserManger.getUserId());
            map.put("goods_id", goods_id);

            File file = BitmapUtil.compressBmpToFile(adapter.getItemStrImage(temp));
            HashMap<String, File> fileMap = new HashMap<>();
            fileMap.put("icon", file);
            GsonHttpUtil.addUpload("http://www.app.example/api4.php?c=Api&a=uploadImg", map, fileMap, new OnSuccessListener<UpLoadImgBean>() {
                @Override
                public void onSuccess(UpLoadImgBean bean) {
                    if (bean.getRetcode() == 1) {
                        UpLoadImgBean.UpLoadImgEntity.ImgsEntity entity = bean.getData().getImgs().get(0);
                        addImg(entity.getPath());
                        uploadImg(temp + 1);
                    } else
                        ToastUtil.show(bean.getRetmsg());
                }
            }, new GsonHttpUtil.OnErrorListener() {
                @Override
                public void onError(String error) {
                    imgs = new StringBuffer();
                    ToastUtil.show(error);
                }
            });
        } else {
            if (runnable != null)
                runnable.run();
        }
    }

    public boolean result(int requestCode, int resultCode, Intent data) {
        // Only code 20 with RESULT_OK is handled and returns true. Anything else returns false for
        // the caller to handle.
        if (requestCode == 20 && resultCode == activity.RESULT_OK) {
            // 获取选择的图片地址
            ArrayList<String> imgs = data.getStringArrayListExtra("select_result");
            // The picker's list replaces the adapter's view list as a whole.
            adapter.setViewList(imgs);
            adapter.notifyDataSetChanged();
            return true;
        } else
            return false;
    }

    public String getImgs() {
        // Each path ends with a comma, including the last, so paths a and b give "a,b,".
        return imgs.toString();
    }

    public void setImageUrlList(List<MImage> imagePathList) {
        adapter.setUrlList(imagePathList);
        adapter.notifyDataSetChanged();
    }

    @NonNull
    private int getUrlImgNum() {
        // Uses the same URL test as getUpFileMap, and empty or "null" entries are not counted.
        int size = 0;
        for (int i = 0; i < adapter.getItemCount(); i++) {
            String filePath = adapter.getItemStrImage(i);
            if (!TextUtils.isEmpty(filePath) && !"null".equals(filePath)
                    && (filePath.indexOf("http") == 0 || filePath.indexOf("http://www.app.example") > -1))
                size++;
        }
        return size;
    }

    public void setImageStringUrlList(List<String> imagePathList) {
        // Wraps each string in an MImage, so the strings take the same adapter route as
        // setImageUrlList.
        List<MImage> list = new ArrayList<>();
        for (String url : imagePathList) {
            MImage mImage = new MImage();
            mImage.setImage(url);
            list.add(mImage);
        }
        adapter.setUrlList(list);
        adapter.notifyDataSetChanged();
    }

    public boolean isEdit() {
        return adapter.isEdit();
    }

    public void setIsEdit(boolean isEdit) {
        adapter.setIsEdit(isEdit);
        // Redraws the grid so the new edit state shows at once.
        adapter.notifyDataSetChanged();
    }
}
