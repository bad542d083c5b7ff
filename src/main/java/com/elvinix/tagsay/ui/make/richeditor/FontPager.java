/*
 * Font page of the rich editor toolbar: it inflates a panel of seven size buttons, four style
 * toggles and preset plus custom text and background colours, and turns each click into a call on
 * the shared RichEditorListener. Size buttons keep a single checked state that mirrors the chosen
 * size; colour presets carry their colour as a string tag that is parsed on click; the More
 * buttons open colour picker windows built on first use. Until setListener is called, every click
 * is ignored.
 */
package com.elvinix.tagsay.ui.make.richeditor;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.dialog.SelectBgColorsWindow;
import com.elvinix.tagsay.dialog.SelectTextColorsWindow;
import com.elvinix.tagsay.utils.StringUtil;
import com.elvinix.tagsay.view.checkable.CheckableImageView;
import com.elvinix.tagsay.view.checkable.CheckableRelativelayout;
import com.elvinix.tagsay.view.checkable.CheckableTextView;

import java.util.ArrayList;
import java.util.List;

public class FontPager extends FrameLayout implements View.OnClickListener {

    /**
     * Size buttons in order, index 0 to 6 standing for sizes 1 to 7.
     */
    private List<CheckableTextView> vSizes = new ArrayList<>();
    private CheckableRelativelayout vBoldRelativelayout;
    private CheckableImageView vBoldView;
    private CheckableRelativelayout vItalicRelativelayout;
    private CheckableImageView vItalicView;
    private CheckableRelativelayout vUnderlineRelativelayout;
    private CheckableImageView vUnderlineView;
    private CheckableRelativelayout vStrikeThroughRelativelayout;
    private CheckableImageView vStrikeThroughView;

    /**
     * Preset swatches whose tags hold colour strings read by setTextColor and setBgColor.
     */
    private List<CheckableRelativelayout> vTextColors = new ArrayList<>();
    private List<CheckableRelativelayout> vBgColors = new ArrayList<>();
    /**
     * Kept because the colour windows are built with an Activity, not a plain Context.
     */
    private Activity mActivity;
    private SelectTextColorsWindow mSelectTextColorsWindow;
    private SelectBgColorsWindow mSelectBgColorsWindow;

    private RichEditorWindow.RichEditorListener mListener;

    public FontPager(Activity context) {
        super(context);
        mActivity = context;
        initView();
        initValue();
        initEvent();
    }

    protected void initView() {
        // Inflated without a parent and then added, so the findViewById calls below search this
        // layout.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_richeditor_font, null);
        addView(view);

        vSizes.add((CheckableTextView) findViewById(R.id.tv_size_1));
        vSizes.add((CheckableTextView) findViewById(R.id.tv_size_2));
        vSizes.add((CheckableTextView) findViewById(R.id.tv_size_3));
        vSizes.add((CheckableTextView) findViewById(R.id.tv_size_4));
        vSizes.add((CheckableTextView) findViewById(R.id.tv_size_5));
        vSizes.add((CheckableTextView) findViewById(R.id.tv_size_6));
        vSizes.add((CheckableTextView) findViewById(R.id.tv_size_7));
        // Size 5 starts checked, matching index 4.
        vSizes.get(4).setChecked(true);

        // The relative layouts are the click targets for the style toggles.
        vBoldRelativelayout = (CheckableRelativelayout) findViewById(R.id.rl_bold);
        vBoldView = (CheckableImageView) findViewById(R.id.civ_bold);
        vItalicRelativelayout = (CheckableRelativelayout) findViewById(R.id.rl_italic);
        vItalicView = (CheckableImageView) findViewById(R.id.civ_italic);
        vUnderlineRelativelayout = (CheckableRelativelayout) findViewById(R.id.rl_underline);
        vUnderlineView = (CheckableImageView) findViewById(R.id.civ_underline);
        vStrikeThroughRelativelayout = (CheckableRelativelayout) findViewById(R.id.rl_strikethrough);
        vStrikeThroughView = (CheckableImageView) findViewById(R.id.civ_strikethrough);

        vTextColors.add((CheckableRelativelayout) findViewById(R.id.rl_text_color_1));
        vTextColors.add((CheckableRelativelayout) findViewById(R.id.rl_text_color_2));
        vTextColors.add((CheckableRelativelayout) findViewById(R.id.rl_text_color_3));
        vTextColors.add((CheckableRelativelayout) findViewById(R.id.rl_text_color_4));

        vBgColors.add((CheckableRelativelayout) findViewById(R.id.rl_bg_color_1));
        vBgColors.add((CheckableRelativelayout) findViewById(R.id.rl_bg_color_2));
        vBgColors.add((CheckableRelativelayout) findViewById(R.id.rl_bg_color_3));
        vBgColors.add((CheckableRelativelayout) findViewById(R.id.rl_bg_color_4));
    }

    protected void initValue() {

    }

    /**
     * The More buttons are wired by id only, since no field keeps them.
     */
    protected void initEvent() {
        for (int i = 0; i < vSizes.size(); i++) {
            vSizes.get(i).setOnClickListener(this);
        }
        vBoldRelativelayout.setOnClickListener(this);
        vItalicRelativelayout.setOnClickListener(this);
        vUnderlineRelativelayout.setOnClickListener(this);
        vStrikeThroughRelativelayout.setOnClickListener(this);

        for (int i = 0; i < vTextColors.size(); i++) {
            vTextColors.get(i).setOnClickListener(this);
        }
        findViewById(R.id.rl_text_color_more).setOnClickListener(this);

        for (int i = 0; i < vBgColors.size(); i++) {
            vBgColors.get(i).setOnClickListener(this);
        }
        findViewById(R.id.rl_bg_color_more).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // With no listener, clicks do nothing, including opening the colour windows.
        if (mListener != null) {
            switch (v.getId()) {
                // Each size button passes its 1-based position, which setTextSize turns back into
                // a list index.
                case R.id.tv_size_1:
                    setTextSize(1);
                    break;
                case R.id.tv_size_2:
                    setTextSize(2);
                    break;
                case R.id.tv_size_3:
                    setTextSize(3);
                    break;
                case R.id.tv_size_4:
                    setTextSize(4);
                    break;
                case R.id.tv_size_5:
                    setTextSize(5);
                    break;
                case R.id.tv_size_6:
                    setTextSize(6);
                    break;
                case R.id.tv_size_7:
                    setTextSize(7);
                    break;
                case R.id.rl_bold:
                    mListener.bold();
                    break;
                case R.id.rl_italic:
                    mListener.italic();
                    break;
                case R.id.rl_underline:
                    mListener.underling();
                    break;
                case R.id.rl_strikethrough:
                    mListener.strikeThrough();
                    break;
                // All four presets share one path; the colour comes from the clicked view's tag,
                // not its id.
                case R.id.rl_text_color_1:
                case R.id.rl_text_color_2:
                case R.id.rl_text_color_3:
                case R.id.rl_text_color_4:
                    setTextColor(v);
                    break;
                case R.id.rl_text_color_more:
                    showTextColorSelectWindow();
                    break;
                case R.id.rl_bg_color_1:
                case R.id.rl_bg_color_2:
                case R.id.rl_bg_color_3:
                case R.id.rl_bg_color_4:
                    setBgColor(v);
                    break;
                case R.id.rl_bg_color_more:
                    showBgColorSelectWindow();
                    break;
            }
        }
    }

    /**
     * Checks exactly the button for size and unchecks the rest, then notifies the listener; e.g.
     * size 3 checks index 2. A size outside 1 to 7 unchecks every button but is still passed on.
     * Being public, it expects a listener to be set.
     */
    public void setTextSize(int size) {
        for (int i = 0; i < vSizes.size(); i++) {
            if (i == size - 1) {
                vSizes.get(i).setChecked(true);
            } else {
                vSizes.get(i).setChecked(false);
            }
        }
        mListener.setFontSize(size);
    }

    public void setTextColor(View v) {
        // The tag must be a colour string Color.parseColor accepts, such as #RRGGBB; an empty or
        // missing tag does nothing and an unparsable one is logged and skipped.
        String colorStr = (String) v.getTag();
        if (!StringUtil.isEmptyOrNull(colorStr)) {
            try {
                int color = Color.parseColor(colorStr);
                mListener.setFontColor(color);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setBgColor(View v) {
        // Here the parse is not wrapped in a try, so a non-empty tag must be a valid colour
        // string.
        String colorStr = (String) v.getTag();
        if (!StringUtil.isEmptyOrNull(colorStr)) {
            int color = Color.parseColor(colorStr);
            mListener.setBgColor(color);
        }
    }

    /**
     * The window is built once and reused; its callback reads mListener when a colour is picked,
     * so a listener set later is still used.
     */
    private void showTextColorSelectWindow(){
        if (mSelectTextColorsWindow == null){
            mSelectTextColorsWindow = new SelectTextColorsWindow(mActivity, new SelectTextColorsWindow.OnSelectColors() {
                @Override
                public void onSelect(int color) {
                    if (mListener != null){
                        mListener.setFontColor(color);
                    }
                }
            });
        }
        mSelectTextColorsWindow.show();
    }

    /**
     * Same lazily built, reused window as for text colour, reporting through setBgColor.
     */
    private void showBgColorSelectWindow(){
        if (mSelectBgColorsWindow == null){
            mSelectBgColorsWindow = new SelectBgColorsWindow(mActivity, new SelectBgColorsWindow.OnSelectColors() {
                @Override
                public void onSelect(int color) {
                    if (mListener != null){
                        mListener.setBgColor(color);
                    }
                }
            });
        }
        mSelectBgColorsWindow.show();
    }

    /**
     * Replaces the target for all later clicks; passing null makes the page ignore clicks again.
     */
    public void setListener(RichEditorWindow.RichEditorListener mListener) {
        this.mListener = mListener;
    }
}
