/*
 * Feeds a RecyclerView home screen made of a header row, a header bar row, one card per NavEntity
 * and a trailing add card, and reacts to drag and long-press events reported through
 * MoveItemCallback.ItemTouchHelperListener. Adapter positions map to list indexes by subtracting
 * 2, a rule shared by getItemViewType, onBindViewHolder and onItemMove. The edit flag set through
 * setIsEdit decides at bind time whether a card shakes with a rotation animator kept in its view
 * tag and shows a delete icon, or has that animator cancelled. Reordering by drag edits the
 * caller's own list in place and raises a flag the caller reads back with isIsDraged.
 */
package com.elvinix.tagsay.ui.home;

import android.animation.Animator;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.data.bean.nav.NavEntity;
import com.elvinix.tagsay.data.bean.schedule.ScheduleEntity;
import com.elvinix.tagsay.manager.nav.NavManager;
import com.elvinix.tagsay.manager.user.UserManger;
import com.elvinix.tagsay.utils.StringUtil;
import com.elvinix.tagsay.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.recyclerview.animators.holder.AnimateViewHolder;
import jp.wasabeef.recyclerview.animators.internal.ViewHelper;

public class HomeAdapter extends RecyclerView.Adapter implements MoveItemCallback.ItemTouchHelperListener {

    /**
     * View type codes returned by getItemViewType; item and footer both use HomeItemViewHolder
     * with different layouts.
     */
    public static final int ITEM_TYPE_HEADER = 0;
    public static final int ITEM_TYPE_ITEM = 1;
    public static final int ITEM_TYPE_FOOTER = 2;
    public static final int ITEM_TYPE_HEADER_BAR = 3;


    /**
     * Kept so popContentBarView and recoverContentBar can reach the header bar; it stays null
     * until onCreateViewHolder has built that row.
     */
    private HomeHeaderBarViewHolder homeHeaderBarViewHolder;
    private View.OnClickListener mClickListener;
    private FragmentActivity mContext;
    private NavManager mNavManager;


    /**
     * Each card's entry animation scales it from mFrom to full size over mDuration milliseconds.
     */
    private int mDuration = 300;
    private Interpolator mInterpolator = new LinearInterpolator();
    /**
     * Highest position that has played the entry animation; starting at -1 makes the first bound
     * card animate.
     */
    private int mLastPosition = -1;
    private boolean isFirstOnly = true;

    private final float mFrom = 0.5f;

    /**
     * mIsEdit switches cards between the shaking edit look and the plain look; mIsDraged records
     * that onItemMove reordered mData since the last setIsEdit.
     */
    private boolean mIsEdit = false;
    private boolean mIsDraged = false;

    private List<NavEntity> mData = new ArrayList<>();
    private List<ScheduleEntity> mSchedules = new ArrayList<>();

    /**
     * Keeps the given list itself, so reorders made by onItemMove are seen by the caller.
     * mClickListener is attached to every button in both header rows, so it has to tell them apart
     * by view.
     */
    public HomeAdapter(FragmentActivity context, List<NavEntity> data, NavManager navManager, View.OnClickListener clickListener) {
        mContext = context;
        mData = data;
        mNavManager = navManager;
        mClickListener = clickListener;
    }

    /**
     * Stores the list only; the header row shows it the next time that row is bound.
     */
    public void setSchedules(List<ScheduleEntity> schedules) {
        mSchedules = schedules;
    }

    /**
     * Item and footer layouts are inflated against parent without attaching it, while both header
     * rows are inflated by the helper methods with no parent.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        AnimateViewHolder holder = null;
        View itemView;
        if (viewType == ITEM_TYPE_HEADER) {
            return new HomeHeaderViewHolder(mContext, initHeaderView());

        } else if (viewType == ITEM_TYPE_HEADER_BAR) {
            // Each new header bar holder replaces the stored one, so pop and recover act on the
            // most recently created bar.
            homeHeaderBarViewHolder = new HomeHeaderBarViewHolder(initHeadViewBar());
            return homeHeaderBarViewHolder;

        } else if (viewType == ITEM_TYPE_ITEM) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_grid_nav, parent, false);
            holder = new HomeItemViewHolder(itemView);

        } else {//add
            // Any type other than the three above, which getItemViewType only gives as
            // ITEM_TYPE_FOOTER, gets the add card layout.
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_grid_nav_add, parent, false);
            holder = new HomeItemViewHolder(itemView);
        }
        return holder;
    }

    /**
     * Builds the top header and routes its photo, scan, message and skin buttons to the shared
     * click listener.
     */
    private View initHeaderView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.fragment_home_head, null);
        view.findViewById(R.id.fl_photo).setOnClickListener(mClickListener);
        view.findViewById(R.id.iv_scan).setOnClickListener(mClickListener);
        view.findViewById(R.id.iv_message).setOnClickListener(mClickListener);
        view.findViewById(R.id.iv_skin).setOnClickListener(mClickListener);

        return view;
    }

    /**
     * Builds the header bar and routes its search field and both edit controls to the shared click
     * listener.
     */
    private View initHeadViewBar() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.fragment_home_head_edit, null);
        view.findViewById(R.id.cet_search).setOnClickListener(mClickListener);
        view.findViewById(R.id.iv_edit).setOnClickListener(mClickListener);
        view.findViewById(R.id.tv_edit).setOnClickListener(mClickListener);
        return view;
    }

    /**
     * Returns null if no header bar row has been created yet.
     */
    public View popContentBarView() {
        if (homeHeaderBarViewHolder != null) {
            return homeHeaderBarViewHolder.popContentBarView();
        }
        return null;
    }

    public void recoverContentBar() {
        if (homeHeaderBarViewHolder != null) {
            homeHeaderBarViewHolder.recoverContentBar();
        }
    }

    /**
     * Header rows are refreshed from mSchedules or mIsEdit and return early. The add card opens a
     * new entry only outside edit mode and only for a logged-in user. Card rows read mData at
     * position minus 2, e.g. position 2 shows entry 0.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder == null) {
            return;
        }

        if (holder instanceof HomeHeaderViewHolder) {

            ((HomeHeaderViewHolder) holder).refresh(mSchedules);
            return;
        } else if (holder instanceof HomeHeaderBarViewHolder) {
            ((HomeHeaderBarViewHolder) holder).refresh(mIsEdit);
            return;
        }

        // Clearing isCanDrag here makes isCanDrag report false for the add card, so it cannot be
        // dragged.
        if (getItemViewType(position) == ITEM_TYPE_FOOTER) {//add new card

            ((HomeItemViewHolder) holder).isCanDrag = false;
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!mIsEdit) {
                        if (UserManger.isLogin()) {
                            mNavManager.newNav(mContext);
                        } else {
                            ToastUtil.show(R.string.warning_no_login);
                        }
                    }
                }
            });
            return;
        }

        if (holder instanceof HomeItemViewHolder) {
            // With 3 entries, positions 2 to 4 are cards and anything from 5 up is skipped.
            if (position - 2 >= mData.size())
                return;// without add item

            final NavEntity item = mData.get(position - 2);

            // In edit mode the card is raised and shaken. Otherwise the animator saved in the tag
            // is cancelled and rotation zeroed, since its infinite repeat would leave a recycled
            // card tilted and still moving.
            if (mIsEdit) {
                ((HomeItemViewHolder) holder).vCardView.setCardElevation(10);
                ((HomeItemViewHolder) holder).vCardView.invalidate();
                tada(((HomeItemViewHolder) holder).vCardView);
            } else {
                ((HomeItemViewHolder) holder).vCardView.setCardElevation(0);
                ((HomeItemViewHolder) holder).vCardView.invalidate();

                if (((HomeItemViewHolder) holder).vCardView.getTag() != null) {
                    Animator animator = (Animator) ((HomeItemViewHolder) holder).vCardView.getTag();
                    animator.cancel();
                    ((HomeItemViewHolder) holder).vCardView.setRotation(0);
                }
            }

            ((HomeItemViewHolder) holder).bindData(item);

            // The delete icon shows only in edit mode and only for entries whose preset flag
            // StringUtil treats as empty or zero.
            if (mIsEdit && StringUtil.isEmptyOrZero(item.getIs_preset())) {
                ((HomeItemViewHolder) holder).vDelImageView.setVisibility(View.VISIBLE);
            } else {
                ((HomeItemViewHolder) holder).vDelImageView.setVisibility(View.GONE);
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NavManager.openNav(mContext, item);
                }
            });

            ((HomeItemViewHolder) holder).vDelImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A press on the delete icon while this card is being dragged is ignored.
                    if (!((HomeItemViewHolder) holder).mIsDraging) {
                        mNavManager.del(mContext, item);
                    }
                }
            });

            // With isFirstOnly, a position at or below mLastPosition has already animated: after
            // positions 2 to 6 animate, rebinding position 4 only resets its view state via
            // ViewHelper.clear.
            boolean isNotFirst = isFirstOnly && position <= mLastPosition;

            if (isNotFirst) {
                ViewHelper.clear(holder.itemView);
            } else {
                Animator[] animators = getAnimators(holder.itemView);
                for (Animator anim : animators) {
                    anim.setDuration(mDuration).start();
                    anim.setInterpolator(mInterpolator);
                }
                // Reached only when position is above the mark while isFirstOnly is true, so the
                // mark only grows.
                mLastPosition = position;
            }
        }
    }

    /**
     * With 3 entries, positions 2 to 4 are items and position 5 is the footer, since 5 - 1 > 3.
     */
    @Override
    public int getItemViewType(int position) {
        int type = ITEM_TYPE_ITEM;
        if (position == 0) {
            type = ITEM_TYPE_HEADER;
        } else if (position == 1) {
            type = ITEM_TYPE_HEADER_BAR;
        } else if (position - 1 > mData.size())
            type = ITEM_TYPE_FOOTER;
        return type;
    }

    @Override
    public int getItemCount() {
        // Null or empty data yields one row, the header alone; otherwise header, header bar, every
        // entry and the add card, so 4 entries give 7 rows.
        return mData == null || mData.size() == 0 ? 1 : mData.size() + 3;//header, header bar and add item
    }

    @Override
    public boolean isCanDrag(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {

        // Only HomeItemViewHolder rows may be dragged, and the add card among them has isCanDrag
        // cleared at bind time.
        if (viewHolder instanceof HomeItemViewHolder) {
            return ((HomeItemViewHolder) viewHolder).isCanDrag;
        }
        return false;
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {

        // Moves onto a header row, onto or past the add card, or from beyond the entries are
        // refused. Moving position 3 to 5 with 4 entries takes entry 1 out and reinserts it at
        // index 3, shifting entries 2 and 3 down one index.
        if (toPosition < 2 || toPosition - 2 >= mData.size()) return;
        if (fromPosition - 2 >= mData.size()) return;
        NavEntity from = mData.get(fromPosition - 2);
        mData.remove(from);
        mData.add(toPosition - 2, from);

        mIsDraged = true;
        notifyItemMoved(fromPosition, toPosition);
    }

    /**
     * Returns false only when edit mode is already on and a card or the add card is pressed; the
     * two header rows always return true and start nothing.
     */
    @Override
    public boolean onItemLongPress(int position) {
        boolean isSuccess = true;
        if (position >= 2) {
            if (!mIsEdit) {// not in edting mode.
                onInEditMode(position);
            } else {
                isSuccess = false;
            }
        }
        return isSuccess;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // Any non-idle drag or swipe state gives the picked card its selected look; clearView
        // later undoes it with onItemClear.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            if (viewHolder instanceof HomeItemViewHolder) {
                ((HomeItemViewHolder) viewHolder).onItemSelected();
            }
        }
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        if (viewHolder instanceof HomeItemViewHolder) {
            ((HomeItemViewHolder) viewHolder).onItemClear();
        }
    }

    /**
     * Has an empty body here, so a long press that reaches it changes nothing within this class.
     */
    public void onInEditMode(int position) {

    }

    /**
     * Paired X and Y scale animators from 0.5 to 1 make a newly shown card grow from half size.
     */
    protected Animator[] getAnimators(View view) {
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", mFrom, 1);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", mFrom, 1);
        return new ObjectAnimator[]{scaleX, scaleY};
    }

    /**
     * With factor 0.3 the peak tilt is 3.0 × 0.3 = 0.9 degrees each way.
     */
    public void tada(View v) {
        tada(v, 0.3f);
    }

    public void tada(View v, float shakeFactor) {

        // An ObjectAnimator already in the view tag is restarted rather than built again.
        if (v.getTag() != null && (v.getTag() instanceof ObjectAnimator)) {
            Animator animator = (Animator) v.getTag();
            animator.start();
        } else {
            // Rotation swings 0, down to -3×factor, back to 0, up to +3×factor and back to 0
            // across the cycle.
            PropertyValuesHolder pvhRotate = PropertyValuesHolder.ofKeyframe(View.ROTATION,
                    Keyframe.ofFloat(.0f, .0f),
                    Keyframe.ofFloat(.125f, -1.5f * shakeFactor),
                    Keyframe.ofFloat(.250f, -3.0f * shakeFactor),
                    Keyframe.ofFloat(.375f, -1.5f * shakeFactor),
                    Keyframe.ofFloat(.500f, 0.0f * shakeFactor),
                    Keyframe.ofFloat(.625f, +1.5f * shakeFactor),
                    Keyframe.ofFloat(.750f, +3.0f * shakeFactor),
                    Keyframe.ofFloat(.875f, +1.5f * shakeFactor),
                    Keyframe.ofFloat(1.0f, 0.0f));

            ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(v, pvhRotate);
            animator.setDuration(500);
            animator.setRepeatMode(ValueAnimator.REVERSE);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setInterpolator(new LinearInterpolator());
            animator.start();
            // Saving the animator in the tag lets later binds reuse it and lets the non-edit bind
            // path cancel it.
            v.setTag(animator);
        }
    }

    /**
     * Only stores the flags, so rows show the new mode when they are next bound; clearing
     * mIsDraged starts each edit session unmodified.
     */
    public void setIsEdit(boolean isEdit) {
        mIsEdit = isEdit;
        mIsDraged = false;
    }

    /**
     * Returns the list the constructor received, in any order made by onItemMove.
     */
    public List<NavEntity> getData() {
        return mData;
    }

    /**
     * True once onItemMove has reordered entries since the last setIsEdit or setIsDraged(false).
     */
    public boolean isIsDraged() {
        return mIsDraged;
    }

    public void setIsDraged(boolean isDraged) {
        mIsDraged = isDraged;
    }
}
