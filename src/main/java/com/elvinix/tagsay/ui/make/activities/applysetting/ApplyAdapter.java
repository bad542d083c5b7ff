/*
 * Drives the sign-up settings list: adapter position 0 is a deadline header, the last position is
 * an "add" footer, and each position between maps to mData at index position minus one. The data
 * list is shared with the caller through setData, so the caller must follow its own inserts with
 * notify calls. The header edits mEndTime, in seconds, through a date-time picker built on first
 * use. Item rows can be dragged, except the fixed "姓名" and "手机" text items, and can be deleted in
 * place. onAddnewItem and onItemClick are empty hooks that a subclass overrides to open its own
 * dialogs.
 */
package com.elvinix.tagsay.ui.make.activities.applysetting;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.qqtheme.framework.picker.DateTimePicker;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.data.model.applymodel.ApplyItem;
import com.elvinix.tagsay.data.model.applymodel.CheckItem;
import com.elvinix.tagsay.data.model.applymodel.CheckboxItem;
import com.elvinix.tagsay.data.model.applymodel.RadioItem;
import com.elvinix.tagsay.data.model.applymodel.TextItem;
import com.elvinix.tagsay.data.model.applymodel.TextareaItem;
import com.elvinix.tagsay.ui.home.MoveItemCallback;
import com.elvinix.tagsay.utils.TimeUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import jp.wasabeef.recyclerview.animators.holder.AnimateViewHolder;

/**
 * @describe 报名设置
 */
public class ApplyAdapter extends RecyclerView.Adapter implements MoveItemCallback.ItemTouchHelperListener {

    /**
     * An Activity rather than a plain context, because the date-time picker is built from it.
     */
    private Activity mContext;
    /**
     * Holds the caller's list itself, so removals and moves made here change the caller's data
     * too.
     */
    private List<ApplyItem> mData;
    /**
     * Built on the first header click and then reused, so its initial selection is set only once.
     */
    private DateTimePicker mDeadLinePicker;

    /**
     * Deadline in seconds; 0 means none has been set.
     */
    private long mEndTime = 0;

    public ApplyAdapter(Activity context) {
        mContext = context;
    }

    public void setData(List<ApplyItem> data) {
        mData = data;
    }

    public void setEndTime(long end_time) {
        mEndTime = end_time;
    }

    public long getEndTime() {
        return mEndTime;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for any view type outside 0 to 6, and getItemViewType never returns such a
        // type.
        AnimateViewHolder holder = null;

        // Types 0 and 1 are the header and footer; types 2 to 6 all use ApplyItemViewHolder and
        // differ only in layout.
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_apply_setting_item_header, parent, false);
            holder = new ApplyHeaderViewHolder(view);
        } else if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_apply_setting_item_add, parent, false);
            holder = new ApplyFooterViewHolder(view);
        } else if (viewType == 2) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_apply_setting_item_text_checkbox, parent, false);
            holder = new ApplyItemViewHolder(view);
        } else if (viewType == 3) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_apply_setting_item_text, parent, false);
            holder = new ApplyItemViewHolder(view);
        } else if (viewType == 4) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_apply_setting_item_textarea, parent, false);
            holder = new ApplyItemViewHolder(view);
        } else if (viewType == 5) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_apply_setting_item_radio, parent, false);
            holder = new ApplyItemViewHolder(view);
        } else if (viewType == 6) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_apply_setting_item_checkbox, parent, false);
            holder = new ApplyItemViewHolder(view);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // The header shows mEndTime formatted by TimeUtil, passed in as a decimal string of
        // seconds, and opens the picker when clicked.
        if (holder instanceof ApplyHeaderViewHolder) {
            ((ApplyHeaderViewHolder) holder).vDeadlineTextView.setText(TimeUtil.toStringDate(mEndTime + ""));
            ((ApplyHeaderViewHolder) holder).vDeadlineView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDeadlineDatePicker();
                }
            });
        } else if (holder instanceof ApplyFooterViewHolder) {
            // Listeners are attached on every bind because a recycled holder can be rebound to
            // another position at any time.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onAddnewItem();
                }
            });
        } else if (holder instanceof ApplyItemViewHolder) {
            // Minus one skips the header, so position 1 reads mData[0].
            final ApplyItem item = mData.get(position - 1);
            ((ApplyItemViewHolder) holder).bindData(item);
            // The flag is set in both branches because a recycled holder keeps the value from its
            // previous item; the fixed items are locked so they cannot be dragged.
            if (item instanceof TextItem && ("姓名".equals(item.getName()) || "手机".equals(item.getName()))) {
                ((ApplyItemViewHolder) holder).mIsCanDrag = false;
            } else {
                ((ApplyItemViewHolder) holder).mIsCanDrag = true;
            }
            // Only check-style items open the edit dialog when clicked.
            if (item instanceof CheckItem) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemClick((CheckItem) item);
                    }
                });
            }
            // Some item layouts have no delete view, so the listener is attached only when one
            // exists.
            if (((ApplyItemViewHolder) holder).vDelView != null) {
                ((ApplyItemViewHolder) holder).vDelView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads the position at click time rather than the bound position, so a
                        // row that moved after binding still deletes the right entry.
                        onDelObject(holder.getAdapterPosition());
                    }
                });
            }
        }
    }

    private void showDeadlineDatePicker() {
        // Creates and configures the picker only on the first call; later calls just show it
        // again.
        if (mDeadLinePicker == null) {
            mDeadLinePicker = new DateTimePicker(mContext, 3);
            Calendar calendar = Calendar.getInstance();
            // Calendar months run from 0 to 11, hence the plus one to match the picker's 1-based
            // month.
            mDeadLinePicker.setSelectedItem(
                    calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH) + 1,
                    calendar.get(Calendar.DAY_OF_MONTH),
                    calendar.get(Calendar.HOUR_OF_DAY),
                    calendar.get(Calendar.MINUTE)
            );
            mDeadLinePicker.setTitleText(mContext.getString(R.string.text_activities_deadline_time));
            mDeadLinePicker.setOnDateTimePickListener(new DateTimePicker.OnYearMonthDayTimePickListener() {
                @Override
                public void onDateTimePicked(String year, String month, String day,
                                             String hour, String minute) {
                    // Joins the picked parts into a "year-month-day hour:minute:00" string for
                    // TimeUtil.toDate to parse.
                    String time = year + "-" + month + "-" + day + " " + hour + ":" + minute + ":00";
                    Date date = TimeUtil.toDate(time);
                    // Date.getTime returns milliseconds, and dividing by 1000 stores seconds, so
                    // 90,000 ms becomes 90.
                    mEndTime = date.getTime() / 1000;
                    // Rebinds only the header row so the new deadline text appears.
                    notifyItemChanged(0);
                }
            });
        }
        mDeadLinePicker.show();
    }

    /**
     * Empty hook run when the footer is tapped; the fragment's anonymous subclass overrides it.
     */
    public void onAddnewItem() {
    }

    /**
     * Empty hook run when a check-style row is tapped; the fragment's subclass overrides it.
     */
    public void onItemClick(CheckItem object) {
    }

    /**
     * Takes an adapter position; the data index is one lower because of the header.
     */
    public void onDelObject(int position) {
        mData.remove(position - 1);
        notifyItemRemoved(position);
    }

    @Override
    public int getItemViewType(int position) {
        // Starts at 1, the footer type, which is also the type an item of any unlisted subclass
        // ends up with.
        int type = 1;
        if (position == 0) {
            type = 0;
        } else if (mData == null || position > mData.size()) {
            type = 1;
        } else {
            ApplyItem item = mData.get(position - 1);
            // Text items named "姓名" or "手机" get type 2 and its layout, while other text items get
            // type 3.
            if (item instanceof TextItem) {
                if (item instanceof TextItem && ("姓名".equals(item.getName()) || "手机".equals(item.getName()))) {
                    type = 2;
                } else {
                    type = 3;
                }
            } else if (item instanceof TextareaItem) {
                type = 4;
            } else if (item instanceof RadioItem) {
                type = 5;
            } else if (item instanceof CheckboxItem) {
                type = 6;
            }
        }
        return type;
    }

    @Override
    public int getItemCount() {
        // Two extra rows for the header and footer, so an empty or unset list still shows both.
        if (mData == null) {
            return 2;
        } else {
            return mData.size() + 2;
        }
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        // Drops at positions 0 to 2 are refused, which keeps in place the header and the first two
        // entries (the fixed items the fragment adds first). Moves from or onto the footer are
        // refused too.
        if (toPosition < 3 || toPosition > mData.size() || fromPosition > mData.size()) {
            return;
        }
        // For example, dragging from 4 to 3 removes the first element equal to mData[3] and
        // reinserts it at index 2, then tells the view the row moved.
        ApplyItem object = mData.get(fromPosition - 1);
        mData.remove(object);
        mData.add(toPosition - 1, object);

        notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public boolean isCanDrag(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Only item rows can be dragged; the header and footer never can.
        if (viewHolder instanceof ApplyItemViewHolder) {
            return ((ApplyItemViewHolder) viewHolder).mIsCanDrag;
        }
        return false;
    }

    @Override
    public boolean onItemLongPress(int position) {
        // Returns false for every position.
        return false;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // Any non-idle state, whether drag or swipe, highlights the row being handled.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE
                && viewHolder instanceof ApplyItemViewHolder) {
            ((ApplyItemViewHolder) viewHolder).onItemSelected();
        }
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Called when the interaction ends, to restore the row's normal look.
        if (viewHolder instanceof ApplyItemViewHolder) {
            ((ApplyItemViewHolder) viewHolder).onItemClear();
        }
    }
}
