/*
 * Wraps a WheelAdapter in the base wheel's text adapter and keeps its own lists of change and
 * scroll listeners. Each overridden notify method runs the base class's notification first. It
 * then calls this package's listeners in the order they were added, passing this wheel.
 */
package com.elvinix.tagsay.view.datatimepicker.wheel;

import android.content.Context;
import android.util.AttributeSet;

import com.view.wheel.adapter.AbstractWheelTextAdapter;

import java.util.LinkedList;
import java.util.List;

/**
 * The pickers' wheel: the app's wheel (com.view.wheel) fed from a WheelAdapter, reporting to this
 * package's listeners.
 */
public class WheelView extends com.view.wheel.WheelView {

    /**
     * There is no remove method, so added listeners stay for the wheel's lifetime.
     */
    private final List<OnWheelChangedListener> changedListeners = new LinkedList<OnWheelChangedListener>();
    private final List<OnWheelScrollListener> scrollListeners = new LinkedList<OnWheelScrollListener>();

    public WheelView(Context context) {
        super(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(final WheelAdapter wheelAdapter) {
        // The wrapper reads the count and the texts from wheelAdapter on each call. A new range
        // needs another setAdapter call, as DatePicker makes for the day wheel.
        setViewAdapter(new AbstractWheelTextAdapter(getContext()) {
            @Override
            public int getItemsCount() {
                return wheelAdapter.getItemsCount();
            }

            @Override
            public CharSequence getItemText(int index) {
                return wheelAdapter.getItem(index);
            }
        });
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changedListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollListeners.add(listener);
    }

    @Override
    protected void notifyChangingListeners(int oldValue, int newValue) {
        // Base listeners hear the change first, then each listener added here.
        super.notifyChangingListeners(oldValue, newValue);
        for (OnWheelChangedListener listener : changedListeners) {
            listener.onChanged(this, oldValue, newValue);
        }
    }

    @Override
    protected void notifyScrollingListenersAboutStart() {
        super.notifyScrollingListenersAboutStart();
        for (OnWheelScrollListener listener : scrollListeners) {
            listener.onScrollingStarted(this);
        }
    }

    @Override
    protected void notifyScrollingListenersAboutEnd() {
        super.notifyScrollingListenersAboutEnd();
        for (OnWheelScrollListener listener : scrollListeners) {
            listener.onScrollingFinished(this);
        }
    }
}
