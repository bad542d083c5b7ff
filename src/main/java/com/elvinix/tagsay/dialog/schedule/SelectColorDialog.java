/*
 * Lets the user pick one color from the MyMarkedView swatches inside a layout and reports it as an
 * int to the inherited listener on confirm. Tapping a swatch stores its color, and setCheckColor
 * marks the swatches that match it. Cancel closes the dialog without reporting.
 */
package com.elvinix.tagsay.dialog.schedule;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.dialog.BaseDialog;
import com.elvinix.tagsay.view.MyMarkedView;

/**
 * 选择颜色
 */

public class SelectColorDialog extends BaseDialog implements View.OnClickListener
{

    private LinearLayout vColorsLayout;
    /**
     * Zero stands for "nothing chosen yet". While it is zero, initView takes the color of the
     * first swatch it finds as the default.
     */
    private int color = 0x00000000;

    private View vCancel;
    private View vSureView;

    public SelectColorDialog(Context context)
    {
        super(context);
    }

    /**
     * Color.parseColor throws IllegalArgumentException for text it cannot parse. If the layout has
     * not been found yet, only the value is stored and no swatch marks change.
     */
    public void setColor(String color)
    {
        this.color = Color.parseColor(color);
        setCheckColor();
    }

    @Override
    protected void initView()
    {
        setContentView(R.layout.dlg_select_color);

        vColorsLayout = (LinearLayout) findViewById(R.id.ly_colors);
        if (vColorsLayout != null && vColorsLayout.getChildCount() > 0)
        {
            int size = vColorsLayout.getChildCount();
            for (int i = 0; i < size; i++)
            {
                View view = vColorsLayout.getChildAt(i);
                if (view instanceof MyMarkedView)
                {
                    view.setOnClickListener(this);
                    //默认选中
                    if (color == 0x00000000)
                    {
                        color = ((MyMarkedView) view).getMarkedColor();
                    }
                }
            }

        }
        vCancel = findViewById(R.id.cancel);
        vSureView = findViewById(R.id.sure);
    }

    @Override
    protected void initEvent()
    {
        vSureView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (mListener != null)
                {
                    // Reports whatever color holds at confirm time: the last tapped swatch, the
                    // value from setColor, or the first-swatch default.
                    mListener.onSure(color);
                }
                dismiss();
            }
        });
        vCancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dismiss();
            }
        });
    }

    private void setCheckColor()
    {
        if (vColorsLayout != null && vColorsLayout.getChildCount() > 0)
        {
            int size = vColorsLayout.getChildCount();
            for (int i = 0; i < size; i++)
            {
                View view = vColorsLayout.getChildAt(i);
                if (view instanceof MyMarkedView)
                {
                    // A swatch is checked only on an exact int match, alpha included. A color that
                    // matches no swatch leaves every swatch unchecked.
                    if (color == ((MyMarkedView) view).getMarkedColor())
                    {
                        ((MyMarkedView) view).setChecked(true);
                    }
                    else
                    {
                        ((MyMarkedView) view).setChecked(false);
                    }
                }
            }

        }
    }

    @Override
    public void onClick(View v)
    {
        if (v instanceof MyMarkedView)
        {
            color = ((MyMarkedView) v).getMarkedColor();
            setCheckColor();
        }

    }
}
