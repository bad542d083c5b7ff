/*
 * Top navigation bar view that inflates its own layout and sends clicks on back, close, title and
 * the two right-side views to a single listener. The host sets the title, the right image and the
 * close visibility through setters, and receives each click through onTitleBarClickListener.
 * Without a listener, clicks do nothing.
 */
package com.elvinix.tagsay.ui.multiwindow;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvinix.tagsay.R;

/**
 * 顶部导航栏
 */

public class TitleBar extends LinearLayout implements View.OnClickListener {
    protected View vStatusBar;
    public ImageButton ivBack;
    private TextView tvClose;
    public TextView vTitle;
    public TextView tvRight;
    public ImageView ivRight;
    /**
     * Single receiver for all five click targets; each setOnTitleBarClickListener call replaces
     * it.
     */
    private onTitleBarClickListener onTitleBarClickListener;
    public TitleBar(Context context) {
        super(context);
        init();
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Inflating with attach set to true makes this LinearLayout the parent of the layout's
        // views, so the findViewById calls below search inside it.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_web_tab_title, this, true);
        vStatusBar = findViewById(R.id.status_bar);
        // The status bar spacer is shown only from API 19 up and removed from the layout below
        // that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            vStatusBar.setVisibility(VISIBLE);
        } else {
            vStatusBar.setVisibility(GONE);
        }
        ivBack = (ImageButton) findViewById(R.id.iv_back);
        tvClose = (TextView) findViewById(R.id.tv_close);
        vTitle = (TextView) findViewById(R.id.tv_title);
        tvRight = (TextView) findViewById(R.id.tv_right);
        ivRight = (ImageView) findViewById(R.id.iv_right);
        ivBack.setOnClickListener(this);
        tvClose.setOnClickListener(this);
        vTitle.setOnClickListener(this);
        ivRight.setOnClickListener(this);
        tvRight.setOnClickListener(this);
    }

    public void setRightIv(int resId) {
        if (ivRight != null) {
            ivRight.setImageResource(resId);
        }
    }

    public void setTitle(String title) {
        if (vTitle != null) {
            vTitle.setText(title);
        }
    }

    public void setCloseVisibility(int visibility) {
        if (tvClose != null) {
            tvClose.setVisibility(visibility);
        }
    }

    @Override
    public void onClick(View view) {
        // Each id maps to one listener method, and clicks on any other view are ignored.
        if (onTitleBarClickListener != null) {
            switch (view.getId()) {
                case R.id.iv_back:
                    onTitleBarClickListener.onBack();
                    break;
                case R.id.tv_title:
                    onTitleBarClickListener.onClickTitle();
                    break;
                case R.id.iv_right:
                    onTitleBarClickListener.onClickIvRight();
                    break;
                case R.id.tv_right:
                    onTitleBarClickListener.onClickTvRight();
                    break;
                case R.id.tv_close:
                    onTitleBarClickListener.onClose();
                    break;
            }
        }
    }

    public void setOnTitleBarClickListener(final TitleBar.onTitleBarClickListener onTitleBarClickListener) {
        this.onTitleBarClickListener = onTitleBarClickListener;
    }

    /**
     * Each method matches one clickable child that init wires to onClick.
     */
    public interface onTitleBarClickListener {
        void onBack();

        void onClose();

        void onClickTitle();

        void onClickIvRight();

        void onClickTvRight();
    }
}
