/*
 * Shows the user's cards in one list, personal cards first, then product, then enterprise, and
 * keeps that list in step with the server. setData first fills the list from the local database on
 * a worker thread, then queues postData on the UI thread. postData posts the user id to the card
 * list endpoint and, on success, replaces both the shown list and the cached rows. Each row's
 * text, icon, tap target and delete type come from the entry's type string. A long press offers
 * delete, and a successful delete posts a RefreshEvent that the subscriber turns into another
 * postData call.
 */
package com.elvinix.tagsay.qrcodeshow;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.data.bean.user.UserEntity;
import com.elvinix.tagsay.base.Assistant;
import com.elvinix.tagsay.base.BaseFragment;
import com.elvinix.tagsay.base.CommonAdapter;
import com.elvinix.tagsay.base.ViewHolder;
import com.elvinix.tagsay.data.bean.BaseBean;
import com.elvinix.tagsay.data.bean.CardListBean;
import com.elvinix.tagsay.data.bean.user.LoginBean;
import com.elvinix.tagsay.db.DbUtils;
import com.elvinix.tagsay.event.RefreshEvent;
import com.elvinix.tagsay.http.GsonHttpUtil;
import com.elvinix.tagsay.http.listener.OnSuccessListener;
import com.elvinix.tagsay.model.transform.EntityToEnterpriseTransformList;
import com.elvinix.tagsay.model.transform.EntityToPersonalTransformList;
import com.elvinix.tagsay.model.transform.EntityToProductTransformList;
import com.elvinix.tagsay.qrcodeshow.company.MakeCompanyActivity;
import com.elvinix.tagsay.qrcodeshow.personage.MakePersomageDetailsActivity;
import com.elvinix.tagsay.qrcodeshow.product.MakeProductActivity;
import com.elvinix.tagsay.utils.IntentUtil;
import com.elvinix.tagsay.utils.LogUtil;
import com.elvinix.tagsay.utils.SharedUtil;
import com.elvinix.tagsay.utils.ToastUtil;
import com.elvinix.tagsaytool.PopBubble;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.xutils.view.annotation.ViewInject;

public class QrcodeShowFragment extends BaseFragment {
    /**
     * Bound through xUtils view injection; initValue sets the adapter on it, so injection has to
     * have happened before then.
     */
    @ViewInject(R.id.lv_list)
    private ListView lvList;

    /**
     * Created in initValue; setData and postData later swap its data for new lists, always on the
     * UI thread.
     */
    private CommonAdapter<CardListBean.CommonCardEntity> adapter;

    /**
     * Login user read from SharedUtil in initValue; getUserName reads its nickname, so it must be
     * assigned before that call.
     */
    UserEntity loginEntity;
    /**
     * Nickname snapshot taken once in initValue and shown after the real name on every personal
     * row; nothing in this class refreshes it.
     */
    private String userName = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout id is assigned before delegating, so it is in place when the base
        // implementation runs.
        mLayoutId = R.layout.fragment_qrcode_show;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initValue() {
        loginEntity = SharedUtil.getUserInfo();
        // Must follow the line above, because getUserName dereferences loginEntity.
        userName = getUserName();
        // EventBus throws when an already registered subscriber registers again, so the check
        // keeps a repeated initValue from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        adapter = new CommonAdapter<CardListBean.CommonCardEntity>(getActivity(), new int[]{R.layout.layout_qrcode_show_item}) {
            @Override
            public void convert(final ViewHolder helper, final CardListBean.CommonCardEntity item) {
                // Type "1" maps to 1 (product) and "2" to 2 (enterprise); any other string, and
                // null, stays 0, so unknown types render as personal cards.
                int type = 0;
                if (item.getType() != null) {
                    if ("1".equals(item.getType())) {
                        type = 1;
                    } else if ("2".equals(item.getType())) {
                        type = 2;
                    } else {
                        type = 0;
                    }
                }
                String strName = "";
                String strContent = "";
                String strType = "";
                String delType = "";
                switch (type) {
                    case 0:
                        //个人名片
                        helper.setImageByUrlAndRoundCorner(R.id.iv_img, item.getHead_img());
                        // Real name, when allowed, is joined to the nickname with "|"; see
                        // initUserName.
                        strName = initUserName(item);
                        strContent = item.getCompany() == null ? "" : item.getCompany();
                        // The separator is added only when both parts are non-empty: company
                        // "Acme" with position "CEO" gives "Acme|CEO", while an empty company with
                        // position "Sales" gives just "Sales".
                        if (!TextUtils.isEmpty(strContent) && !TextUtils.isEmpty(item.getPosition())) {
                            strContent += "|";
                        }
                        strContent += item.getPosition();
                        // Default badge label from a fixed escaped string; a non-empty card_name
                        // replaces it.
                        strType = "\u79c1\u4eba";
                        // Delete type codes "0", "1" and "2" match the row type and are sent as
                        // the type parameter by del.
                        delType = "0";
                        if (!TextUtils.isEmpty(item.getCard_name())) {
                            strType = item.getCard_name();
                        }
                        helper.setConvertOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The personal card editor opens with the item id only when the
                                // network check returns false.
                                if (!ToastUtil.isNoNetworkConnectingShow()) {
                                    IntentUtil.intent(getActivity(), MakePersomageDetailsActivity.class, "id", item.getId());
                                }
                            }
                        });
                        break;
                    case 1:
                        //产品名片
                        helper.setImageResource(R.id.iv_img, R.drawable.pic_photo_default_product);
                        helper.setImageByUrlAndRoundCorner(R.id.iv_img, item.getIcon());
                        strName = item.getName();
                        strType = Assistant.getInstance().getString(R.string.text_make_product);
                        delType = "1";
                        helper.setConvertOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!ToastUtil.isNoNetworkConnectingShow()) {
                                    IntentUtil.intent(getActivity(), MakeProductActivity.class, "id", item.getId());
                                }
                            }
                        });
                        break;
                    case 2:
                        //企业名片
                        helper.setImageResource(R.id.iv_img, R.drawable.pic_photo_default_business);
                        helper.setImageByUrlAndRoundCorner(R.id.iv_img, item.getIcon());
                        strName = item.getName();
                        strType = Assistant.getInstance().getString(R.string.text_make_company);
                        delType = "2";
                        helper.setConvertOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!ToastUtil.isNoNetworkConnectingShow()) {
                                    IntentUtil.intent(getActivity(), MakeCompanyActivity.class, "id", item.getId());
                                }
                            }
                        });
                        break;
                }
                // All three texts are written on every call, with empty strings where a type has
                // no value, so each row shows only its own item's text.
                helper.setText(R.id.tv_name, strName);
                helper.setText(R.id.tv_content, strContent);
                helper.setText(R.id.iv_type, strType);

                // The badge background uses the same type code, through getQRCodeIco.
                helper.setBackgroundResource(R.id.iv_type, getQRCodeIco(type));

                TextView tv_content = helper.getView(R.id.tv_content);
                // Content is hidden when it is blank after trimming, so a personal card with no
                // company or position and any product or enterprise card collapse this line.
                if (tv_content.getText().toString().trim().length() == 0)
                    tv_content.setVisibility(View.GONE);
                else
                    tv_content.setVisibility(View.VISIBLE);

                // Visibility follows whatever text tv_info already holds; convert never writes to
                // it.
                TextView tv_info = helper.getView(R.id.tv_info);
                if (tv_info.getText().toString().trim().length() == 0)
                    tv_info.setVisibility(View.GONE);
                else
                    tv_info.setVisibility(View.VISIBLE);

                // delType is reassigned above, so a final copy is needed for the anonymous
                // listener to capture it.
                final String strDeltype = delType;
                helper.getConvertView().setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        List<String> list = new ArrayList<String>();
                        list.add(getAsstString(R.string.f_del));
                        // The bubble has a single delete entry, and any click on it calls del
                        // without checking the name passed back.
                        PopBubble.pop(helper.getConvertView(), list, new PopBubble.IPopClick() {
                            @Override
                            public void click(View view, String name) {
                               del(item.getId(), strDeltype);
                            }
                        });
                        // Returning true consumes the long press.
                        return true;
                    }
                });
            }
        };
        // The adapter is attached before setData, so the updates that setData posts have a target.
        lvList.setAdapter(adapter);
        setData();
    }

    /**
     * Builds "realname|nickname" when isAppendRealname allows it, else just the nickname; real
     * name R and nickname N give "R|N".
     */
    @NonNull
    private String initUserName(CardListBean.CommonCardEntity item) {
        StringBuffer sb = new StringBuffer();
        if (isAppendRealname(item)) {
            sb.append(item.getRealname()).append("|");
        }
        sb.append(userName);
        return sb.toString();
    }

    /**
     * True only when open_fields is non-null, contains the substring "realname," and the real name
     * is non-empty; the three log lines only record those inputs.
     */
    private boolean isAppendRealname(CardListBean.CommonCardEntity item) {
        boolean result = true;
        LogUtil.i("qqq", "item.getOpen_fields() != null:" + (item.getOpen_fields() != null));
        if (item.getOpen_fields() != null) {
            LogUtil.i("qqq", "item.getOpen_fields().indexOf(\"realname,\"): " + item.getOpen_fields().indexOf("realname,"));
        }
        LogUtil.i("qqq", "item.getRealname(): " + item.getRealname());
        // The match needs the trailing comma: "mobile,realname," finds it at index 7, but a list
        // ending in "realname" gives -1 and hides the real name.
        if (item.getOpen_fields() == null || item.getOpen_fields().indexOf("realname,") <= -1 || TextUtils.isEmpty(item.getRealname())) {
            result = false;
        }
        return result;
    }

    @Override
    protected void initEvent() {
    }

    /**
     * Shows the cached cards at once, then asks the server for fresh ones.
     */
    private void setData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The fragment may have been detached before the thread runs, in which case
                // getActivity returns null and the load is dropped.
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                List<CardListBean.CommonCardEntity> list = new ArrayList<CardListBean.CommonCardEntity>();
                // Each category is read through its own transform and appended in the fixed order
                // personal, product, enterprise; null or empty results are skipped.
                List<CardListBean.CommonCardEntity> personalList = DbUtils.getInstance().findToOutputList(new EntityToPersonalTransformList());
                List<CardListBean.CommonCardEntity> productList = DbUtils.getInstance().findToOutputList(new EntityToProductTransformList());
                List<CardListBean.CommonCardEntity> enterpriseList = DbUtils.getInstance().findToOutputList(new EntityToEnterpriseTransformList());
                if (personalList != null && personalList.size() > 0) {
                    list.addAll(personalList);
                }
                if (productList != null && productList.size() > 0) {
                    list.addAll(productList);
                }
                if (enterpriseList != null && enterpriseList.size() > 0) {
                    list.addAll(enterpriseList);
                }

                // Checked again because the database reads may outlast the fragment.
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                // A separate copy is handed to the UI thread, so the worker's list is never shared
                // with the adapter.
                final List<CardListBean.CommonCardEntity> list2 = new ArrayList<CardListBean.CommonCardEntity>(list);
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter.setDatas(list2);
                        adapter.notifyDataSetChanged();
                    }
                });

                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                // Posted after the cached update on the same UI queue, so the cached list is shown
                // before the network request starts.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        postData();
                    }
                });
            }
        }).start();
    }

    /**
     * Posts the user id and, on retcode 1, rebuilds the list from the response's three categories;
     * any other retcode leaves the list and cache untouched.
     */
    private void postData() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("uid", SharedUtil.getUserId());
        GsonHttpUtil.addPost("http://api.cardapp.example/api.php?c=Api&a=cardList", map, new OnSuccessListener<CardListBean>() {
            @Override
            public void onSuccess(final CardListBean bean) {
                if (bean.getRetcode() == 1) {
                    // Merging and the database writes run on a worker thread rather than inside
                    // the callback.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            List<CardListBean.CommonCardEntity> list = new ArrayList<CardListBean.CommonCardEntity>();
                            List<CardListBean.CommonCardEntity> personalList = bean.getData().getPersonal();
                            List<CardListBean.CommonCardEntity> productList = bean.getData().getProduct();
                            List<CardListBean.CommonCardEntity> enterpriseList = bean.getData().getEnterprise();

                            if (personalList != null && personalList.size() > 0) {
                                list.addAll(personalList);
                            }
                            if (productList != null && productList.size() > 0) {
                                list.addAll(productList);
                            }
                            if (enterpriseList != null && enterpriseList.size() > 0) {
                                list.addAll(enterpriseList);
                            }

                            // The activity is read once into a local, so the null check and the
                            // runOnUiThread call use the same object.
                            final Activity activity = getActivity();
                            if (activity != null && !activity.isFinishing()) {
                                final List<CardListBean.CommonCardEntity> list2 = new ArrayList<CardListBean.CommonCardEntity>(list);
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        adapter.setDatas(list2);
                                        adapter.notifyDataSetChanged();
                                    }
                                });
                            }

                            // Each category's cached rows are replaced with the server copy after
                            // the UI update is queued; the next setData reads these rows.
                            DbUtils.getInstance().delAndInsert(personalList, new EntityToPersonalTransformList());
                            DbUtils.getInstance().delAndInsert(productList, new EntityToProductTransformList());
                            DbUtils.getInstance().delAndInsert(enterpriseList, new EntityToEnterpriseTransformList());
                        }
                    }).start();

                }
            }
        });
    }

    /**
     * Only these four flags trigger a server reload, and other flags are ignored; del posts
     * PERSONAGE, which lands here.
     */
    @Subscribe
    public void onEventMainThread(RefreshEvent event) {
        switch (event.getFlag()) {
            case QrcodeShowFragment:
            case COMPANY:
            case PERSONAGE:
            case PRODUCT:
                postData();
                break;
        }
    }

    /**
     * Maps 1 to the product badge and 2 to the business badge; 0 and any other value keep the
     * personal badge.
     */
    public static int getQRCodeIco(int type) {
        int icon = R.drawable.mark_bg_code_personal;
        switch (type) {
            case 0:
                //个人名片
                break;
            case 1:
                //产品名片
                icon = R.drawable.mark_bg_code_product;
                break;
            case 2:
                //企业名片
                icon = R.drawable.mark_bg_code_business;
                break;
        }
        return icon;
    }

    /**
     * Returns the login user's nickname as a string; loginEntity must already be set.
     */
    public String getUserName() {
        StringBuffer sb = new StringBuffer();
        sb.append(loginEntity.getNickname());
        return sb.toString();
    }

    /**
     * 删除名片
     * @param id
     * @param type
     */
    private void del(String id, String type) {
        // Sends card id, user id and the type code "0", "1" or "2"; on retcode 1 it posts a
        // PERSONAGE refresh whatever the card type, which reloads the whole list, and otherwise
        // shows the server message.
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        map.put("uid", SharedUtil.getUserId());
        map.put("type", type);
        GsonHttpUtil.addPost("http://api.cardapp.example/api.php?c=Api&a=delCard", map, new OnSuccessListener<BaseBean>() {
            @Override
            public void onSuccess(BaseBean bean) {
                if(bean.getRetcode()==1){
                    EventBus.getDefault().post(new RefreshEvent(RefreshEvent.Flag.PERSONAGE));
                }else{
                    ToastUtil.show(bean.getRetmsg());
                }
            }
        });
    }
}
