/*
 * First step of adding a friend. The user edits a verification message, prefilled with a greeting
 * built from their real name or nickname and limited to num characters, while a counter shows how
 * many are left. Pressing next passes the target uid, the card id and the trimmed message to
 * AddFriendSortActivity under the same extra names that AddFriendSortFragment reads.
 */
package com.elvinix.tagsay.ui.circle;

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
import com.elvinix.tagsay.data.bean.user.UserEntity;
import com.elvinix.tagsay.manager.user.UserManger;
import com.elvinix.tagsay.utils.IntentUtil;
import com.elvinix.tagsay.utils.LogUtil;

import java.util.HashMap;

import org.xutils.view.annotation.ViewInject;

public class AddFriendVerifyFragment extends BaseFragment implements View.OnClickListener {

    @ViewInject(R.id.edt_friend_verify_cont)
    private EditText edtFriendVerifyCont;

    @ViewInject(R.id.tv_input_num)
    private TextView tvInputNum;

    @ViewInject(R.id.btn_next)
    private Button btnNext;

    /**
     * These defaults stay empty when the intent lacks the extras, and are forwarded unchanged in
     * that case.
     */
    private String linkmanUid = "";
    private String cardId = "";

    private String name = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        mLayoutId = R.layout.fragment_add_friend_verify;

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initView() {
        // The real name is preferred and the nickname is the fallback; name stays empty if the
        // user is not logged in or both are empty.
        if (UserManger.isLogin()) {
            UserEntity userInfo = UserManger.getInstance().getUserEntity();
            if (!TextUtils.isEmpty(userInfo.getRealname()))
                name = userInfo.getRealname();
            else if (!TextUtils.isEmpty(userInfo.getNickname()))
                name = userInfo.getNickname();
        }
        edtFriendVerifyCont.setText(getString(R.string.edt_hint_verity_01) + name
                + getString(R.string.edt_hint_verity_02));
        // Places the cursor at the end of the trimmed text.
        edtFriendVerifyCont.setSelection(edtFriendVerifyCont.getText().toString()
                .trim().length());
        // Remaining-character count; for example, a 20-character prefill with num at 25 shows 5.
        tvInputNum.setText(getString(R.string.t_word_limit01)
                + (num - edtFriendVerifyCont.getText().toString().trim().length())
                + getString(R.string.t_word_limit02));

    }

    @Override
    protected void initValue() {

        if (!TextUtils.isEmpty(getActivity().getIntent()
                .getStringExtra("linkman_uid")))
            linkmanUid = getActivity().getIntent().getStringExtra("linkman_uid");
        if (!TextUtils.isEmpty(getActivity().getIntent().getStringExtra(
                "card_id")))
            cardId = getActivity().getIntent().getStringExtra("card_id");

        LogUtil.i("initValue", "linkmanUid:" + linkmanUid + "  cardId:" + cardId);

    }

    @Override
    protected void initEvent() {
        btnNext.setOnClickListener(this);
        edtFriendVerifyCont.addTextChangedListener(new TextWatcher() {

            private CharSequence temp;
            private int selectionStart;
            private int selectionEnd;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Keeps the latest text for the length check in afterTextChanged.
                temp = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter here uses the untrimmed length, unlike the trimmed length used in
                // initView.
                int number = num - s.length();
                tvInputNum.setText(getString(R.string.t_word_limit01) + number
                        + getString(R.string.t_word_limit02));
                selectionStart = edtFriendVerifyCont.getSelectionStart();
                selectionEnd = edtFriendVerifyCont.getSelectionEnd();
                // Past the limit, the character just before the cursor is removed and the text is
                // set again. Example: typing a 26th character at the end deletes it, and the
                // watcher runs again for the restored 25-character text and sets the counter to 0.
                if (temp.length() > num) {
                    s.delete(selectionStart - 1, selectionEnd);
                    int tempSelection = selectionStart - 1;
                    edtFriendVerifyCont.setText(s);
                    edtFriendVerifyCont.setSelection(tempSelection);
                }
            }
        });
    }

    /**
     * Maximum length of the verification message, used both by the counter and by the trim in
     * afterTextChanged.
     */
    int num = 25;


    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.btn_next:
                HashMap<String, String> map = new HashMap<>();
                map.put("linkman_uid", linkmanUid);
                map.put("card_id", cardId);
                // verify_content is only added when the trimmed text is non-empty; otherwise the
                // sort fragment keeps its empty default.
                if (!TextUtils.isEmpty(edtFriendVerifyCont.getText().toString()
                        .trim()))
                    map.put("verify_content", edtFriendVerifyCont.getText()
                            .toString().trim());
                IntentUtil.intent(getActivity(), AddFriendSortActivity.class,
                        map);
                break;

        }
    }
}
