/*
 * Runs an image grid that can be picked, edited and uploaded. initSelectPic builds the adapter.
 * setPicture opens the multi-image picker with request code 20, and result() puts the returned
 * paths back into the adapter. uploadImgs checks the minimum count. It copies remote URLs straight
 * into a comma-terminated string, compresses local files into one multipart request, and appends
 * the paths the server returns to that string, which getImgs reads. The success Runnable runs
 * after that. initSelectPic must run before any method that touches the adapter, and the host
 * fragment must forward its activity results to result().
 */
package com.elvinix.CinemaMode.image;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.Toast;

import com.elvinix.tagsay.base.Assistant;
import com.elvinix.tagsay.bean.UpLoadImgBean;
import com.elvinix.tagsay.data.SystemConst;
import com.elvinix.tagsay.http.GsonHttpUtil;
import com.elvinix.tagsay.http.listener.OnSuccessListener;
import com.elvinix.tagsay.utils.BitmapUtil;
import com.elvinix.tagsay.utils.LogUtil;
import com.elvinix.tagsay.utils.SharedUtil;
import com.elvinix.tagsay.utils.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

public class ImageSelectorUtil {

    Activity activity;
    Fragment fragment;
    GridView gridView;
    /**
     * Runs when every image is already remote or when an upload returns retcode 1; it may be null,
     * in which case nothing is signalled.
     */
    Runnable runnable;
    //图片选择器 上限张数
    int maxSiez = 9;

    //至少有几张图片 默认1张
    int minSiez = 1;

    private IssueActivityGridViewAdapter adapter;

    //商品id号 用于上传图片信息
    String goods_id;

    /**
     * The fragment starts the picker, so its onActivityResult is where result() has to be called.
     */
    public ImageSelectorUtil(Activity activity, Fragment fragment, GridView gridView, Runnable uploadImgSucceedRunnable) {
        this.activity = activity;
        this.fragment = fragment;
        this.gridView = gridView;
        this.runnable = uploadImgSucceedRunnable;
    }

    /**
     * The limit only reaches the adapter in initSelectPic, so it must be set before that call.
     */
    public ImageSelectorUtil(Activity activity, Fragment fragment, GridView gridView, Runnable uploadImgSucceedRunnable, int maxSiez) {
        this(activity, fragment, gridView, uploadImgSucceedRunnable);
        this.maxSiez = maxSiez;
    }


    public void initSelectPic() {

        // The adapter attaches this listener only to the trailing add tile.
        adapter = new IssueActivityGridViewAdapter(activity, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setPicture();// 选择图片
            }
        });
        adapter.setMaxSize(maxSiez);
        gridView.setAdapter(adapter);
    }

    public void setPicture() {
        // Only remote images use up slots, because the local paths already chosen are passed back
        // as preselected and the picker returns a full replacement. Example: limit 9, 3 remote and
        // 2 local gives a picker limit of 6, with the 2 local paths preselected.
        int maxImgSiez = maxSiez - getUrlImgNum();
        if (maxImgSiez <= 0) {
            ToastUtil.show("可选择图片数量已达到上限!");
            return;
        }
        Intent intent = new Intent(activity, MultiImageSelectorActivity.class);
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA, true);
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, maxImgSiez);
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_MODE, MultiImageSelectorActivity.MODE_MULTI);
        ArrayList<String> values = new ArrayList<>();
        // Copied into an ArrayList because putStringArrayListExtra only accepts ArrayList.
        values.addAll(adapter.getViewList());
        intent.putStringArrayListExtra(MultiImageSelectorActivity.EXTRA_DEFAULT_SELECTED_LIST, values);
        // Request code 20 must match the check in result().
        fragment.startActivityForResult(intent, 20);
    }

    public int getItemCount() {
        return adapter.getItemCount();
    }

    public void uploadImgs() {
        // The count covers both remote and local items.
        if (adapter.getItemCount() < minSiez) {
            ToastUtil.show("必须上传至少" + minSiez + "张图片");
        } else {
            uploadImgList();
        }
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    //一次性上传多张图片
    private void uploadImgList() {
        // imgs is recreated before getUpFileMap appends to it, so each upload starts empty.
        imgs = new StringBuffer();
        // getUpFileMap appends remote URLs to imgs as it goes, so imgs has to be reset before this
        // call.
        HashMap<String, File> fileMap = getUpFileMap();
        // With no local files, imgs already holds every remote URL and the Runnable runs at once,
        // without a request.
        if (fileMap.size() == 0) {//全部都是网络图片, 不需要上传
            if (runnable != null) {
                runnable.run();
            }
            return;
        }

        //一次性上传
        HashMap<String, String> map = new HashMap<>();
        map.put("uid", SharedUtil.getUserId());
        map.put("goods_id", goods_id);
        GsonHttpUtil.addUpload("http://api-host.example/api.php?c=Api&a=uploadImg",
                map, fileMap,
                new OnSuccessListener<UpLoadImgBean>() {
                    @Override
                    public void onSuccess(UpLoadImgBean bean) {
                        // Retcode 1 means success. The returned paths are appended after the
                        // remote URLs that getUpFileMap already added.
                        if (bean.getRetcode() == 1) {
                            List<UpLoadImgBean.UpLoadImgEntity.ImgsEntity> imgList = bean.getData().getImgs();
                            for (int i = 0; i < imgList.size(); i++) {
                                UpLoadImgBean.UpLoadImgEntity.ImgsEntity entity = imgList.get(i);
                                addImg(entity.getPath());
                            }
                            if (runnable != null) {
                                runnable.run();
                            }
                        } else {
                            // On any other retcode the Runnable does not run, and imgs keeps only
                            // the remote URLs.
                            Toast.makeText(Assistant.getContext(), bean.getRetmsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new GsonHttpUtil.OnErrorListener() {
                    @Override
                    public void onError(String error) {
                        // After a network error imgs is empty, so getImgs returns an empty string.
                        imgs = new StringBuffer();
                        ToastUtil.toastWifi();
                    }
                });
    }


    /**
     * Comma-terminated list of image paths, built during uploadImgList and read through getImgs.
     */
    private StringBuffer imgs = new StringBuffer();

    /**
     * Each kept path is followed by a comma, so two paths give "a,b,". Empty values and the
     * literal "null" are dropped. imgs is recreated at the start of each upload in
     * uploadImgList.
     */
    private void addImg(String path) {
        LogUtil.i("qqq", "path: " + path);
        if (!TextUtils.isEmpty(path) && !"null".equals(path))
            this.imgs.append(path).append(",");
    }

    public int getMinSiez() {
        return minSiez;
    }

    public void setMinSiez(int minSiez) {
        this.minSiez = minSiez;
    }

    @NonNull
    private HashMap<String, File> getUpFileMap() {
        // LinkedHashMap keeps the files in grid order. Keys use the grid index, so numbers can be
        // skipped: two remote items followed by one local item give the key "icon2".
        HashMap<String, File> fileMap = new LinkedHashMap<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {//压缩图片
            String filePath = adapter.getItemStrImage(i);
            LogUtil.i("qqq", "filePath: " + filePath);
            if (TextUtils.isEmpty(filePath) || "null".equals(filePath)) {
                LogUtil.i("qqq", "跳过: " + filePath);
                continue;
            }
            //判断是否是网络图片
            if (filePath.indexOf("http") == 0 || filePath.indexOf("http://api-host.example") > -1) {
                //是网络图片 直接加入imgs
                LogUtil.i("qqq", "直接加入imgs: " + filePath);
                // A path that starts with "http", or contains the API host anywhere, counts as
                // already uploaded and is not compressed.
                addImg(filePath);
                continue;
            }
            LogUtil.i("qqq", "压缩图片并加入map: " + filePath);
            //不是网络图片
            File file = BitmapUtil.compressBmpToFile(null, SystemConst.HEAD_DIR,
                    filePath);
            fileMap.put("icon" + i, file);
        }
        return fileMap;
    }

    //逐一上传图片
    private void uploadImg(final int temp) {
        if (temp < adapter.getItemCount()) {
            HashMap<String, String> map = new HashMap<>();
            map.put("uid", SharedUtil.getUserId());
            map.put("goods_id", goods_id);
            File file = BitmapUtil.compressBmpToFile(null, SystemConst.HEAD_DIR,
                    adapter.getItemStrImage(temp));
            HashMap<String, File> fileMap = new HashMap<>();
            fileMap.put("icon", file);
            GsonHttpUtil.addUpload("http://api-host.example/api.php?c=Api&a=uploadImg",
                    map, fileMap,
                    new OnSuccessListener<UpLoadImgBean>() {
                        @Override
                        public void onSuccess(UpLoadImgBean bean) {
                            if (bean.getRetcode() == 1) {
                                UpLoadImgBean.UpLoadImgEntity.ImgsEntity entity = bean.getData().getImgs().get(0);
                                addImg(entity.getPath());

                                uploadImg(temp + 1);
                            } else {
                                Toast.makeText(Assistant.getContext(), bean.getRetmsg(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }, new GsonHttpUtil.OnErrorListener() {
                        @Override
                        public void onError(String error) {
                            imgs = null;
                            ToastUtil.toastWifi();
                        }
                    });
        } else {
            if (runnable != null) {
                runnable.run();
            }
        }
    }


    /**
     * Returns true only for request code 20 with RESULT_OK, so the host knows the result was
     * handled. The picker's list replaces viewList completely, so deselected local paths drop out,
     * and remote entries are left alone.
     */
    public boolean result(int requestCode, int resultCode, Intent data) {
        if (requestCode == 20 && resultCode == Activity.RESULT_OK) {
            // Get the result list of select image paths
            List<String> imgs = data
                    .getStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT);
            adapter.setViewList(imgs);
            adapter.notifyDataSetChanged();
            return true;
        }
        return false;
    }

    /**
     * Holds the full list only after a successful upload callback has run; before that it is empty
     * or holds only remote URLs.
     */
    public String getImgs() {
        return imgs.toString();
    }


    /**
     * Replaces the remote list without touching local paths, and needs initSelectPic to have run
     * first.
     */
    public void setImageUrlList(List<MImage> imagePathList) {
        adapter.setUrlList(imagePathList);
        adapter.notifyDataSetChanged();
    }

    @NonNull
    private int getUrlImgNum() {
        // Counts entries across both lists that pass the same remote test as getUpFileMap; local
        // file paths never add to the count.
        int i = 0;
        for (int j = 0; j < adapter.getItemCount(); j++) {
            String filePath = adapter.getItemStrImage(j);
            if (TextUtils.isEmpty(filePath) || "null".equals(filePath)) {
                continue;
            }
            //判断是否是网络图片
            if (filePath.indexOf("http") == 0 || filePath.indexOf("http://api-host.example") > -1) {
                //是网络图片 计数
                i++;
                continue;
            }
        }
        return i;
    }


    public void setImageStringUrlList(List<String> imagePathList) {
        // Wraps each URL string in an MImage, so plain strings can fill the remote list.
        List<MImage> list = new ArrayList<>();
        MImage mImage;
        for (String url : imagePathList) {
            mImage = new MImage();
            mImage.setImage(url);
            list.add(mImage);
        }
        adapter.setUrlList(list);
        adapter.notifyDataSetChanged();
    }

    public boolean isEdit() {
        return adapter.isEdit();
    }

    /**
     * 设置编辑状态
     */
    public void setIsEdit(boolean isEdit) {
        // Refreshes the grid so delete buttons and the add tile follow the new mode at once.
        adapter.setIsEdit(isEdit);
        adapter.notifyDataSetChanged();
    }
}
