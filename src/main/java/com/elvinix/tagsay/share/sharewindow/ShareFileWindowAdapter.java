/*
 * Two-cell share grid for a file: position 0 opens the in-app contacts screen with the file's
 * details, and position 1 hands the file to the system share chooser. It builds its own two
 * entries instead of taking a list, and it closes the popup itself without BaseShareAdapter's
 * loading flow.
 */
package com.elvinix.tagsay.share.sharewindow;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.easemob.easeui.utils.EaseUserUtils;
import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.CommonAdapter;
import com.elvinix.tagsay.base.ViewHolder;
import com.elvinix.tagsay.ui.contacts.Share2ContactsActivity;
import com.elvinix.tagsay.utils.IntentUtil;
import com.elvinix.tagsay.utils.StringUtil;
import com.elvinix.tagsay.utils.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ShareFileWindowAdapter extends CommonAdapter<ShareBean> {
    private Activity activity;
    private ShareWindow window;
    private String fileName;
    private String fileType;
    private String fileSize;
    private String filePath;

    public ShareFileWindowAdapter(Activity activity, ShareWindow window, String fileName, String fileType, String fileSize, String filePath) {
        // The base is given null data; setDatas below supplies the two entries whose order the
        // click switch depends on.
        super(activity, null, R.layout.layout_dig_share_item);

        this.activity = activity;
        this.window = window;
        this.fileName = fileName;
        this.fileType = fileType;
        this.fileSize = fileSize;
        this.filePath = filePath;

        List<ShareBean> shareSort = new ArrayList<>();
        shareSort.add(new ShareBean(R.drawable.pic_photo_tagsay_share, mContext.getString(R.string.t_share_tagsay)));
        shareSort.add(new ShareBean(R.drawable.icon_my_territory_normal, mContext.getString(R.string.t_share_system)));
        setDatas(shareSort);
    }

    @Override
    public void convert(final ViewHolder helper, ShareBean item) {
        helper.setText(R.id.tv_share_name, item.getName());
        helper.setImageResource(R.id.iv_share_icon, item.getIcon());

        helper.setConvertOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (helper.getPosition()) {
                    case 0:
                        // Without an IM login it only shows a toast and leaves the popup open.
                        if (!EaseUserUtils.isImLogin()) {
                            ToastUtil.show("IM账号未登录或网络不可用");
                            break;
                        }

                        // Only non-empty fields go into the map, so the contacts screen gets just
                        // the keys that have values; if all four are empty it gets an empty map.
                        HashMap<String, String> map = new HashMap<>();
                        if (!StringUtil.isEmptyOrNull(fileName))
                            map.put("fileName", fileName);

                        if (!StringUtil.isEmptyOrNull(fileType))
                            map.put("fileType", fileType);

                        if (!StringUtil.isEmptyOrNull(fileSize))
                            map.put("fileSize", fileSize);

                        if (!StringUtil.isEmptyOrNull(filePath))
                            map.put("filePath", filePath);

                        IntentUtil.intent(activity, Share2ContactsActivity.class, map);
                        if (window != null && window.isShowing()) {
                            window.dismiss();
                        }
                        break;
                    case 1:
                        Intent shareIntent = new Intent();
                        shareIntent.setAction(Intent.ACTION_SEND);
                        // The path becomes a file URI sent with a wildcard MIME type, so the
                        // chooser lists apps that accept ACTION_SEND for any type.
                        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(filePath)));
                        shareIntent.setType("*/*");
                        activity.startActivity(Intent.createChooser(shareIntent, "分享到"));
                    // Case 1 has no break and falls into default, so the popup closes after the
                    // chooser starts.
                    default:
                        if (window != null && window.isShowing()) {
                            window.dismiss();
                        }
                        break;
                }
            }
        });
    }
}
