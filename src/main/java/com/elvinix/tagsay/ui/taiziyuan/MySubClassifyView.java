/*
 * Shows a group's items in a dialog whose title field names the group. The dialog and its
 * listeners are built once, on the first call, and are reused afterwards. Each call stores the
 * group position in the title field's tag and loads that group's title from the BaseSubAdapter.
 * When the dialog closes, that tag and the edited text go back to the adapter through
 * onSubDialogDismiss. While the title is empty, the dialog cannot be cancelled, so the user cannot
 * close it by tapping outside.
 */
package com.elvinix.tagsay.ui.taiziyuan;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.utils.StringUtil;
import com.elvinix.tagsay.view.calssifyview.ClassifyView;
import com.elvinix.tagsay.view.calssifyview.adapter.BaseSubAdapter;

public class MySubClassifyView extends ClassifyView {

    public MySubClassifyView(Context context) {
        super(context);
    }

    public MySubClassifyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MySubClassifyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MySubClassifyView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    @Override
    protected void showSubContainer(int position) {
        if (mSubDialog == null) {
            mSubDialog = initSubDialog();
            mSubDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    // Each time the dialog appears, getLocationAndFixHeight measures
                    // mSubRecyclerView against mSubLocation.
                    getLocationAndFixHeight(mSubRecyclerView, mSubLocation);
                }
            });

            mSubDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (mSubRecyclerView.getAdapter() instanceof BaseSubAdapter) {
                        EditText vTitleEdit = (EditText) mSubDialog.findViewById(R.id.edt_title);
                        // The tag set on every show, before mSubDialog.show(), tells the adapter
                        // which group the edited title belongs to.
                        int position = (int) vTitleEdit.getTag();
                        ((BaseSubAdapter) mSubRecyclerView.getAdapter()).onSubDialogDismiss(position, vTitleEdit.getText().toString());
                    }
                }
            });

            EditText vTitleEdit = (EditText) mSubDialog.findViewById(R.id.edt_title);
            vTitleEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty title turns off both back cancel and touch-outside cancel. Typing any
                // text turns them back on.
                if (StringUtil.isEmptyOrNull(s.toString())) {
                    mSubDialog.setCancelable(false);
                    mSubDialog.setCanceledOnTouchOutside(false);
                } else {
                    mSubDialog.setCancelable(true);
                    mSubDialog.setCanceledOnTouchOutside(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
            });
        }

        EditText vTitleEdit = (EditText) mSubDialog.findViewById(R.id.edt_title);
        // The position is stored on the view, so the single shared dismiss listener can tell which
        // group was open.
        vTitleEdit.setTag(position);
        if (mSubRecyclerView.getAdapter() instanceof BaseSubAdapter) {
            String dialogTitle = ((BaseSubAdapter) mSubRecyclerView.getAdapter()).getDialogTitle(position);
            // A null or empty title leaves the field's visibility as it was from the last show.
            vTitleEdit.setText(dialogTitle);
            if (dialogTitle != null && !dialogTitle.isEmpty()) {
                vTitleEdit.setVisibility(VISIBLE);
            }
        } else {
            // Without a BaseSubAdapter there is no title to edit, so the field is hidden.
            vTitleEdit.setVisibility(GONE);
        }
        // Focus is cleared before showing, so the title field does not start focused.
        vTitleEdit.clearFocus();

        mSubDialog.show();
    }
}
