/*
 * Shows locally loaded files with filters for type, source, time window and title keyword, plus
 * share, move and delete actions. Loading and file operations go through FileManager, whose
 * callbacks fill mFileList with the full set. fiflter then copies the matching entries into
 * mDatas, which backs LocalDirAdapter. setSpinner derives the type and source choices from
 * mFileList, so after the list changes it runs before fiflter reads the selected positions. A
 * check mode, flagged by the adapter's IsShowCheck, swaps the title-bar icon for a text button
 * that cancels or deletes checked files, and the list header slides out on downward scrolls and
 * back on upward ones.
 */
package com.elvinix.tagsay.ui.sort.local;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.LazyFragment;
import com.elvinix.tagsay.data.SystemConst;
import com.elvinix.tagsay.data.bean.FileEntity;
import com.elvinix.tagsay.data.bean.nav.NavEntity;
import com.elvinix.tagsay.db.DbUtils;
import com.elvinix.tagsay.dialog.SelectWindow;
import com.elvinix.tagsay.manager.file.FileManager;
import com.elvinix.tagsay.manager.file.FileManagerCallback;
import com.elvinix.tagsay.share.ShareUtils;
import com.elvinix.tagsay.ui.sort.SortDetailsSaveActivity;
import com.elvinix.tagsay.utils.IntentUtil;
import com.elvinix.tagsay.utils.ScreenUtil;
import com.elvinix.tagsay.utils.StringUtil;
import com.elvinix.tagsay.utils.ToastUtil;
import com.elvinix.tagsay.view.SwipeMenu.SwipeMenu;
import com.elvinix.tagsay.view.SwipeMenu.SwipeMenuCreator;
import com.elvinix.tagsay.view.SwipeMenu.SwipeMenuItem;
import com.elvinix.tagsay.view.SwipeMenu.SwipeMenuListView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

public class LocalDirFragment extends LazyFragment {

    @ViewInject(R.id.lv_list)
    private SwipeMenuListView vLvList;
    @ViewInject(R.id.lv_header)
    private View vHeadersView;
    @ViewInject(R.id.rl_null)
    private View vNoneView;
    @ViewInject(R.id.cet_search)
    private EditText vSearchView;
    @ViewInject(R.id.spinner1)
    private Spinner mTypeSpinner;
    @ViewInject(R.id.spinner2)
    private Spinner mFromSpinner;
    @ViewInject(R.id.spinner3)
    private Spinner mTimeSpinner;

    /**
     * Always index 0 of mTypes, so type position 0 means no type filter in fiflter.
     */
    private final String ALL_TYPE = "类型";
    /**
     * Always index 0 of mFroms, so source position 0 means no source filter in fiflter.
     */
    private final String ALL_FROM = "来源";

    private SelectWindow mSelectWindow;

    /**
     * Set when the move action is swiped and read in onActivityResult once the target directory
     * comes back.
     */
    protected FileEntity mSelectEntity;

    protected LocalDirAdapter mAdapter;

    private List<String> mTypes = new ArrayList<>();
    private ArrayAdapter<String> mTypeSpinnerAdapter;
    private List<String> mFroms = new ArrayList<>();
    private ArrayAdapter<String> mFromSpinnerAdapter;
    private ArrayAdapter<String> mTimeSpinnerAdapter;

    protected FileManager mFileManager;

    /**
     * Full set of files from the FileManager callbacks; filtering never removes entries from it,
     * only deletes and moves do.
     */
    protected List<FileEntity> mFileList = new ArrayList<>();
    /**
     * Filtered subset shown by the list; it is handed to the adapter in initView and fiflter
     * refills it in place rather than replacing it.
     */
    protected List<FileEntity> mDatas = new ArrayList<>();

    /**
     * First visible list position from the previous onScroll call, compared against the new one to
     * tell scroll direction.
     */
    protected int mListViewFirstItem = 0;
    /**
     * Measured header height, 0 until the pre-draw listener sees a real measurement; the hide
     * animation moves the header to -mHeadHeight.
     */
    private int mHeadHeight = 0;

    private ValueAnimator mDismissAnimator;
    private ValueAnimator mShowAnimator;

    /**
     * The adapter receives this handler in initView; a message with what == 1 re-evaluates the
     * right-button label through onCheckItem.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    onCheckItem();
                    break;
            }
        }
    };


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout id is assigned before delegating to the LazyFragment implementation.
        mLayoutId = R.layout.fragment_local_dir;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initView() {

        // The head hook runs before initListView, and both run before the adapter exists, so the
        // swipe menu creator must only read mAdapter lazily, when a menu is built.
        initListHeadView();
        initListView();

        mAdapter = new LocalDirAdapter(getActivity());
        mAdapter.setDatas(mDatas);
        mAdapter.setHandler(mHandler);
        vLvList.setAdapter(mAdapter);
    }

    /**
     * Empty here; because initView calls it first, an overriding subclass can prepare header views
     * before the list is set up.
     */
    protected void initListHeadView() {


    }

    protected void initListView() {
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                // No swipe actions are offered in check mode, so a row swipe cannot trigger share,
                // move or delete while items are being ticked.
                if (!mAdapter.IsShowCheck) {
                    SwipeMenuItem openItem = new SwipeMenuItem(getContext());
                    openItem.setWidth(ScreenUtil.dip2px(getContext(), 80));
                    openItem.setIcon(R.drawable.icon_share_white);
                    openItem.setBackground(new ColorDrawable(Color.rgb(0x38, 0x98, 0xF9)));
                    // Items are added in share, move, delete order, and that order is the index
                    // switched on in onMenuItemClick.
                    menu.addMenuItem(openItem);

                    SwipeMenuItem moveItem = new SwipeMenuItem(getContext());
                    moveItem.setWidth(ScreenUtil.dip2px(getContext(), 80));
                    moveItem.setBackground(new ColorDrawable(Color.rgb(0x38, 0x98, 0xF9)));
                    moveItem.setIcon(R.drawable.icon_movement_white);
                    menu.addMenuItem(moveItem);

                    SwipeMenuItem deleteItem = new SwipeMenuItem(getContext());
                    deleteItem.setWidth(ScreenUtil.dip2px(getContext(), 80));
                    deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
                    deleteItem.setIcon(R.drawable.icon_delete_white);
                    menu.addMenuItem(deleteItem);

                }
            }
        };
        vLvList.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                FileEntity item = mAdapter.getItem(position);
                switch (index) {
                    case 0:
                        // Only downloaded files have a local path that can be shared; others get a
                        // toast instead.
                        if (item.getDownload()) {
                            ShareUtils.shareFile(getActivity(), item.getTitle(), item.getType(), item.getSize(), item.getPath());
                        } else {
                            ToastUtil.show("不能分享未下载的文件，请先下载");
                        }

                        break;
                    case 1:
                        // The entity is kept so onActivityResult knows what to move.
                        mSelectEntity = item;
                        startActivityForResult(SortDetailsSaveActivity.getStartIntent(getContext()), SystemConst.SELECT_NAV_ID);
                        break;
                    case 2:
                        // delFile takes a list, so the single swiped item is wrapped; the result
                        // arrives in onDeleteSuccess or onDeleteFail.
                        List<FileEntity> list = new ArrayList<>();
                        list.add(item);
                        mFileManager.delFile(LocalDirFragment.this, list);
                        break;
                }
                return false;
            }
        });
        vLvList.setMenuCreator(creator);
        vLvList.setSwipeDirection(SwipeMenuListView.DIRECTION_LEFT);


    }

    @Override
    protected void initValue() {
        // Every file-operation result lands in this callback, so it is the one place that keeps
        // mFileList, the spinners and the filtered list in step.
        mFileManager = FileManager.getInstance(new FileManagerCallback() {
            @Override
            public void onDeleteSuccess(List<FileEntity> entity) {

                // For each deleted entity, index i is repeated after a removal until mFileList no
                // longer contains it, so duplicate copies of the same entity are all removed.
                if (entity != null && entity.size() > 0) {
                    showLoading();
                    for (int i = 0; i < entity.size(); i++) {
                        FileEntity item = entity.get(i);
                        if (mFileList.contains(item)) {
                            mFileList.remove(item);
                            i--;
                        }
                    }
                }

                // After a delete, check mode is left, then the spinners are rebuilt from the
                // shrunken list before fiflter reads their positions.
                dismissDelete();
                setSpinner();
                fiflter();
                dismissLoading();
            }

            @Override
            public void onDeleteFail(List<FileEntity> entity) {
                // A failed delete leaves mFileList untouched and only redraws and rebuilds the
                // spinners.
                notifyDataChanged(true);
            }


            @Override
            public void onLoadLocalFile(List<FileEntity> entity) {
                showLoading();

                if (entity != null && entity.size() > 0) {
                    List<FileEntity> dbData = DbUtils.getInstance().findList(FileEntity.class);
                    List<NavEntity> navEntities = DbUtils.getInstance().findList(NavEntity.class);
                    // Stored FileEntity rows mark files already saved; local files matching one of
                    // them by path are kept out of mFileList below.
                    if (dbData != null && dbData.size() > 0) {
                        if (navEntities != null && navEntities.size() > 0) {

                            // drop stored files whose directory no longer exists
                            int size = dbData.size();
                            for (int i = 0; i < size; i++) {
                                FileEntity dbFileEntity = dbData.get(i);
                                boolean is = false;
                                for (NavEntity navEntity : navEntities) {
                                    if (navEntity.getId().equals(dbFileEntity.getNav_id())) {
                                        is = true;
                                        break;
                                    }
                                }
                                // A stored row whose nav_id matches no NavEntity is deleted from
                                // the database by path and dropped from dbData; i-- and size--
                                // keep the index on the element that shifted into slot i. Example:
                                // with 3 rows where row 1 is orphaned, the loop checks 0, removes
                                // 1, checks the former row 2 at index 1, and stops with size 2.
                                if (!is) {
                                    DbUtils.getInstance().delWheres(FileEntity.class, "path", "in", dbFileEntity.getPath());
                                    dbData.remove(i);
                                    i--;
                                    size--;
                                }
                            }
                        }

                        // Each local file is added only if no remaining stored row has the same
                        // path; this is an O(local × stored) scan.
                        for (FileEntity item : entity) {
                            boolean is = false;
                            for (FileEntity dbItem : dbData) {
                                if (item.getPath().equals(dbItem.getPath())) {
                                    is = true;
                                    break;
                                }
                            }
                            if (!is) {
                                mFileList.add(item);
                            }
                        }
                    } else {
                        // With no stored rows at all, every loaded local file is shown.
                        mFileList.addAll(entity);
                    }

                }
                dismissLoading();
                // notifyDataChanged(true) rebuilds the spinner lists before fiflter uses their
                // selected positions.
                notifyDataChanged(true);
                fiflter();
            }

            @Override
            public void onLoadNetFile(List<FileEntity> entity) {
                // Network results are appended as-is and the spinners rebuilt; this callback
                // itself does not run fiflter, so mDatas picks them up on the next filter pass.
                mFileList.addAll(entity);
                notifyDataChanged(true);
            }

            @Override
            public void onDownLoadSuccess(FileEntity entity) {
                // Re-running the filter redraws the list so the changed download state shows.
                fiflter();
            }

            @Override
            public void onDownLoadFail(FileEntity entity) {

            }

            @Override
            public void onMoveFile(FileEntity entity) {
                showLoading();
                super.onMoveFile(entity);
                if (mFileList != null && mFileList.size() > 0) {
                    // When the moved entity is not in the list by equals, it is matched by id
                    // first and then by path.
                    if (!mFileList.contains(entity)) {
                        for (FileEntity item : mFileList) {
                            if (!StringUtil.isEmptyOrNull(entity.getId()) && entity.getId().equals(item.getId())) {
                                // Returns right after removing, so the for-each loop does not
                                // continue over the list it just changed.
                                mFileList.remove(item);
                                setSpinner();
                                fiflter();
                                dismissLoading();
                                return;
                            } else if (!StringUtil.isEmptyOrNull(entity.getPath()) && entity.getPath().equals(item.getPath())) {
                                mFileList.remove(item);
                                // Breaking out for the same reason; the shared refresh below then
                                // runs.
                                break;
                            }
                        }
                    } else {
                        mFileList.remove(entity);
                    }
                }
                setSpinner();
                fiflter();
                dismissLoading();
            }
        });
    }

    @Override
    public void onInitData() {
        super.onInitData();
        // Posted to the list view so loading runs on the UI thread after the current layout work;
        // the loaded files arrive through onLoadLocalFile.
        vLvList.post(new Runnable() {
            @Override
            public void run() {
                showLoading();
                mFileManager.loadLocal();
                dismissLoading();
            }
        });

    }

    /**
     * Hides the list when the adapter has no rows; isUpdateSpinner is true only for callers whose
     * mFileList contents may have changed the available type or source choices.
     */
    private void notifyDataChanged(boolean isUpdateSpinner) {
        mAdapter.notifyDataSetChanged();
        if (mAdapter.getDatas() == null || mAdapter.getDatas().size() == 0) {
            vLvList.setVisibility(View.GONE);
        } else {
            vLvList.setVisibility(View.VISIBLE);
        }

        if (isUpdateSpinner) {
            setSpinner();
        }


    }

    /**
     * Rebuilds mTypes and mFroms from mFileList as distinct values in first-seen order, after the
     * fixed index-0 entries, with all empty values collapsed into one fixed label. Example: types
     * "pdf", empty, "pdf" give [ALL_TYPE, "pdf", the unknown-type label].
     */
    private void setSpinner() {
        mTypes.clear();
        mFroms.clear();

        mTypes.add(ALL_TYPE);
        mFroms.add(ALL_FROM);
        if (mFileList != null && !mFileList.isEmpty()) {

            for (FileEntity entity : mFileList) {
                if (StringUtil.isEmptyOrNull(entity.getDes())) {
                    if (!mFroms.contains("未知来源")) {
                        mFroms.add("未知来源");
                    }
                } else if (!mFroms.contains(entity.getDes())) {
                    mFroms.add(entity.getDes());
                }

                if (StringUtil.isEmptyOrNull(entity.getType())) {
                    if (!mTypes.contains("未知类型")) {
                        mTypes.add("未知类型");
                    }
                } else if (!mTypes.contains(entity.getType())) {
                    mTypes.add(entity.getType());
                }
            }
        }
        initSpinnerAdapter();

    }

    /**
     * Adapters are created once over the same list objects, so after setSpinner clears and refills
     * mTypes and mFroms, notifyDataSetChanged is enough to show the new choices.
     */
    private void initSpinnerAdapter() {
        if (mTypeSpinnerAdapter == null) {
            mTypeSpinnerAdapter = new ArrayAdapter<>(getContext(), R.layout.layout_item_local_spinner, mTypes);
            mTypeSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            mTypeSpinner.setAdapter(mTypeSpinnerAdapter);
        }
        mTypeSpinnerAdapter.notifyDataSetChanged();

        if (mFromSpinnerAdapter == null) {
            mFromSpinnerAdapter = new ArrayAdapter<>(getContext(), R.layout.layout_item_local_spinner, mFroms);
            mFromSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            mFromSpinner.setAdapter(mFromSpinnerAdapter);
        }
        mFromSpinnerAdapter.notifyDataSetChanged();


        if (mTimeSpinnerAdapter == null) {
            // The time choices come from a resource array; fiflter maps positions 1 to 4 to 1, 7,
            // 30 and 365 days.
            String[] times = getResources().getStringArray(R.array.spinner_time);
            mTimeSpinnerAdapter = new ArrayAdapter<>(getContext(), R.layout.layout_item_local_spinner, times);
            mTimeSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            mTimeSpinner.setAdapter(mTimeSpinnerAdapter);
        }
        mTimeSpinnerAdapter.notifyDataSetChanged();

    }


    @Override
    protected void initEvent() {
        initRightBtn();
        vLvList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // A larger first visible position means the user scrolled down, which hides the
                // header; a smaller one shows it, and an equal one changes nothing.
                if (firstVisibleItem > mListViewFirstItem) {
                    //头尾不可见
                    onScrollDirectionChanged(false);
                } else if (firstVisibleItem < mListViewFirstItem) {
                    onScrollDirectionChanged(true);
                }
                mListViewFirstItem = firstVisibleItem;
            }
        });

        ViewTreeObserver vto = vHeadersView.getViewTreeObserver();

        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // The measured height is 0 until the header has been laid out, so the listener
                // stays registered until a non-zero value arrives, then passes it to the adapter
                // and unregisters itself. Returning true lets the frame draw.
                mHeadHeight = vHeadersView.getMeasuredHeight();
                if (mHeadHeight != 0) {
                    mAdapter.setHeadHeight(mHeadHeight);
                    vHeadersView.getViewTreeObserver().removeOnPreDrawListener(this);
                }
                return true;
            }
        });


        // Any change of spinner, spinner selection or search text re-runs the full filter from
        // mFileList.
        mTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                fiflter();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        mFromSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                fiflter();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        mTimeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                fiflter();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        vSearchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                fiflter();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


    }


    private void onScrollDirectionChanged(boolean isScrollToUp) {
        if (isScrollToUp) {

            // Made visible first because a finished hide animation leaves the header GONE.
            vHeadersView.setVisibility(View.VISIBLE);

            // Already at its resting position, so no animation is needed.
            if (vHeadersView.getY() == 0)
                return;

            // A running hide animation is cancelled so the two animators do not fight over the
            // header's Y.
            if (mDismissAnimator != null && mDismissAnimator.isRunning()) {
                mDismissAnimator.cancel();
            }

            if (mShowAnimator == null) {
                // Built once and reused; it animates from the header's Y at the time it is created
                // to 0 over 500 ms.
                mShowAnimator = ValueAnimator.ofFloat(vHeadersView.getY(), 0);
                mShowAnimator.setTarget(vHeadersView);
                mShowAnimator.setDuration(500);
                mShowAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float value = (float) animation.getAnimatedValue();
                        vHeadersView.setY(value);
                    }
                });
            }

            if (!mShowAnimator.isRunning())
                mShowAnimator.start();

        } else {
            // Already fully hidden, so nothing to do.
            if (vHeadersView.getY() == -mHeadHeight)
                return;

            if (mShowAnimator != null && mShowAnimator.isRunning()) {
                mShowAnimator.cancel();
            }
            if (mDismissAnimator == null) {
                mDismissAnimator = ValueAnimator.ofFloat(vHeadersView.getY(), -mHeadHeight);
                mDismissAnimator.setTarget(vHeadersView);
                mDismissAnimator.setDuration(500);
                mDismissAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float value = (float) animation.getAnimatedValue();
                        // On the final value the header is set GONE instead of being moved, so it
                        // no longer takes touches once fully off screen.
                        if (value != -mHeadHeight) {
                            vHeadersView.setY(value);
                        } else {
                            vHeadersView.setVisibility(View.GONE);
                        }

                    }
                });
            }

            if (!mDismissAnimator.isRunning())
                mDismissAnimator.start();
        }
    }

    public void initRightBtn() {
        getBaseActivity().setRightBtnIco(R.drawable.icon_three_point);
        // The text button is only visible in check mode: it first shows cancel and, once something
        // is checked, delete.
        getBaseActivity().getTvRight().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mAdapter.IsShowCheck) {
                    showDelete();
                } else {
                    delete();
                }

            }
        });
        // The icon button is shown outside check mode and opens the options window.
        getBaseActivity().getIvRight().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSelect();
            }
        });
    }

    /**
     * The options window is created once and reused; index 0 enters check mode and index 1 creates
     * a home-screen shortcut to LocalDirActivity with a title extra.
     */
    private void showSelect() {
        if (mSelectWindow == null) {
            mSelectWindow = new SelectWindow(getBaseActivity(), R.array.local_dir_select);
            mSelectWindow.setOnItemClickListener(new SelectWindow.OnSelectListener() {
                @Override
                public void onSelect(View view, int index) {
                    switch (index) {
                        case 0:
                            showDelete();
                            break;
                        case 1:
                            Intent intent = new Intent();
                            intent.setClass(getContext().getApplicationContext(), LocalDirActivity.class);
                            intent.putExtra("title", "本地文档");
                            boolean ret = IntentUtil.createShortCut(getContext(), "本地文档", R.drawable.icon_desktop_local_document, intent);
                            if (ret) {
                                ToastUtil.show(R.string.text_short_cut_success);
                            } else {
                                ToastUtil.show(R.string.text_short_cut_fail);
                            }
                            break;
                    }
                    mSelectWindow.dismiss();
                }
            });
        }

        mSelectWindow.show(getBaseActivity());
    }

    /**
     * Enters check mode: swaps the icon for the cancel text button and redraws rows with check
     * boxes.
     */
    public void showDelete() {
        getBaseActivity().getIvRight().setVisibility(View.GONE);
        getBaseActivity().getTvRight().setVisibility(View.VISIBLE);
        getBaseActivity().setRightBtnText(getString(R.string.cancel));
        mAdapter.IsShowCheck = true;
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Leaves check mode and clears the check flag on every displayed item so a later check mode
     * starts empty.
     */
    public void dismissDelete() {
        mAdapter.IsShowCheck = false;
        getBaseActivity().getIvRight().setVisibility(View.VISIBLE);
        getBaseActivity().getTvRight().setVisibility(View.GONE);
        getBaseActivity().setRightBtnIco(R.drawable.icon_three_point);
        if (mAdapter.getDatas() != null && mAdapter.getDatas().size() > 0) {
            for (FileEntity item : mAdapter.getDatas()) {
                item.setCheck(false);
            }
        }

        mAdapter.notifyDataSetChanged();
    }

    /**
     * Collects checked items from the full list, not just the filtered view, and clears every
     * check flag while doing so; the delete result arrives in onDeleteSuccess or onDeleteFail.
     */
    public void delete() {
        final List<FileEntity> list = new ArrayList<>();
        // Holds mFileList's monitor while scanning and resetting flags.
        synchronized (mFileList) {
            for (FileEntity item : mFileList) {
                if (item.isCheck()) {
                    list.add(item);
                }
                item.setCheck(false);
            }
        }
        mFileManager.delFile(this, list);
    }


    /**
     * Sets the text button to delete when any displayed item is checked and back to cancel when
     * none are; both cases keep the icon hidden, since check mode is active.
     */
    protected void onCheckItem() {
        if (mAdapter == null || mAdapter.getDatas() == null || mAdapter.getDatas().size() == 0)
            return;

        boolean is = false;
        for (FileEntity entity : mAdapter.getDatas()) {
            if (entity.isCheck()) {
                is = true;
                getBaseActivity().getIvRight().setVisibility(View.GONE);
                getBaseActivity().getTvRight().setVisibility(View.VISIBLE);
                getBaseActivity().setRightBtnText(R.string.delete);
                break;
            }
        }
        if (!is) {
            getBaseActivity().getIvRight().setVisibility(View.GONE);
            getBaseActivity().getTvRight().setVisibility(View.VISIBLE);
            getBaseActivity().setRightBtnText(R.string.cancel);
        }
    }

    private void fiflter() {
        // Uses the current selected positions; a spinner with nothing selected reports -1, which
        // the range checks below turn into a null value.
        fiflter(mTypeSpinner.getSelectedItemPosition(), mFromSpinner.getSelectedItemPosition(), mTimeSpinner.getSelectedItemPosition());

    }

    private void fiflter(int typeId, int fromId, int timeId) {
        // With an empty full list the shown list is emptied directly.
        if (mFileList == null || mFileList.isEmpty()) {
            mDatas.clear();
            notifyDataChanged(false);
            return;
        }
        String keyword = vSearchView.getText().toString().trim();

        // Skips rebuilding when there is no keyword, every spinner sits at position 0 and mDatas
        // already holds as many items as mFileList, since the result would be the same full list.
        if (StringUtil.isEmptyOrNull(keyword) && (timeId + fromId + typeId == 0) && mDatas.size() == mFileList.size()) {
            notifyDataChanged(false);
            return;
        }

        List<FileEntity> data = new ArrayList<>();

        String type = null;
        if (typeId >= 0 && typeId < mTypes.size()) {
            type = mTypes.get(typeId);
        }
        String from = null;
        if (fromId >= 0 && fromId < mFroms.size()) {
            from = mFroms.get(fromId);
        }

        // For position 0 the window equals the current time, so the cutoff below is about 0 and
        // any non-negative timestamp passes. Example: position 2 gives 24 × 60 × 60 × 1000 × 7 =
        // 604800000 ms, keeping files from the last 7 days.
        long nTime = System.currentTimeMillis();
        if (timeId == 1) {
            nTime = 24L * 60 * 60 * 1000;
        } else if (timeId == 2) {
            nTime = 24L * 60 * 60 * 1000 * 7;
        } else if (timeId == 3) {
            nTime = 24L * 60 * 60 * 1000 * 30;
        } else if (timeId == 4) {
            nTime = 24L * 60 * 60 * 1000 * 365;
        }
        for (FileEntity item : mFileList) {

            // The keyword is a case-sensitive substring match on the title.
            if (!StringUtil.isEmptyOrNull(keyword) && !item.getTitle().contains(keyword)) {
                continue;
            }

            if (typeId != 0) {
                // Items with an empty type match only when the unknown-type label is selected.
                if (StringUtil.isEmptyOrNull(item.getType())) {
                    if (!"未知类型".equals(type)) {
                        continue;
                    }
                } else if (!StringUtil.isEmptyOrNull(type) && !item.getType().equals(type)) {
                    continue;
                }
            }

            if (fromId != 0) {
                // Items with an empty source match only when the unknown-source label is selected.
                if (StringUtil.isEmptyOrNull(item.getDes())) {
                    if (!"未知来源".equals(from) && fromId != 0) {
                        continue;
                    }
                } else if (!StringUtil.isEmptyOrNull(from) && !item.getDes().equals(from)) {
                    continue;
                }

            }

            // Drops items whose time is older than now minus the chosen window.
            if (item.getnTime() < System.currentTimeMillis() - nTime) {
                continue;
            }


            data.add(item);
        }
        // mDatas is cleared and refilled in place.
        mDatas.clear();
        mDatas.addAll(data);
        notifyDataChanged(false);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result of the directory picker started by the swipe move action is
        // handled here.
        if (requestCode == SystemConst.SELECT_NAV_ID && resultCode == Activity.RESULT_OK) {
            String nav_id = null;
            if (data.hasExtra("nav_id")) {
                nav_id = data.getStringExtra("nav_id");
            }
            if (StringUtil.isEmptyOrNull(nav_id)) {
                ToastUtil.show("请选择保存目录");
            } else if (mSelectEntity != null) {
                // Moves the entity kept at swipe time; the list itself is updated when FileManager
                // calls onMoveFile.
                mFileManager.move(mSelectEntity, nav_id);
                ToastUtil.show("移动成功");
            } else {
                ToastUtil.show("未找到要移动的文档");
            }
        }
    }

    /**
     * Returns true when the back press was used to leave check mode, false when the caller should
     * handle it.
     */
    public boolean onBack() {
        if (mAdapter.IsShowCheck) {
            dismissDelete();
            return true;
        }
        return false;
    }
}
