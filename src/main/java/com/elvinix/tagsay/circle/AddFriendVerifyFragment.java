/*
 * Collects the verification message for a friend request. It prefills the editor with a greeting
 * that holds the user's real name or nickname, shows how many characters remain under num and cuts
 * input beyond that limit. On Next it passes linkman_uid and card_id, read from the host intent in
 * initValue, together with the trimmed message to AddFriendSortActivity as intent extras.
 */
package com.elvinix.tagsay.circle;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.BaseFragment;
import com.elvinix.tagsay.bean.LoginBean;
import com.elvinix.tagsay.utils.IntentUtil;
import com.elvinix.tagsay.utils.LogUtil;
import com.elvinix.tagsay.utils.SharedUtil;

import java.util.HashMap;

import org.xutils.view.annotation.ViewInject;

public class AddFriendVerifyFragment extends BaseFragment implements  View.OnClickListener{
    @ViewInject(R.id.btn_next)
    private Button btnNext;

    @ViewInject(R.id.edt_friend_verify_cont)
    private EditText edtFriendVerifyCont;

    @ViewInject(R.id.tv_input_num)
    private TextView tvInputNum;

    private String linkmanUid = "";
    private String cardId = "";
    /**
     * Real name if set, otherwise nickname, otherwise "".
     */
    private String name = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mLayoutId = R.layout.fragment_add_friend_verify;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initView() {
        if (SharedUtil.getUserInfo(getActivity()) != null) {
            LoginBean.LoginEntity loginEntity = SharedUtil.getUserInfo(getActivity());
            if (!TextUtils.isEmpty(loginEntity.getRealname())) {
                name = loginEntity.getRealname();
            } else if (!TextUtils.isEmpty(loginEntity.getNickname())) {
                name = loginEntity.getNickname();
            }
        }

        // The prefilled text is the first hint, then the name, then the second hint.
        edtFriendVerifyCont.setText(getAsstString(R.string.edt_hint_verity_01) + name + getAsstString(R.string.edt_hint_verity_02));
        // The cursor goes to the trimmed length, which never exceeds the full length, so the index
        // stays in range.
        edtFriendVerifyCont.setSelection(edtFriendVerifyCont.getText().toString().trim().length());
        // Remaining count is num minus the trimmed length. For example, 10 prefilled characters
        // give 25 - 10 = 15.
        tvInputNum.setText(getAsstString(R.string.t_word_limit01) + (num - edtFriendVerifyCont.getText().toString().trim().length()) + getAsstString(R.string.t_word_limit02));
    }

    @Override
    protected void initValue() {
        if (!TextUtils.isEmpty(getActivity().getIntent().getStringExtra("linkman_uid"))) {
            linkmanUid = getActivity().getIntent().getStringExtra("linkman_uid");
        }
        if (!TextUtils.isEmpty(getActivity().getIntent().getStringExtra("card_id"))) {
            cardId = getActivity().getIntent().getStringExtra("card_id");
        }

        LogUtil.e("initValue", "linkmanUid:"+linkmanUid +"  cardId:"+cardId);
    }

    @Override
    protected void initEvent() {
        btnNext.setOnClickListener(this);
        edtFriendVerifyCont.addTextChangedListener(new TextWatcher() {

            private CharSequence temp;
            private int selectionStart;
            private int selectionEnd;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps the new text so afterTextChanged can test its length.
                temp = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The count uses the untrimmed length and can show a negative number before the
                // excess is removed.
                int number = num - s.length();
                tvInputNum.setText(getAsstString(R.string.t_word_limit01) + number + getAsstString(R.string.t_word_limit02));
                selectionStart = edtFriendVerifyCont.getSelectionStart();
                selectionEnd = edtFriendVerifyCont.getSelectionEnd();
                // Over the limit, the character just before the cursor is removed. For example,
                // typing a 26th character at the end gives selectionStart 26, so delete(25, 26)
                // drops it and the cursor is restored to 25.
                if (temp.length() > num) {
                    s.delete(selectionStart - 1, selectionEnd);
                    int tempSelection = selectionStart - 1;
                    edtFriendVerifyCont.setText(s);
                    edtFriendVerifyCont.setSelection(tempSelection);//恢复光标位置
                }
            }
        });
    }
    /**
     * Maximum message length, used both by the counter and by the cut in afterTextChanged.
     */
    int num = 25;
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_next:
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("linkman_uid", linkmanUid);
                map.put("card_id", cardId);
                // The message is added only when its trimmed text is non-empty; otherwise the sort
                // step keeps verifyContent as "".
                if (!TextUtils.isEmpty(edtFriendVerifyCont.getText().toString().trim())) {
                    map.put("verify_content", edtFriendVerifyCont.getText().toString().trim());
                }
                // The map keys match the extras AddFriendSortFragment reads from its intent.
                IntentUtil.intent(getActivity(), AddFriendSortActivity.class, map);
                break;
        }
    }
}
