/*
 * Shows the current user's QR scan history, fetched from the server by uid. Each row shows a
 * relative time and either its title or, when the title is empty, its raw data. Tapping a row
 * while online decodes that data again. A long press asks for confirmation and deletes that one
 * record; the header's right text asks for confirmation and clears the whole history. Each
 * successful delete fetches the full list again from the server rather than editing the adapter in
 * place.
 */
package com.elvinix.tagsay.qrcodelist;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.BaseFragment;
import com.elvinix.tagsay.base.CommonAdapter;
import com.elvinix.tagsay.base.ViewHolder;
import com.elvinix.tagsay.bean.QRCodeRecordListBean;
import com.elvinix.tagsay.capture.QRDecodeUtils;
import com.elvinix.tagsay.http.GsonHttpUtil;
import com.elvinix.tagsay.http.listener.OnSuccessListener;
import com.elvinix.tagsay.utils.SharedUtil;
import com.elvinix.tagsay.utils.TimeUtil;
import com.elvinix.tagsay.utils.ToastUtil;
import com.elvinix.tagsaytool.dialog.CustomDialogUtils;

import java.util.HashMap;
import java.util.Map;

import org.xutils.view.annotation.ViewInject;

public class QrcodeListRecordFragment extends BaseFragment {
    @ViewInject(R.id.lv_list)
    private ListView lvList;
    private CommonAdapter<QRCodeRecordListBean.QRCodeRecordEntity> adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mLayoutId = R.layout.fragment_qrcode_show_record;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initView() {
        // The request starts here, but its response writes to the adapter created in initValue, so
        // the adapter must already exist when the response arrives.
        setData();
    }

    @Override
    protected void initValue() {
        adapter = new CommonAdapter<QRCodeRecordListBean.QRCodeRecordEntity>(getActivity(), new int[]{R.layout.layout_qrcode_list_record_item}) {
            @Override
            public void convert(ViewHolder helper, final QRCodeRecordListBean.QRCodeRecordEntity item) {
                helper.setText(R.id.tv_time, TimeUtil.friendlyTime(item.getCreate_time()));
                // Example: a row with an empty or null title shows its qr_data instead; a row with
                // any non-empty title shows only the title.
                helper.setText(R.id.tv_content, TextUtils.isEmpty(item.getTitle()) ? item.getQr_data() : item.getTitle());
                helper.setConvertOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!GsonHttpUtil.isNetworkConnecting()) {
                            ToastUtil.networkErrorShow();

                        } else {
                            QRDecodeUtils.decode(getActivity(), item.getQr_data());
                        }
                    }
                });
                // The long press handler is attached to the row's root view, the same view that
                // carries the click listener set above.
                helper.getConvertView().setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        CustomDialogUtils.builderAffirmDialog(getThis(), getAsstString(R.string.text_qrcode_list_record_empty_item_hint), new CustomDialogUtils.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, CustomDialogUtils.Result result, int which) {
                                if (result == CustomDialogUtils.Result.Yes) {
                                    // The dialog's other results do nothing, so nothing is deleted
                                    // unless the user confirms.
                                    delRecord(item.getId());
                                }

                            }
                        });
                        // Returning true consumes the long press, so the view's click handling
                        // does not run when the finger is released.
                        return true;
                    }
                });
            }
        };
        lvList.setAdapter(adapter);
        getBaseActivity().setRightText(R.string.f_empty).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomDialogUtils.builderAffirmDialog(getThis(), getAsstString(R.string.text_qrcode_list_record_empty_hint), new CustomDialogUtils.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, CustomDialogUtils.Result result, int which) {
                        if (result == CustomDialogUtils.Result.Yes) {
                            // null id clears the whole history
                            delRecord(null);
                        }

                    }
                });

            }
        });
    }

    @Override
    protected void initEvent() {
        lvList = (ListView) view.findViewById(R.id.lv_list);
    }

    private void setData() {
        Map<String, String> map = new HashMap<>();
        // uid comes from the stored user id, so the history always belongs to whichever user
        // SharedUtil currently reports.
        map.put("uid", SharedUtil.getUserId());
        GsonHttpUtil.addPost("http://www.qrapp.example/api.php?c=Api&a=getQrHistory", map, new OnSuccessListener<QRCodeRecordListBean>() {
            @Override
            public void onSuccess(QRCodeRecordListBean qrCodeRecordListBean) {
                // A retcode of 1 is treated as success; any other value only shows the server's
                // retmsg, and the list keeps its previous contents.
                if (qrCodeRecordListBean.getRetcode() == 1) {
                    // The data payload is cast to the list entity, so a success response must
                    // carry that shape or the cast throws.
                    QRCodeRecordListBean.QRCodeRecordListEntity data = (QRCodeRecordListBean.QRCodeRecordListEntity) qrCodeRecordListBean.getData();
                    adapter.setDatas(data.getList());
                    adapter.notifyDataSetChanged();
                } else {
                    ToastUtil.show(qrCodeRecordListBean.getRetmsg());
                }
            }
        });
    }

    private void delRecord(String id) {
        Map<String, String> map = new HashMap<>();
        map.put("uid", SharedUtil.getUserId());
        // HashMap accepts a null value, which is how the clear-all path passes a null id here.
        map.put("id", id);
        GsonHttpUtil.addPost("http://www.qrapp.example/api.php?c=Api&a=delQrHistory", map, new OnSuccessListener<QRCodeRecordListBean>() {
            @Override
            public void onSuccess(QRCodeRecordListBean qrCodeRecordListBean) {
                if (qrCodeRecordListBean.getRetcode() == 1) {
                    // After a successful delete the whole history is fetched again, so the list
                    // shows whatever the server holds next.
                    setData();
                } else {
                    ToastUtil.show(qrCodeRecordListBean.getRetmsg());
                }
            }
        });
    }

}
