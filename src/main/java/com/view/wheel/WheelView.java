/*
 * Draws the adapter's texts stacked vertically around currentItem, shifted by scrollingOffset
 * pixels, with a highlight drawable behind the middle row and an optional label to the right of
 * the text. Touch drags feed doScroll, which turns each whole item height of offset into an item
 * change. On release a fling runs through the Scroller in computeScroll, and justify then animates
 * the remaining offset to zero. Changing, scrolling and clicking listeners are notified through
 * protected methods that subclasses may override, and every size here derives from getTextSize,
 * which subclasses may also override.
 */
package com.view.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import com.view.wheel.adapter.AbstractWheelTextAdapter;

import java.util.LinkedList;
import java.util.List;

/**
 * Vertical wheel that shows the adapter's texts around the current item, which sits in the middle
 * band. Dragging or flinging scrolls it; it always settles on an item. A cyclic wheel wraps from
 * the last item to the first and back.
 */
public class WheelView extends View {

    private static final int DEFAULT_VISIBLE_ITEMS = 5;
    /**
     * Milliseconds for each justify animation, including animated setCurrentItem.
     */
    private static final int SCROLL_DURATION = 300;
    /**
     * Pixels between the end of the text column and the label.
     */
    private static final int LABEL_GAP = 8;
    private static final int VALUE_COLOR = 0xFF222222;
    /**
     * Color for rows off the middle; onDraw keeps its RGB and replaces its alpha to fade rows by
     * distance.
     */
    private static final int ITEMS_COLOR = 0xFF888888;

    /**
     * Values of animMode: no animation, a fling played by Scroller.fling, or a fixed-distance
     * scroll from justify or setCurrentItem.
     */
    private static final int MODE_NONE = 0;
    private static final int MODE_FLING = 1;
    private static final int MODE_JUSTIFY = 2;

    protected final List<OnWheelChangedListener> changingListeners = new LinkedList<OnWheelChangedListener>();
    protected final List<OnWheelScrollListener> scrollingListeners = new LinkedList<OnWheelScrollListener>();
    protected final List<OnWheelClickListener> clickingListeners = new LinkedList<OnWheelClickListener>();

    private AbstractWheelTextAdapter adapter;
    private int currentItem;
    private boolean cyclic;
    private int visibleItems = DEFAULT_VISIBLE_ITEMS;
    private float textSize;
    protected String label;

    /**
     * Pixels the rows are shifted from rest, positive towards earlier items; after doScroll its
     * size is always below one item height, and 0 means the current item sits exactly in the
     * middle.
     */
    private int scrollingOffset;
    /**
     * Set between the start and end notifications, so listeners hear each once per scroll however
     * many drags and animations it spans.
     */
    private boolean scrollingPerformed;
    private int animMode = MODE_NONE;
    /**
     * Last Scroller Y read by computeScroll; the Scroller reports positions from 0 while doScroll
     * needs increments.
     */
    private int lastScrollY;
    private float downY;
    private float lastTouchY;
    private boolean dragging;

    private Scroller scroller;
    private VelocityTracker velocityTracker;
    private int touchSlop;
    private int minFlingVelocity;
    private int maxFlingVelocity;

    private TextPaint paint;
    private Drawable centerDrawable;
    /**
     * Text size the cached maxTextWidth was measured at; -1 forces a fresh measure.
     */
    private float maxTextWidthSize = -1;
    private float maxTextWidth;

    public WheelView(Context context) {
        super(context);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        scroller = new Scroller(context);
        ViewConfiguration config = ViewConfiguration.get(context);
        touchSlop = config.getScaledTouchSlop();
        minFlingVelocity = config.getScaledMinimumFlingVelocity();
        maxFlingVelocity = config.getScaledMaximumFlingVelocity();
        // Default of 18sp in pixels; subclasses may answer getTextSize instead, which is what
        // everything here reads.
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics());
        paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextAlign(Paint.Align.CENTER);
        centerDrawable = ContextCompat.getDrawable(context, R.drawable.wheel_val);
        // A background set from XML or by the caller is kept; the default is applied only when
        // none exists.
        if (getBackground() == null) {
            setBackgroundResource(R.drawable.wheel_bg);
        }
    }

    public void setViewAdapter(AbstractWheelTextAdapter viewAdapter) {
        adapter = viewAdapter;
        // The new adapter's texts may be longer, so the cached width is measured again.
        maxTextWidthSize = -1;
        scrollingOffset = 0;
        // The current index is kept when the new adapter still has it, else it moves to the last
        // item, so the wheel never points past the list.
        int count = getItemsCount();
        if (currentItem >= count) {
            currentItem = Math.max(0, count - 1);
        }
        requestLayout();
        invalidate();
    }

    public AbstractWheelTextAdapter getViewAdapter() {
        return adapter;
    }

    public void setCyclic(boolean isCyclic) {
        cyclic = isCyclic;
        invalidate();
    }

    public boolean isCyclic() {
        return cyclic;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    /**
     * An index outside the list wraps on a cyclic wheel (-1 is the last item) and is ignored on
     * any other.
     */
    public void setCurrentItem(int index, boolean animated) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        if (index < 0 || index >= count) {
            if (!cyclic) {
                return;
            }
            index = wrap(index, count);
        }
        if (index == currentItem) {
            return;
        }
        // Without a measured item height the change is applied at once instead of animated.
        if (animated && getItemHeight() > 0) {
            int itemsToScroll = index - currentItem;
            if (cyclic) {
                // The shorter way round, e.g. from 0 to 11 of 12 is one item up.
                int other = count - Math.abs(itemsToScroll);
                if (other < Math.abs(itemsToScroll)) {
                    itemsToScroll = itemsToScroll < 0 ? other : -other;
                }
            }
            startScrolling();
            // Rows move up for forward steps, and the current offset is included so the animation
            // ends at rest, e.g. from item 2 to 4 with 50-pixel rows and offset 0 scrolls -100
            // pixels.
            startAnimation(-itemsToScroll * getItemHeight() - scrollingOffset, MODE_JUSTIFY);
        } else {
            scrollingOffset = 0;
            // Unanimated changes also clear the offset so the new item is drawn centred.
            changeCurrentItem(index);
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    public void addItemClickListener(OnWheelClickListener listener) {
        clickingListeners.add(listener);
    }

    protected void notifyChangingListeners(int oldValue, int newValue) {
        for (OnWheelChangedListener listener : changingListeners) {
            listener.onChanged(this, oldValue, newValue);
        }
    }

    protected void notifyScrollingListenersAboutStart() {
        for (OnWheelScrollListener listener : scrollingListeners) {
            listener.onScrollingStarted(this);
        }
    }

    protected void notifyScrollingListenersAboutEnd() {
        for (OnWheelScrollListener listener : scrollingListeners) {
            listener.onScrollingFinished(this);
        }
    }

    protected void notifyClickListenersAboutClick(int item) {
        for (OnWheelClickListener listener : clickingListeners) {
            listener.onItemClick(this, item);
        }
    }

    /**
     * Text size in pixels.
     */
    protected float getTextSize() {
        return textSize;
    }

    private int getItemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private int getItemHeight() {
        // E.g. a 54-pixel text size gives a 97-pixel row.
        return (int) (getTextSize() * 1.8f);
    }

    private static int wrap(int index, int count) {
        // Java's remainder keeps the sign of the dividend, so -1 % 12 is -1 and gets 12 added to
        // become 11; 25 wraps to 1.
        index %= count;
        return index < 0 ? index + count : index;
    }

    /**
     * Text at an index counted from the first item, wrapped on a cyclic wheel; null past the ends
     * of any other.
     */
    private CharSequence getTextAt(int index) {
        int count = getItemsCount();
        if (count == 0) {
            return null;
        }
        if (index < 0 || index >= count) {
            if (!cyclic) {
                return null;
            }
            index = wrap(index, count);
        }
        return adapter.getItemText(index);
    }

    private void changeCurrentItem(int index) {
        int old = currentItem;
        currentItem = index;
        invalidate();
        // Listeners are told only of real changes.
        if (old != index) {
            notifyChangingListeners(old, index);
        }
    }

    private float getMaxTextWidth() {
        float size = getTextSize();
        // The width is cached per text size, so a subclass changing its size causes a new measure
        // on the next call.
        if (maxTextWidthSize != size) {
            paint.setTextSize(size);
            // Only the text with the most characters is measured, and that width is used for every
            // item; a null or empty adapter gives width 0.
            CharSequence longest = "";
            for (int i = 0; i < getItemsCount(); i++) {
                CharSequence text = adapter.getItemText(i);
                if (text != null && text.length() > longest.length()) {
                    longest = text;
                }
            }
            maxTextWidth = paint.measureText(longest, 0, longest.length());
            maxTextWidthSize = size;
        }
        return maxTextWidth;
    }

    private float getLabelWidth() {
        if (label == null || label.length() == 0) {
            return 0;
        }
        // The paint is shared, so its size is set before each measurement.
        paint.setTextSize(getTextSize());
        return LABEL_GAP + paint.measureText(label);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int itemHeight = getItemHeight();
        // A margin of two thirds of an item height is added, e.g. 100 pixels of text, no label and
        // 54-pixel rows give 136 plus padding.
        int width = (int) Math.ceil(getMaxTextWidth() + getLabelWidth()) + 2 * itemHeight / 3
                + getPaddingLeft() + getPaddingRight();
        // Room for visibleItems rows, e.g. 5 rows of 54 pixels is 270; resolveSize then honours
        // the parent's limits.
        int height = visibleItems * itemHeight + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int itemHeight = getItemHeight();
        if (itemHeight <= 0) {
            return;
        }
        int width = getWidth();
        int centerY = getHeight() / 2;
        if (centerDrawable != null) {
            centerDrawable.setBounds(0, centerY - itemHeight / 2, width, centerY + itemHeight / 2);
            centerDrawable.draw(canvas);
        }

        paint.setTextSize(getTextSize());
        float textWidth = getMaxTextWidth();
        // The text column and label are centred together; textX is the column's middle because the
        // paint aligns text to its centre.
        float blockLeft = (width - textWidth - getLabelWidth()) / 2;
        float textX = blockLeft + textWidth / 2;
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Ascent is negative, so this shift puts the middle of the glyphs on y rather than the
        // baseline.
        float baselineShift = -(fm.ascent + fm.descent) / 2;

        // One row beyond the visible ones is drawn on each side, e.g. 5 visible rows draw offsets
        // -3 to 3, so rows sliding in during a scroll already appear.
        int half = visibleItems / 2 + 1;
        for (int i = -half; i <= half; i++) {
            CharSequence text = getTextAt(currentItem + i);
            // Rows past the ends of a non-cyclic wheel are left blank.
            if (text == null) {
                continue;
            }
            float y = centerY + i * itemHeight + scrollingOffset;
            float distance = Math.abs(y - centerY) / itemHeight;
            if (distance < 0.5f) {
                paint.setColor(VALUE_COLOR);
            } else {
                // Fades by distance in rows with a floor of 20 percent, e.g. with half at 3 a row
                // one away gets alpha 191 and one three away gets 63.
                int alpha = (int) (255 * Math.max(0.2f, 1f - distance / (half + 1)));
                paint.setColor((ITEMS_COLOR & 0x00FFFFFF) | (alpha << 24));
            }
            canvas.drawText(text, 0, text.length(), textX, y + baselineShift, paint);
        }

        if (getLabelWidth() > 0) {
            paint.setColor(VALUE_COLOR);
            // Alignment is switched back afterwards, since the item texts rely on centred drawing.
            paint.setTextAlign(Paint.Align.LEFT);
            canvas.drawText(label, blockLeft + textWidth + LABEL_GAP, centerY + baselineShift, paint);
            paint.setTextAlign(Paint.Align.CENTER);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || getItemsCount() == 0) {
            // Returning false lets a disabled or empty wheel pass the touch on.
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastTouchY = event.getY();
                dragging = false;
                if (animMode != MODE_NONE) {
                    // A touch stops the animation; the drag that follows goes on from here.
                    scroller.forceFinished(true);
                    animMode = MODE_NONE;
                    // scrollingPerformed is still set from the stopped animation, so listeners
                    // hear no second start for this drag.
                    dragging = true;
                }
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;

            case MotionEvent.ACTION_MOVE:
                float y = event.getY();
                if (!dragging && Math.abs(y - downY) > touchSlop) {
                    dragging = true;
                    // Restarting from here keeps the slop distance from being applied as a jump.
                    lastTouchY = y;
                    startScrolling();
                }
                if (dragging) {
                    // Whole pixels only; the fraction stays in lastTouchY for the next move.
                    int delta = (int) (y - lastTouchY);
                    if (delta != 0) {
                        doScroll(delta);
                        lastTouchY += delta;
                    }
                }
                break;

            case MotionEvent.ACTION_UP:
                if (dragging) {
                    velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                    int velocity = (int) velocityTracker.getYVelocity();
                    if (Math.abs(velocity) > minFlingVelocity) {
                        // startAnimation resets lastScrollY to 0 before the fling starts at 0; the
                        // huge bounds let it run until friction ends it or doScroll reports an
                        // edge.
                        startAnimation(0, MODE_FLING);
                        scroller.fling(0, 0, 0, velocity, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
                    } else {
                        justify();
                    }
                } else {
                    // A touch that never moved past the slop counts as a tap.
                    onTap(event.getY());
                }
                releaseVelocityTracker();
                break;

            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    // A cancelled drag still settles on an item; a cancelled tap does nothing.
                    justify();
                }
                releaseVelocityTracker();
                break;
        }
        return true;
    }

    /**
     * A tap on a row above or below the middle makes that row's item current, then the click
     * listeners hear of the tapped item.
     */
    private void onTap(float y) {
        int itemHeight = getItemHeight();
        float distance = y - getHeight() / 2f;
        // Rows are counted from the middle, e.g. a tap at y 10 on a 270-pixel wheel with 54-pixel
        // rows is round(-125 / 54) = -2 rows.
        int items = Math.round(distance / itemHeight);
        int index = currentItem + items;
        int count = getItemsCount();
        if (index < 0 || index >= count) {
            if (!cyclic) {
                return;
            }
            index = wrap(index, count);
        }
        setCurrentItem(index, false);
        // Click listeners hear of the tapped item even when it was already current.
        notifyClickListenersAboutClick(index);
        performClick();
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private void releaseVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    private void startScrolling() {
        // Repeated calls during one scroll notify only once.
        if (!scrollingPerformed) {
            scrollingPerformed = true;
            notifyScrollingListenersAboutStart();
        }
    }

    private void finishScrolling() {
        // Clearing the mode makes computeScroll return at once on later frames.
        animMode = MODE_NONE;
        if (scrollingPerformed) {
            scrollingPerformed = false;
            notifyScrollingListenersAboutEnd();
        }
        invalidate();
    }

    /**
     * Moves the items by delta pixels (down when positive, towards the first item). Each whole
     * item height passed changes the current item. A wheel that is not cyclic stops at its ends;
     * then true is returned.
     */
    private boolean doScroll(int delta) {
        int itemHeight = getItemHeight();
        int count = getItemsCount();
        if (count == 0 || itemHeight <= 0) {
            scrollingOffset = 0;
            return true;
        }
        scrollingOffset += delta;
        // Division truncates towards zero: with 50-pixel rows an offset of 130 moves back 2 items
        // and keeps 30, while -130 moves forward 2 and keeps -30.
        int items = scrollingOffset / itemHeight;
        int pos = currentItem - items;
        boolean atEdge = false;
        if (cyclic) {
            pos = wrap(pos, count);
        } else if (pos < 0) {
            // At an end the current item moves only as far as the list allows.
            items = currentItem;
            pos = 0;
        } else if (pos >= count) {
            items = currentItem - count + 1;
            pos = count - 1;
        }
        scrollingOffset -= items * itemHeight;
        if (!cyclic) {
            // Offset pulling past the first or last item is dropped, so the wheel cannot be
            // dragged beyond its ends.
            if ((pos == 0 && scrollingOffset > 0) || (pos == count - 1 && scrollingOffset < 0)) {
                scrollingOffset = 0;
                atEdge = true;
            }
        }
        if (pos != currentItem) {
            changeCurrentItem(pos);
        } else {
            invalidate();
        }
        return atEdge;
    }

    /**
     * Settles on the nearest item: less than half an item moves back, more moves on.
     */
    private void justify() {
        int itemHeight = getItemHeight();
        int offset = scrollingOffset;
        int distance = -offset;
        // E.g. with 50-pixel rows an offset of 30 finishes with 20 more to the earlier item, 10
        // goes back by -10, and exactly 25 goes back.
        if (offset > itemHeight / 2) {
            distance = itemHeight - offset;
        } else if (offset < -itemHeight / 2) {
            distance = -itemHeight - offset;
        }
        if (distance == 0) {
            // Already at rest, so listeners get their end notification now.
            finishScrolling();
            return;
        }
        startAnimation(distance, MODE_JUSTIFY);
    }

    private void startAnimation(int distance, int mode) {
        lastScrollY = 0;
        animMode = mode;
        if (mode == MODE_JUSTIFY) {
            // A fling is started by the caller after this call; the posted frame runs
            // computeScroll only later.
            scroller.startScroll(0, 0, 0, distance, SCROLL_DURATION);
        }
        ViewCompat.postInvalidateOnAnimation(this);
    }

    @Override
    public void computeScroll() {
        if (animMode == MODE_NONE) {
            return;
        }
        if (scroller.computeScrollOffset()) {
            int y = scroller.getCurrY();
            int delta = y - lastScrollY;
            lastScrollY = y;
            // Reaching an end during a fling stops it early so it does not keep pushing into the
            // edge.
            if (delta != 0 && doScroll(delta) && animMode == MODE_FLING) {
                scroller.forceFinished(true);
            }
        }
        if (!scroller.isFinished()) {
            ViewCompat.postInvalidateOnAnimation(this);
        } else if (animMode == MODE_FLING) {
            // After a fling the offset may sit between rows, so justify settles it on one.
            justify();
        } else {
            finishScrolling();
        }
    }
}
