/*
 * Lists the QR codes saved in the local database, each row showing an icon chosen from its
 * content, the remark, a relative time and the raw data. Tapping a row while online passes its
 * data to QRDecodeUtils.decode and then deletes that row from the database; offline, only a toast
 * appears. The header's right button opens the server-side scan history screen. The list reloads
 * in full from the database on start and whenever a RefreshEvent flagged QrcodeListFragment
 * arrives over EventBus.
 */
package com.elvinix.tagsay.qrcodelist;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.BaseFragment;
import com.elvinix.tagsay.base.CommonAdapter;
import com.elvinix.tagsay.base.ViewHolder;
import com.elvinix.tagsay.capture.QRDecodeUtils;
import com.elvinix.tagsay.db.DbUtils;
import com.elvinix.tagsay.event.RefreshEvent;
import com.elvinix.tagsay.http.GsonHttpUtil;
import com.elvinix.tagsay.model.LocalQRCode;
import com.elvinix.tagsay.utils.IntentUtil;
import com.elvinix.tagsay.utils.TimeUtil;
import com.elvinix.tagsay.utils.ToastUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.xutils.view.annotation.ViewInject;

public class QrcodeListFragment extends BaseFragment {
    @ViewInject(R.id.lv_qrcode)
    private ListView lvQrcode;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mLayoutId = R.layout.fragment_qrcode_list;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initView() {

    }

    private CommonAdapter<LocalQRCode> adapter;

    @Override
    protected void initValue() {
        // EventBus throws if the same subscriber registers twice, so this check lets initValue run
        // again without failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        adapter = new CommonAdapter<LocalQRCode>(getActivity(), new int[]{R.layout.layout_qrcode_list_item}) {
            @Override
            public void convert(ViewHolder helper, final LocalQRCode item) {
                // The row icon depends only on the text content, through getQRCodeIco.
                helper.setImageResource(R.id.iv_img, getQRCodeIco(item.getQr_data()));
                helper.setText(R.id.tv_remark, item.getRemark());
                helper.setText(R.id.tv_time, TimeUtil.friendlyTime(item.getCreate_time()));
                helper.setText(R.id.tv_content, item.getQr_data());
                helper.setConvertOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!GsonHttpUtil.isNetworkConnecting()) {
                            ToastUtil.show(R.string.f_nowifi);

                        } else {
                            QRDecodeUtils.decode(getActivity(), item.getQr_data());
                            // decode runs first, while the item still holds its data. The deleted
                            // row stays in the adapter's current list until setData reloads it.
                            DbUtils.getInstance().delObjectById(item);
                        }
                    }
                });
            }
        };
        lvQrcode.setAdapter(adapter);
        // The right header button opens QrcodeListRecordActivity, the server-side history list.
        getBaseActivity().setRightBtnText(R.string.text_qrcode_list_record).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtil.intent(getActivity(), QrcodeListRecordActivity.class);
            }
        });
        setData();
    }

    /**
     * 设置数据
     */
    private void setData() {
        // Reads every LocalQRCode row; the cast is unchecked. An empty table gives an empty list
        // view.
        List<LocalQRCode> list = (List<LocalQRCode>) DbUtils.getInstance().findList(LocalQRCode.class);
        adapter.setDatas(list);
        adapter.notifyDataSetChanged();
    }

    @Subscribe
    public void onEventMainThread(RefreshEvent event) {
        // Only the QrcodeListFragment flag reloads the list; every other flag falls to default and
        // is ignored.
        switch (event.getFlag()) {
            case QrcodeListFragment:
                setData();
                break;
            default:
                break;
        }
    }

    public static int getQRCodeIco(String qrData) {
        int ico = R.drawable.icon_code_text;
        if (qrData != null) {
            if (qrData.indexOf("http://www.qrapp.example/index/jump/") > -1) {
                ico = R.drawable.icon_code_tagsay;
            } else if (qrData.indexOf("mp.weixin.qq.com") > -1) {
                ico = R.drawable.icon_code_wechat;
            } else if (qrData.matches("[a-zA-z]+://[^\\s]*")) {
                ico = R.drawable.icon_code_link;
            } else if (qrData.matches("d{3}-d{8}|d{4}-d{7}")) {
                ico = R.drawable.icon_code_text;
            } else if (qrData.matches("^((d{3,4})|d{3,4}-)?d{7,8}$")) {
                ico = R.drawable.icon_code_text;
            }
        }
        return ico;
    }

    @Override
    protected void initEvent() {
        lvQrcode = (ListView) view.findViewById(R.id.lv_qrcode);

    }
}
