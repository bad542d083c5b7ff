/*
 * A CardView that the user can drag vertically, reporting a long vertical drag as a flip and a
 * short touch as a click. onTouchEvent records the card's Y at touch-down in mY and moves the card
 * while the finger travels mostly vertically. On release it either hands the card to
 * onFlipCardListener.onFlip or puts it back at mY. delAnime shrinks the card and slides it upward,
 * then runs a callback; it also turns off touch handling, which nothing in this class turns back
 * on.
 */
package com.elvinix.tagsay.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * 支持上下拖动
 * 重写了onTouchEvent方法，新增手势监听接口
 */
public class FlipCardView extends CardView {

    /**
     * Touch-down point in the card's own coordinates; each move is measured from it.
     */
    private float mDownX;
    private float mDownY;
    /**
     * Card's Y at touch-down, the spot it returns to when a drag does not end in a handled flip.
     */
    private float mY;
    private onFlipCardListener onFlipCardListener;
    /**
     * Cleared by delAnime so a card being removed ignores touches.
     */
    private boolean mIsCanTouch = true;

    public void setOnFlipCardListener(FlipCardView.onFlipCardListener onFlipCardListener) {
        this.onFlipCardListener = onFlipCardListener;
    }

    /**
     * Y values recorded during accepted moves of the current gesture; on release their count
     * decides drag versus tap.
     */
    private List<Float> positionlist = new ArrayList<Float>();

    public FlipCardView(Context context) {
        super(context);
    }

    public FlipCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlipCardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Returning false leaves the gesture unconsumed while the card is being animated away.
        if (!mIsCanTouch) return false;

        // Keeps CardView's default touch behaviour; its result is ignored because this method
        // returns its own answer.
        super.onTouchEvent(event);
        // ACTION_DOWN 手指按下
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            positionlist.clear();// 清空上次记录的位置
            // 获取当前x，y值
            mDownX = event.getX();
            mDownY = event.getY();
            mY = getY();

        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {// ACTION_MOVE
            // 手指移动
            // 获取移动距离
            float moveX = event.getX() - mDownX;
            float moveY = event.getY() - mDownY;

            // 产生滚动的效果
            if (Math.abs(moveY) > Math.abs(moveX)) {
                // Small jitters are ignored: after a down at y 100, a move to 115 gives moveY 15
                // and the card stays, while a move to 130 gives 30 and the card shifts by 30.
                if (Math.abs(moveY) > 20) {
                    setY(getY() + moveY);
                    positionlist.add(getY() + moveY);
                }

            }

            // Returning true here, as for the other actions, keeps the rest of the gesture's
            // events coming to this view.
            return true;
        } else if (event.getAction() == MotionEvent.ACTION_UP) {// ACTION_UP 手指放开
            // A drag that is too short, or whose flip the listener declines, gets no onClick and
            // only falls through to the reset below.
            if (positionlist.size() >= 2 ) {// 记录的位置不少于2个时视为滑动
                // The last recorded Y, measured from mY and ignoring sign, must exceed a quarter of
                // the height. For a card 400 px tall that means more than 100.
                if(Math.abs(positionlist.get(positionlist.size() - 1) - mY) > getHeight()/4)
                    if (onFlipCardListener != null)
                    {
                        // A true result means the listener has taken over the card, so it is left
                        // where the drag put it.
                        if( onFlipCardListener.onFlip(this))
                        {
                            return true;
                        }
                    }
            }else {
                if (onFlipCardListener != null)
                {
                    // The value onClick returns is not used.
                    onFlipCardListener.onClick();
                }
            }
            // These setY calls all run within this one event, so only the final setY(mY) below
            // decides where the card rests.
            for (int i = positionlist.size() - 1; i >= 0; i--) {
                setY(positionlist.get(i));
            }
            {
                setY(mY);// 若滑动距离不足则恢复原位
            }

        }
        return true;
    }

    public void delAnime(Runnable runnable) {
        mIsCanTouch = false;
        PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("scaleX", new float[]{1, 0.01f});
        PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("scaleY", new float[]{1, 0.01f});
        ObjectAnimator scalexy = ObjectAnimator.ofPropertyValuesHolder(this, pvhX, pvhY);
        // Both animations run for 200 ms at once: the card scales from full size to 1 percent
        // while translationY goes from 0 to -1500, moving it 1500 px upward.
        ObjectAnimator scale = ObjectAnimator.ofFloat(this, "translationY", 0, -1500);

        scale.setDuration(200);
        scalexy.setDuration(200);
        scale.start();
        scalexy.start();
        scale.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The callback is tied to the translation animation only; the scaling animation
                // has no listener but has the same duration.
                if (runnable != null) runnable.run();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    public interface onFlipCardListener {
        /**
         * Return true when the flip is handled so the card is not moved back.
         */
        boolean onFlip(FlipCardView view);
        boolean onClick();
    }
}
