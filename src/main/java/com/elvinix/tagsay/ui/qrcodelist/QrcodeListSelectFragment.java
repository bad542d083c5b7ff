/*
 * Shows every locally stored QR code record from the database in a list with a checkbox on each
 * row. Checked records are kept in a map keyed by id, and tapping a record's image or text area
 * decodes its payload while the network is up. The host activity's right button checks the
 * selection count and asks for confirmation before it may post a refresh event and finish. setData
 * needs the adapter that initValue builds, and the row listeners and the send button read the same
 * selection map.
 */
package com.elvinix.tagsay.ui.qrcodelist;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.BaseFragment;
import com.elvinix.tagsay.base.CommonAdapter;
import com.elvinix.tagsay.base.ViewHolder;
import com.elvinix.tagsay.data.model.LocalQRCode;
import com.elvinix.tagsay.db.DbUtils;
import com.elvinix.tagsay.event.RefreshEvent;
import com.elvinix.tagsay.http.GsonHttpUtil;
import com.elvinix.tagsay.ui.capture.QRDecodeUtils;
import com.elvinix.tagsay.utils.TimeUtil;
import com.elvinix.tagsay.utils.ToastUtil;
import com.elvinix.tagsaytool.dialog.CustomDialogUtils;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ViewInject;

public class QrcodeListSelectFragment extends BaseFragment {

    @ViewInject(R.id.lv_qrcode)
    private ListView       lvQrcode;

    private CommonAdapter<LocalQRCode> adapter;
    /**
     * Checked records keyed by the id turned into a string with + "", so each id is stored once
     * and a second tap on its checkbox removes it. setData does not clear the map, so ids that are
     * still listed stay checked after a reload.
     */
    private HashMap<String, LocalQRCode> mSelectMap = new HashMap<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Set before calling the base implementation so the layout id is already in place when
        // that call runs.
        mLayoutId = R.layout.fragment_qrcode_list;
        return super.onCreateView(inflater, container, savedInstanceState);
    }
    
    @Override
    protected void initView() {
        
    }

    @Override
    protected void initValue() {
        
        // EventBus throws if the same subscriber registers twice, so registration is skipped when
        // this instance is already registered.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }

        adapter = new CommonAdapter<LocalQRCode>(getActivity(), new int[]{R.layout.layout_qrcode_list_item}) {
            @Override
            public void convert(ViewHolder helper, LocalQRCode item) {
                helper.setImageResource(R.id.iv_img, getQRCodeIco(item.getQr_data()));
                helper.setText(R.id.tv_remark, item.getRemark());
                helper.setText(R.id.tv_time, TimeUtil.friendlyTime(item.getCreate_time()));
                helper.setText(R.id.tv_content, item.getQr_data());

                helper.setVisibility(R.id.cb_select, View.VISIBLE);
                // The checkbox state is set from the map on every bind because list rows are
                // recycled; without it a reused row would keep the state of the record it showed
                // before.
                helper.setChecked(R.id.cb_select, mSelectMap.containsKey(item.getId() + ""));
                helper.setOnClickListener(R.id.cb_select, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Flips membership for this record's id. No adapter refresh follows, so
                        // the map is the only state changed here.
                        if (mSelectMap.containsKey(item.getId() + "")) {
                            mSelectMap.remove(item.getId() + "");
                        } else {
                            mSelectMap.put(item.getId() + "", item);
                        }
                    }
                });

                // Shared by the image and the content area. When no network connection is reported
                // it shows a toast and returns before QRDecodeUtils.decode is called.
                View.OnClickListener listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!GsonHttpUtil.isNetworkConnecting()) {
                            ToastUtil.show(R.string.f_nowifi);
                            return;
                        }
                        QRDecodeUtils.decode(getActivity(), item.getQr_data());
                    }
                };
                helper.setOnClickListener(R.id.iv_img, listener);
                helper.setOnClickListener(R.id.rl_content, listener);
            }
        };
        lvQrcode.setAdapter(adapter);
        setData();
        
     
    }

    /**
     * Loads all LocalQRCode rows through DbUtils, hands them to the adapter in place of its
     * previous list, then redraws.
     */
    private void setData() {
        List<LocalQRCode> list = (List<LocalQRCode>) DbUtils.getInstance().findList(LocalQRCode.class);
        adapter.setDatas(list);
        adapter.notifyDataSetChanged();
    }

    /**
     * Picks a list icon from the payload text; null or unmatched text keeps the text icon. Jump
     * links are read by their type segment: from the first occurrence of type, type/ and .html are
     * stripped, so a tail type/9.html leaves 9 and gives the homepage icon. A value of 6 or -1
     * gives the group icon, 10 the campaign icon, and any other value, or a jump link without
     * type, the tagsay icon.
     */
    public static int getQRCodeIco(String content) {
        int icon = R.drawable.icon_code_text;
        if (content != null) {
            if (content.indexOf("http://www.tagsay.com/index/jump/") > -1) {
                // choose the icon by the type segment of the jump link
                if (content.indexOf("type") >= 0) {
                    String type = content.substring(content.indexOf("type")).replace("type/", "").replace(".html", "");
                    switch (type) {
                        case "0":
                            icon = R.drawable.icon_code_tagsay;
                            break;
                        case "1":
                            icon = R.drawable.icon_code_tagsay;
                            break;
                        case "2":
                            icon = R.drawable.icon_code_tagsay;
                            break;
                        case "3":
                            icon = R.drawable.icon_code_tagsay;
                            break;
                        case "4":
                            icon = R.drawable.icon_code_tagsay;
                            break;
                        case "5":
                            icon = R.drawable.icon_code_tagsay;
                            break;
                        case "6":
                        case "-1":
                            icon = R.drawable.icon_group;
                            break;
                        case "7":
                            icon = R.drawable.icon_code_tagsay;
                            break;
                        case "8":
                            icon = R.drawable.icon_code_tagsay;
                            break;
                        case "9":
                            icon = R.drawable.icon_homepage;
                            break;
                        case "10":
                            icon = R.drawable.icon_campaign;
                            break;
                        default:
                            icon = R.drawable.icon_code_tagsay;
                            break;
                    }
                } else {
                    icon = R.drawable.icon_code_tagsay;
                }
            } else if (content.indexOf("mp.weixin.qq.com") > -1) {
                icon = R.drawable.icon_code_wechat;
            } else if (content.matches("[a-zA-z]+://[^\\s]*")) {
                icon = R.drawable.icon_code_link;
            } else if (content.matches("d{3}-d{8}|d{4}-d{7}")) {
            } else if (content.matches("^((d{3,4})|d{3,4}-)?d{7,8}$")) {
            } else {
            }
        }
        return icon;
    }
    
    @Override
    protected void initEvent() {
         // The send button accepts between one and nine checked records; none or more than nine
         // shows a toast and stops. With three checked, the %s in the prompt becomes 3.
         getBaseActivity().setRightBtnText(R.string.f_send).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(mSelectMap.isEmpty()){
                            ToastUtil.show("请选择要发送的内容");
                            return;
                        }
                        
                        if(mSelectMap.keySet().size() > 9){
                            ToastUtil.show("选择数量超过上限");
                            return;
                        }
                        
                        String msg = new String("确定发送这%s条记录吗？");
                        msg = String.format(msg, mSelectMap.keySet().size());
                        CustomDialogUtils.builderAffirmDialog(getThis(), msg, new CustomDialogUtils.OnClickListener() {
                            @Override
                            public boolean onClick(DialogInterface dialog, CustomDialogUtils.Result result, int which) {
                                if(result == CustomDialogUtils.Result.Yes){
                                    // Only the Yes answer goes on. The refresh event and finishing
                                    // the activity depend on isSend, and finish is skipped if the
                                    // fragment is no longer attached.
                                    boolean isSend = false;
                                    for(String item : mSelectMap.keySet()){
                                    }
                                    if(isSend){
                                        EventBus.getDefault().post(new RefreshEvent(RefreshEvent.Flag.IM_SELECT_CARD_SEND));
                                        if(getActivity() != null){
                                            getActivity().finish();
                                        }
                                    }
                                }
                                return true;
                            }
                        });
                        // Runs right after the dialog is shown, before the user answers, reloading
                        // the list from the database.
                        setData();
                    }
                });

    }
}
