/*
 * Shows a frameless dialog listing the current user's cards, fetched by an HTTP POST that sends
 * the user id. onCreateView inflates the layout, binds the views and starts the request, whose
 * success handler fills the list adapter. Tapping a row hands that card to the item listener and
 * closes the dialog. Confirm closes it and opens the card detail screen, and cancel just closes
 * it. Title, layout and extra content view come from setters that must run before the view is
 * created.
 */
package com.elvinix.tagsay.dialog;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.CommonAdapter;
import com.elvinix.tagsay.base.ViewHolder;
import com.elvinix.tagsay.data.bean.CardListBean;
import com.elvinix.tagsay.http.GsonHttpUtil;
import com.elvinix.tagsay.http.listener.OnSuccessListener;
import com.elvinix.tagsay.ui.make.personage.CardDetailActivity;
import com.elvinix.tagsay.utils.IntentUtil;
import com.elvinix.tagsay.manager.user.UserManger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A layout id passed to the non-default constructor lives only in this instance; when the system
 * recreates the fragment it uses the no-argument constructor, so the default layout is used again.
 */
@SuppressLint("ValidFragment")
public class SelectUserMakeDialog extends DialogFragment implements View.OnClickListener {

    private OnItemClickListener mOnItemClickListener;
    private TextView mTvTitle;
    private int mLayoutId = R.layout.dlg_select_user_make;
    private ListView lvList;
    private Button mBtnCancel, mBtnConfirm;
    private String strTitle;
    private int mInputType = -1;
    private String mEditHint, mEditContent;
    private View contentView;
    private ViewGroup layContent;

    public SelectUserMakeDialog() {
    }

    public SelectUserMakeDialog(int layoutId) {
        mLayoutId = layoutId;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Frameless style with the project's transparent dialog theme, so the inflated layout
        // supplies all of the visible dialog chrome.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.transparent_dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(mLayoutId, null);

        initViews(view);
        initEvent();

        return view;
    }

    /**
     * The title and extra content view are applied only here, so setTitle and setContentView take
     * effect only if called before the view is created. The adapter must exist before setData,
     * because the request's success handler writes into it.
     */
    public void initViews(View view) {
        lvList = ListView.class.cast(view.findViewById(R.id.lv_list));
        mBtnCancel = (Button) view.findViewById(R.id.btn_cancel);
        mBtnConfirm = (Button) view.findViewById(R.id.btn_confirm);
        mTvTitle = (TextView) view.findViewById(R.id.tv_title);
        layContent = (ViewGroup) view.findViewById(R.id.lay_content);
        // An empty or null title keeps whatever text the layout defines.
        if (!TextUtils.isEmpty(strTitle))
            mTvTitle.setText(strTitle);
        // The extra content view is added only when the layout has a lay_content container.
        if (layContent != null && contentView != null)
            layContent.addView(contentView);
        adapter = getAdapter();
        lvList.setAdapter(adapter);
        setData();
    }

    private CommonAdapter<CardListBean.CommonCardEntity> adapter;

    @NonNull
    private CommonAdapter<CardListBean.CommonCardEntity> getAdapter() {
        return new CommonAdapter<CardListBean.CommonCardEntity>(getActivity(), new int[]{R.layout.layout_daialog_select_user_make_item}) {
            @Override
            public void convert(ViewHolder helper, final CardListBean.CommonCardEntity item) {
                // Each row shows the card's head image with rounded corners, a name line and the
                // company.
                helper.setImageByUrlAndRoundCorner(R.id.iv_img, item.getHead_img());

                // Builds the name line as realname, then "|", then nickname: "A" and "B" give
                // "A|B"; an empty realname gives just "B"; an empty nickname gives "A|".
                StringBuffer sb = new StringBuffer();
                if (!TextUtils.isEmpty(item.getRealname())) {
                    sb.append(item.getRealname());
                }
                if (sb.length() > 0)
                    sb.append("|");
                if (!TextUtils.isEmpty(item.getNickname()))
                    sb.append(item.getNickname());

                helper.setText(R.id.tv_name, sb.toString());
                helper.setText(R.id.tv_content, item.getCompany());


                // The click is registered on the whole row view and carries this row's item; the
                // listener runs before the dialog is dismissed.
                helper.setConvertOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnItemClickListener != null)
                            mOnItemClickListener.onClick(SelectUserMakeDialog.this, item);
                        dismiss();
                    }
                });
            }
        };
    }

    public void initEvent() {
        mBtnCancel.setOnClickListener(this);
        mBtnConfirm.setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Set here rather than in onCreate because getDialog() returns the dialog object by this
        // point.
        getDialog().setCanceledOnTouchOutside(false);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel:
                dismiss();
                break;

            case R.id.btn_confirm:
                dismiss();
                // Confirm does not report a selected item; it only opens the card detail screen.
                IntentUtil.intent(getActivity(), CardDetailActivity.class);
                break;

        }
    }

    /**
     * Sends the current user id as "uid"; the list changes only when the reply's retcode is 1.
     */
    private void setData() {
        Map<String, String> map = new HashMap<>();
        map.put("uid", UserManger.getUserId());

        GsonHttpUtil.addPost("http://www.cardapp.example/api.php?c=Api&a=cardList", map, new OnSuccessListener<CardListBean>() {
            @Override
            public void onSuccess(CardListBean bean) {
                if (bean.getRetcode() == 1) {
                    List<CardListBean.CommonCardEntity> list = new ArrayList<>();

                    // A null personal list leaves the new list empty, so the adapter is cleared
                    // rather than left with old rows.
                    if (bean.getData().getPersonal() != null)
                        list.addAll(bean.getData().getPersonal());

                    adapter.setDatas(list);
                    adapter.notifyDataSetChanged();

                    if (list.size() == 0) {
                    }
                }
            }
        });
    }

    /**
     * Gets the dialog and the tapped card; it is called before the dialog dismisses itself.
     */
    public interface OnItemClickListener {
        void onClick(SelectUserMakeDialog dialog, CardListBean.CommonCardEntity item);
    }

    public interface ComfirmListener {
        void onComfirm();
    }

    public String getEditContent() {
        return mEditContent;
    }

    /**
     * Setters that return this allow chaining before show; the edit hint, content and input type
     * are only stored and returned by their getters.
     */
    public SelectUserMakeDialog setEditContent(String mEditContent) {
        this.mEditContent = mEditContent;
        return this;
    }

    public String getEditHint() {
        return mEditHint;
    }

    public SelectUserMakeDialog setEditHint(String strTitleHint) {
        this.mEditHint = strTitleHint;
        return this;
    }

    public String getTitle() {
        return strTitle;
    }

    public SelectUserMakeDialog setTitle(String strTitle) {
        this.strTitle = strTitle;
        return this;
    }

    public int getInputType() {
        return mInputType;
    }

    public SelectUserMakeDialog setInputType(int mInputType) {
        this.mInputType = mInputType;
        return this;
    }

    public OnItemClickListener getOnItemClickListener() {
        return mOnItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public int getLayoutId() {
        return mLayoutId;
    }

    public void setLayoutId(int mLayoutId) {
        this.mLayoutId = mLayoutId;
    }

    public View getContentView() {
        return contentView;
    }

    /**
     * Must be called before the view is created; initViews adds this view to the lay_content
     * container only at that point.
     */
    public void setContentView(View contentView) {
        this.contentView = contentView;
    }
}
