package com.elvinix.tagsay.center;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.data.bean.makes.card.CardEntity;
import com.elvinix.tagsay.base.BaseFragment;
import com.elvinix.tagsay.base.adapter.IDCardGridAdapter;
import com.elvinix.tagsay.data.bean.CardBean;
import com.elvinix.tagsay.data.bean.ObjectBean;
import com.elvinix.tagsay.event.RefreshEvent;
import com.elvinix.tagsay.http.GsonHttpUtil;
import com.elvinix.tagsay.http.listener.OnSuccessListener;
import com.elvinix.tagsay.qrcodeshow.QrcodeMakeActivity;
import com.elvinix.tagsay.qrcodeshow.personage.MakePersomageDetailsActivity;
import com.elvinix.tagsay.utils.IntentUtil;
import com.elvinix.tagsay.utils.SharedUtil;
import com.elvinix.tagsay.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.xutils.view.annotation.ViewInject;

public class SetOpenCardFragment extends BaseFragment {

    @ViewInject(R.id.gv_card)
    private GridView gvCard;

    private List<CardEntity> cardDatas = new ArrayList<>();

    public static boolean isSet = false;       //false表示未设置见面卡
    private String oldCardId = "";              //旧卡ID
    private String curCardId = "";              //当前选中卡Id

    private IDCardGridAdapter adapter = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mLayoutId = R.layout.fragment_set_open_card;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initView() {
        isSet = false;
        getBaseActivity().setRightBtnText(getAsstString(R.string.f_edit));
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        initAdapter();
    }

    @Override
    protected void initValue() {
        requestIdCard();
    }

    @Override
    protected void initEvent() {
        getBaseActivity().getRightBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //没有名片
                if(cardDatas.size() <= 0){
                    ToastUtil.show(getAsstString(R.string.toast_person_card_null));
                    return;
                }

                //设置
                if (isSet){
                    isSet = !isSet;
                    getBaseActivity().setRightBtnText(R.string.f_edit);

                    //更新OpenCard
                    if (!TextUtils.isEmpty(curCardId))
                        requestSetLinkmanCard();
                    
                //编辑
                }else{
                    isSet = !isSet;
                    getBaseActivity().setRightBtnText(R.string.save);
                    adapter.notifyDataSetChanged();
                }
            }
        });

        //item事件
        gvCard.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
                //添加名片
                if (pos == cardDatas.size() - 1) {
                    IntentUtil.intent(getActivity(), QrcodeMakeActivity.class);
                //选择见面卡
                } else if (isSet){
                    //修改cardDatas
                    for (int i = 0; i < cardDatas.size(); i++) {
                        if (i == pos)
                            cardDatas.get(i).setIsSel(true);
                        else
                            cardDatas.get(i).setIsSel(false);
                    }

                    curCardId = cardDatas.get(pos).getId();

                    adapter.notifyDataSetChanged();

                //点击进入名片详情
                }else{
                    IntentUtil.intent(getActivity(), MakePersomageDetailsActivity.class, "id", cardDatas.get(pos).getId());
                }
            }
        });
    }

    private void initAdapter() {
        adapter = new IDCardGridAdapter(getActivity(), cardDatas);
        gvCard.setAdapter(adapter);
    }

    private void requestIdCard() {
        HashMap<String, String> listMap = new HashMap<>();
        listMap.put("uid", SharedUtil.getUserId());

        GsonHttpUtil.addPost("http://www.cardsite.example/api.php?c=Api&a=cardList", listMap, new OnSuccessListener<CardBean>() {
            @Override
            public void onSuccess(CardBean response) {
                if (response.getRetcode() == 1 && response.getData() != null) {
                    if (cardDatas.size() >= 0)
                        cardDatas.clear();

                    //获取列表
                    if (response.getData().getPersonal() != null && response.getData().getPersonal().size() > 0){
                        cardDatas.addAll(response.getData().getPersonal());

                        //未设置 和 设置见面卡
                        for (int i = 0; i < cardDatas.size(); i++) {

                            //见面卡
                            if ("1".equals(cardDatas.get(i).getIs_open())){
                                cardDatas.get(i).setIsSel(true);
                                oldCardId = cardDatas.get(i).getId();
                                curCardId = cardDatas.get(i).getId();
                            }else
                                cardDatas.get(i).setIsSel(false);                                   //默认全部设置未被选中
                        }

                    }

                    adapter.setDatas(cardDatas);
                    adapter.notifyDataSetChanged();
                }else {
                    ToastUtil.show(response.getRetmsg());
                }
            }
        });
    }

    private void requestSetLinkmanCard() {

        HashMap<String, String> listMap = new HashMap<>();
        listMap.put("id", curCardId);
        listMap.put("uid", SharedUtil.getUserId());
        listMap.put("is_open", "1");
        GsonHttpUtil.addPost("http://www.cardsite.example/api.php?c=Api&a=setLinkmanCard", listMap, new OnSuccessListener<ObjectBean>() {
            @Override
            public void onSuccess(ObjectBean response) {
                if (response.getRetcode() == 1 && response.getData() != null) {

                    for (int i = 0; i < cardDatas.size(); i++) {
                        if (oldCardId.equals(cardDatas.get(i).getId()))
                            cardDatas.get(i).setIs_open("0");
                        if (curCardId.equals(cardDatas.get(i).getId()))
                            cardDatas.get(i).setIs_open("1");
                    }
                    adapter.notifyDataSetChanged();

                    //更新旧卡Id
                    oldCardId = curCardId;

                    //通知见面卡已更新
                    EventBus.getDefault().post(new RefreshEvent(RefreshEvent.Flag.UPDATA_OPEN_CARD));
                } else {
                    ToastUtil.show(response.getRetmsg());
                }
            }
        });
    }

    @Subscribe
    public void onEventMainThread(RefreshEvent event){
        switch (event.getFlag()){
            case QrcodeShowFragment:
            case PERSONAGE:
                requestIdCard();
                break;
            default:
                break;
        }
    }

}
