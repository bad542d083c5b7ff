/*
 * Option page of the rich editor toolbar: six buttons for save, undo, redo, insert link, insert
 * image and insert images, each forwarded to the matching RichEditorListener method. Clicks are
 * dropped until a listener is set.
 */
package com.elvinix.tagsay.ui.make.richeditor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elvinix.tagsay.R;

public class OptionPager extends FrameLayout implements View.OnClickListener {

    private TextView vSaveTextView;
    private TextView vUndoTextView;
    private TextView vRedoTextView;
    private TextView vInsertLinkView;
    private TextView vInsertImgView;

    private RichEditorWindow.RichEditorListener mListener;

    public OptionPager(Context context) {
        super(context);
        initView();
        initValue();
        initEvent();
    }

    protected void initView() {
        // Inflated without a parent and then added, so the id lookups below resolve inside this
        // page.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_richeditor_option, null);
        addView(view);

        vSaveTextView = (TextView) findViewById(R.id.tv_save);
        vUndoTextView = (TextView) findViewById(R.id.tv_undo);
        vRedoTextView = (TextView) findViewById(R.id.tv_redo);
        vInsertLinkView = (TextView) findViewById(R.id.tv_insert_link);
        vInsertImgView = (TextView) findViewById(R.id.tv_insert_img);
    }

    protected void initValue() {

    }

    protected void initEvent() {
        vSaveTextView.setOnClickListener(this);
        vUndoTextView.setOnClickListener(this);
        vRedoTextView.setOnClickListener(this);
        vInsertLinkView.setOnClickListener(this);
        vInsertImgView.setOnClickListener(this);
        // The multi-image button has no field and is wired by id here, so its id must exist in the
        // inflated layout.
        findViewById(R.id.tv_insert_imgs).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // No listener means every click is ignored; the listener is read at click time, so it can
        // be set after construction.
        if (mListener != null) {
            switch (v.getId()) {
                case R.id.tv_save:
                    mListener.onSave();
                    break;
                case R.id.tv_undo:
                    mListener.onUndo();
                    break;
                case R.id.tv_redo:
                    mListener.onRedo();
                    break;
                case R.id.tv_insert_link:
                    mListener.onInsertLink();
                    break;
                case R.id.tv_insert_img:
                    mListener.onInsertImg();
                    break;
                case R.id.tv_insert_imgs:
                    mListener.onInsertImgs();
                    break;
            }
        }
    }

    /**
     * Replaces the click target; null turns the page back into a no-op.
     */
    public void setListener(RichEditorWindow.RichEditorListener mListener) {
        this.mListener = mListener;
    }
}
