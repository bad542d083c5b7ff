/*
 * Builds the paragraph tab of the rich editor popup: three alignment buttons that act like a radio
 * group, plus four buttons for ordered list, bullet list, superscript and subscript. Each click is
 * forwarded to a RichEditorListener supplied through setListener. For an alignment click, the
 * container and icon of the chosen button are both checked and the other two pairs are cleared.
 * Left alignment is shown as selected from construction, before any click.
 */
package com.elvinix.tagsay.ui.make.richeditor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.view.checkable.CheckableImageView;
import com.elvinix.tagsay.view.checkable.CheckableRelativelayout;

public class ParagraphPager extends FrameLayout implements View.OnClickListener {

    /**
     * Listener supplied by the owning window. While it is null every click is ignored, so neither
     * the editor nor any checked state changes.
     */
    private RichEditorWindow.RichEditorListener mListener;

    private CheckableRelativelayout vAlignLeftRelativelayout;
    private CheckableRelativelayout vAlignCenterRelativelayout;
    private CheckableRelativelayout vAlignRightRelativelayout;
    private CheckableImageView vAlignLeftImageView;
    private CheckableImageView vAlignCenterImageView;
    private CheckableImageView vAlignRightImageView;

    /**
     * initView must run before initValue, because the lookups in initValue search the layout that
     * initView adds as this frame's child.
     */
    public ParagraphPager(Context context) {
        super(context);
        initView();
        initValue();
        initEvent();
    }

    protected void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_richeditor_paragraph, null);
        addView(view);
    }

    /**
     * Finds the three alignment containers and their icons, registers this view as the click
     * handler for all seven buttons, and marks left alignment as the starting choice.
     */
    protected void initValue() {
        vAlignLeftRelativelayout = (CheckableRelativelayout) findViewById(R.id.rl_align_left);
        vAlignLeftImageView = (CheckableImageView) findViewById(R.id.civ_align_left);
        vAlignLeftRelativelayout.setOnClickListener(this);

        vAlignCenterRelativelayout = (CheckableRelativelayout) findViewById(R.id.rl_align_center);
        vAlignCenterImageView = (CheckableImageView) findViewById(R.id.civ_align_center);
        vAlignCenterRelativelayout.setOnClickListener(this);

        vAlignRightRelativelayout = (CheckableRelativelayout) findViewById(R.id.rl_align_right);
        vAlignRightImageView = (CheckableImageView) findViewById(R.id.civ_align_right);
        vAlignRightRelativelayout.setOnClickListener(this);

        // The list and script buttons keep no checked state, so they only need click listeners and
        // no references are stored.
        findViewById(R.id.rl_array).setOnClickListener(this);
        findViewById(R.id.rl_dot_array).setOnClickListener(this);
        findViewById(R.id.rl_supscribe).setOnClickListener(this);
        findViewById(R.id.rl_subscribe).setOnClickListener(this);

        // Container and icon are checked separately, so each alignment case below sets all six
        // views to keep exactly one pair checked.
        vAlignLeftRelativelayout.setChecked(true);
        vAlignLeftImageView.setChecked(true);
    }

    protected void initEvent() {

    }

    @Override
    public void onClick(View v) {
        if (mListener != null) {
            switch (v.getId()) {
                // Example: tapping center from the initial state calls alignCenter, unchecks the
                // left pair and checks the center pair, while right stays unchecked.
                case R.id.rl_align_left:
                    mListener.alignLeft();
                    vAlignLeftRelativelayout.setChecked(true);
                    vAlignCenterRelativelayout.setChecked(false);
                    vAlignRightRelativelayout.setChecked(false);
                    vAlignLeftImageView.setChecked(true);
                    vAlignCenterImageView.setChecked(false);
                    vAlignRightImageView.setChecked(false);

                    break;
                case R.id.rl_align_center:
                    mListener.alignCenter();
                    vAlignLeftRelativelayout.setChecked(false);
                    vAlignCenterRelativelayout.setChecked(true);
                    vAlignRightRelativelayout.setChecked(false);
                    vAlignLeftImageView.setChecked(false);
                    vAlignCenterImageView.setChecked(true);
                    vAlignRightImageView.setChecked(false);
                    break;
                case R.id.rl_align_right:
                    mListener.alignRight();
                    vAlignLeftRelativelayout.setChecked(false);
                    vAlignCenterRelativelayout.setChecked(false);
                    vAlignRightRelativelayout.setChecked(true);
                    vAlignLeftImageView.setChecked(false);
                    vAlignCenterImageView.setChecked(false);
                    vAlignRightImageView.setChecked(true);
                    break;
                // These four cases only forward the action and change no button state.
                case R.id.rl_array:
                    mListener.array();
                    break;
                case R.id.rl_dot_array:
                    mListener.dotArray();
                    break;
                case R.id.rl_supscribe:
                    mListener.supScribe();
                    break;
                case R.id.rl_subscribe:
                    mListener.subScribe();
                    break;
            }
        }
    }


    /**
     * Set from RichEditorWindow's initEvent; the value may be null, which disables every button on
     * this page.
     */
    public void setListener(RichEditorWindow.RichEditorListener listener) {
        this.mListener = listener;
    }
}
