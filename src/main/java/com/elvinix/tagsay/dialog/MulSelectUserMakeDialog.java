/*
 * Shows the signed-in user's makes in a list and lets the user tick several of them, then hands
 * the ticked items to an OnSelectListener. The constructor wires views, state and click handlers;
 * show() starts the load through MakesManager, and its callback fills the adapter or dismisses the
 * dialog with a toast on failure. mSelectMap is the single record of the selection: item clicks
 * and setSelects write it, convert reads it to draw check marks, and onSure turns it into the list
 * passed out.
 */
package com.elvinix.tagsay.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.CommonAdapter;
import com.elvinix.tagsay.base.ViewHolder;
import com.elvinix.tagsay.data.bean.activity.ActivityEntity;
import com.elvinix.tagsay.data.bean.makes.GraphicEntity;
import com.elvinix.tagsay.data.bean.makes.MakeAble;
import com.elvinix.tagsay.data.bean.makes.card.CardEntity;
import com.elvinix.tagsay.manager.makes.MakesManager;
import com.elvinix.tagsay.manager.makes.MakesManagerCallback;
import com.elvinix.tagsay.utils.StringUtil;
import com.elvinix.tagsay.utils.TimeUtil;
import com.elvinix.tagsay.utils.ToastUtil;
import com.elvinix.tagsay.utils.UserUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressLint("ValidFragment")
public class MulSelectUserMakeDialog extends Dialog implements View.OnClickListener {

    private ListView lvList;
    private Button mBtnCancel;
    private Button mBtnConfirm;
    private MakesManager mMakesManager;
    /**
     * Selected items keyed by getId(), so two items with the same id count as one selection.
     */
    private HashMap<String,MakeAble> mSelectMap;
    /**
     * Upper bound on mSelectMap size enforced by item clicks; a value of 1 switches clicks to
     * replace-the-selection mode.
     */
    private int mMaxSelect=10;
    /**
     * When true, getCount reports one extra row past the data, which the adapter renders as the
     * "add" footer.
     */
    private boolean mIsShowAddMore = false;
    /**
     * When true, each newly added selection immediately triggers onSure.
     */
    private boolean mIsAutoClose = false;

    private OnSelectListener mOnSelectListener;
    private CommonAdapter<Object> mAdapter;

    /**
     * Order matters: initViews builds the adapter, initValues creates mSelectMap, which convert
     * and the click handler need, and initEvent must run after the views are found.
     */
    public MulSelectUserMakeDialog(Context context ) {
        super(context, R.style.custom_dialog);
        setContentView(R.layout.dlg_mul_select_user_make);
        initViews();
        initValues();
        initEvent();
    }

    public void initViews() {
        setCanceledOnTouchOutside(false);
        lvList = (ListView) findViewById(R.id.lv_list);
        mBtnCancel = (Button) findViewById(R.id.btn_cancel);
        mBtnConfirm = (Button) findViewById(R.id.btn_confirm);
        mAdapter = getmAdapter();
        lvList.setAdapter(mAdapter);
    }

    private void initValues(){
        mSelectMap = new HashMap<>();
        // The result arrives after show() calls getAllData; the list is copied into a List<Object>
        // because the adapter also holds String group headers.
        mMakesManager = new MakesManager(new MakesManagerCallback() {
            @Override
            public void onGetMakeslist(List<MakeAble> makes) {
                List<Object> data = new ArrayList<>();
                data.addAll(makes);

                MulSelectUserMakeDialog.this.setData(data);
            }

            @Override
            public void onGetMakesFail(String strMsg) {
                ToastUtil.show(strMsg);
                // A failed load closes the dialog, since there is nothing to choose from.
                dismiss();
            }
        });
    }

    /**
     * The layout array index is the view type returned by getItemViewType: 0 card, 1 home, 2
     * graphic, 3 activity, 4 reprint, 5 add-footer, 6 group header.
     */
    private CommonAdapter<Object> getmAdapter(){
        return new CommonAdapter<Object>(getContext(), new int[]{
                R.layout.layout_item_make_personal,
                R.layout.layout_item_make_home,
                R.layout.layout_item_make_graphic,
                R.layout.layout_item_make_activity,
                R.layout.layout_item_make_reprint,
                R.layout.layout_item_make_add_blue,// 最后一项"添加"项
                R.layout.layout_contact_title2_item // 分组
        }) {
            @Override
            public int getItemViewType(int position) {
                int typeCount = -1;

                // A position past the data can only be the extra footer row added by getCount; for
                // example, with 3 items and the footer shown, position 3 gets type 5.
                if (position >= mDatas.size()) {
                    typeCount = 5;

                }  else {
                    Object item = this.getItem(position);
                    if (item instanceof CardEntity) {
                        typeCount = 0;

                    } else if (item instanceof GraphicEntity) {
                        // Reprint is checked before graphic, so an article flagged as both uses
                        // the reprint layout.
                        if (((GraphicEntity) item).isReprint()) {
                            typeCount = 4;

                        } else if (((GraphicEntity) item).isGraphic()) {
                            typeCount = 2;

                        } else {
                            // Unrecognised article kinds fall back to the graphic layout instead
                            // of failing.
                            Log.w("MyMakeListFragment", "getItemViewType: 未知的文章类型");
                            typeCount = 2;
                        }
                    } else if (item instanceof ActivityEntity) {
                        typeCount = 3;

                    } else if (item instanceof String) {
                        typeCount = 6;

                    } 
                    else {
                        typeCount = super.getItemViewType(position);
                    }
                }
                return typeCount;
            }

            @Override
            public int getCount() {
                // Before any data arrives the list shows either nothing or only the footer.
                if (mDatas == null) {
                    return mIsShowAddMore ? 1 : 0;
                }
                return super.getCount() + (mIsShowAddMore ? 1 : 0);
            }

            @Override
            public void convert(ViewHolder helper, Object item) {
                // The footer row has no backing item, so it reaches here as null.
                if (item == null) {// 空项 - 显示添加更多
                    helper.setText(R.id.tv_title, R.string.text_activities_diy_contact);
                }
                else if (item instanceof String) {
                    helper.setText(R.id.tv_contact_title, (String) item);

                }
                else {
                    if (item instanceof CardEntity) {
                        CardEntity c = (CardEntity) item;
                        helper.setImageByUrl(R.id.user_icon, c.getHead_img());
                        helper.setText(R.id.user_name, UserUtils.getShowName(c.getNickname(), c.getRealname()));
                        helper.setText(R.id.company, c.getCompany());
                        helper.setText(R.id.position, c.getPosition());
                        if (StringUtil.isEmptyOrNull(c.getCard_name())) {
                            helper.setVisibility(R.id.mark, View.VISIBLE);
                            helper.setText(R.id.mark, "名片");

                        } else {
                            helper.setText(R.id.mark, c.getCard_name());
                        }
                    }
                    else if (item instanceof GraphicEntity) {
                        GraphicEntity g = (GraphicEntity) item;
                        helper.setImageByUrl(R.id.cover, g.getCover());
                        helper.setText(R.id.title, g.getTitle());
                        helper.setText(R.id.time, TimeUtil.toStringDateYMD(g.getCreate_time()));
                    }
                    else if (item instanceof ActivityEntity) {
                        ActivityEntity a = (ActivityEntity) item;
                        helper.setImageByUrl(R.id.cover, a.getCover());
                        helper.setText(R.id.title, a.getTitle());
                        helper.setText(R.id.time, TimeUtil.toFriendStringDate(a.getStart_time()) + "开始");
                        helper.setText(R.id.location, a.getPlace());
                    }

                    // Every row that is neither footer nor header is cast to MakeAble for its id;
                    // the check mark is rebuilt on each bind, so recycled views never keep a stale
                    // tick.
                    if(mSelectMap!=null && mSelectMap.containsKey(((MakeAble) item).getId())){
                        helper.setVisibility(R.id.iv_checked,View.VISIBLE);
                    }else{
                        helper.setVisibility(R.id.iv_checked,View.GONE);
                    }
                }

            }
        };
    }

    public void initEvent() {
        mBtnCancel.setOnClickListener(this);
        mBtnConfirm.setOnClickListener(this);
        lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row id is used as the adapter index; the footer row yields a null item,
                // which selects the add branch below.
                MakeAble item = (MakeAble) mAdapter.getItem((int) id);

                if (item != null) {
                    // A second tap on a selected item removes it; only the tapped row's check mark
                    // is updated, without a full refresh.
                    if(mSelectMap.containsKey(item.getId())){
                        mSelectMap.remove(item.getId());
                        view.findViewById(R.id.iv_checked).setVisibility(View.GONE);
                    }else{
                        if(mSelectMap.size()<mMaxSelect){
                            mSelectMap.put(item.getId(),item);
                            view.findViewById(R.id.iv_checked).setVisibility(View.VISIBLE);

                            if(mIsAutoClose){ // 如果设置了自动关闭，则在选择后直接确认
                                onSure();
                            }

                        }else if(mSelectMap.size()==mMaxSelect && mMaxSelect == 1){
                            mSelectMap.clear();
                            mSelectMap.put(item.getId(),item);
                            mAdapter.notifyDataSetChanged();

                        }else{
                            // At a limit above 1 the tap is refused, e.g. a fourth pick with
                            // mMaxSelect 3 only shows this toast.
                            ToastUtil.show("最多只能选择"+mMaxSelect+"个");
                        }
                    }

                } else { // 点击了项目底部的添加按钮
                    // Footer taps are forwarded only when a listener is set; otherwise they do
                    // nothing.
                    if (mOnSelectListener != null) {
                        mOnSelectListener.onClickDiyItem();

                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        switch (vId) {
            case R.id.btn_cancel://取消
                dismiss();
                break;
            case R.id.btn_confirm://确定
                onSure();
                break;
        }
    }

    /**
     * Does not dismiss the dialog; closing is left to the listener. Without a listener, confirm
     * has no effect.
     */
    private void onSure(){
        // 确认选择
        if(mOnSelectListener != null){
            List<MakeAble> selectMakes = new ArrayList<>();
            // The list follows HashMap iteration order, not the order in which items were tapped.
            for(String key:mSelectMap.keySet()){
                selectMakes.add(mSelectMap.get(key));
            }

            mOnSelectListener.onSelect(selectMakes);
        }
    }

    /**
     * Replaces the whole list; the check marks come from mSelectMap during the rebind.
     */
    private void setData(List<Object> makeAbles){
        mAdapter.setDatas(makeAbles);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 设置已选的项
     */
    public void setSelects(List<MakeAble> makeAbles){
        // Replaces any current selection; null or empty clears it. Rows already on screen are not
        // redrawn here, so the marks appear on the next bind, such as after the load that show()
        // starts.
        if(makeAbles != null && !makeAbles.isEmpty()){
            mSelectMap.clear();
            for (MakeAble m : makeAbles){
                mSelectMap.put(m.getId(),m);
            }
        }else{
            mSelectMap.clear();
        }

    }
    public void setOnSelectListener(MulSelectUserMakeDialog.OnSelectListener onSelectListener){
        mOnSelectListener = onSelectListener;
    }

    public interface OnSelectListener{
        /* 点击了 项目底部的添加自定义按钮项 */
        void onClickDiyItem();

        /* 选择 */
        void onSelect(List<MakeAble> makes);
    }

    /**
     * Lowering the limit below the current count removes nothing; it only blocks further additions
     * until enough are deselected.
     */
    public void setMaxSelect(int maxSelect){
        this.mMaxSelect = maxSelect;
    }

    @Override
    public void show() {
        super.show();
        // Data is requested on every show, so reopening the dialog reloads the list.
        mMakesManager.getAllData(true,true);
    }
}
