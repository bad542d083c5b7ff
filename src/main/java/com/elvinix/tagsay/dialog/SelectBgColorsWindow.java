/*
 * Shows a bottom popup grid of background colours read from the bg_colors resource array. Each
 * grid cell parses its colour string, paints itself with it and gets a darker caption colour based
 * on its position. Tapping a cell or the auto-colour button reports the chosen colour through
 * OnSelectColors and closes the popup, while back closes it without a choice.
 */
package com.elvinix.tagsay.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.CommonAdapter;
import com.elvinix.tagsay.base.ViewHolder;
import com.elvinix.tagsay.view.ColorTextView;
import com.elvinix.tagsay.view.ScrollGridView;

import java.util.Arrays;

public class SelectBgColorsWindow extends PopupWindow implements View.OnClickListener {

    /**
     * Receives the chosen colour as a packed int from Color.parseColor.
     */
    public interface OnSelectColors {
        void onSelect(int color);
    }

    private OnSelectColors mListener;
    private Activity mActivity;

    private View vRootView;
    private ScrollGridView vGridView;

    private CommonAdapter<String> mAdapter;
    private String[] mData;
    /**
     * Caption colours for groups of five cells: positions 0–4 use the first, 5–9 the second, and
     * 10–14 the third.
     */
    private String[] mTextColors = {"#999999", "#666666", "#333333"};

    public SelectBgColorsWindow(Activity context, OnSelectColors listener) {
        super(context);

        mActivity = context;
        mListener = listener;
        // Colour strings in a format Color.parseColor accepts; they drive the grid and the cell
        // captions.
        mData = context.getResources().getStringArray(R.array.bg_colors);

        initViews();

        initValue();

        initEvent();
    }

    private void initViews() {
        vRootView = ((LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).
                inflate(R.layout.layout_dlg_richeditor_bg_colors, null);
        vGridView = (ScrollGridView) vRootView.findViewById(R.id.scrollView);
        initAdapter();
    }

    private void initAdapter() {
        // Each cell is drawn from its colour string, and a string that cannot be parsed is caught
        // and logged.
        mAdapter = new CommonAdapter<String>(mActivity, new int[]{R.layout.layout_richeditor_bg_colors_item}) {

            @Override
            public void convert(ViewHolder helper, String item) {
                ColorTextView view = helper.getView(R.id.ctv_text_color);
                try {
                    int color = Color.parseColor(item);
                    view.setCtvBackgroundColor(color);
                    // indexOf returns the first match, so a repeated colour string takes the
                    // caption colour of its first position.
                    int position = mDatas.indexOf(item);
                    // Integer division groups the cells in fives, so position 7 gives 7 / 5 = 1
                    // and uses the second caption colour.
                    view.setmTitleTextColor(Color.parseColor(mTextColors[position / 5]));
                    view.invalidate();
                    helper.getView(R.id.rl_text_color).setTag(item);
                    // A tap does nothing when no listener is set; otherwise it reports the colour
                    // and closes the popup.
                    helper.setConvertOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(mListener != null){
                                mListener.onSelect(color);
                                dismiss();
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        // Arrays.asList wraps the resource array and keeps its order.
        mAdapter.setDatas(Arrays.asList(mData));
        vGridView.setAdapter(mAdapter);
    }

    private void initValue() {
        this.setContentView(vRootView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // The height comes from a fixed dimension rather than wrapping the grid.
        this.setHeight(mActivity.getResources().getDimensionPixelSize(R.dimen.richeditor_height));
        this.setAnimationStyle(R.style.AnimFade);

        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // A non-null background drawable is set, which popup windows use for outside-touch
        // dismissal.
        BitmapDrawable dw = new BitmapDrawable();
        this.setBackgroundDrawable(dw);

        this.setFocusable(true);
        // Together with focusable, a touch outside the popup dismisses it.
        this.setOutsideTouchable(true);
    }

    private void initEvent() {
        vRootView.findViewById(R.id.tv_back).setOnClickListener(this);
        vRootView.findViewById(R.id.tv_auto_color).setOnClickListener(this);
    }

    /**
     * Anchors to the activity's decor view at the bottom centre, using the fade animation.
     */
    public void show() {
        showAtLocation(mActivity.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_back:                                   // 取消
                dismiss();
                break;
            case R.id.tv_auto_color:{
                if(mListener != null){
                    // The colour string is taken from the clicked view's tag.
                    int color = Color.parseColor((String) v.getTag());
                    mListener.onSelect(color);
                    dismiss();
                }
                break;
            }
        }
    }
}
