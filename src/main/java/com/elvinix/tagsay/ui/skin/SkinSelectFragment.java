/*
 * Shows a grid of ten skin tiles. Positions 0 to 8 are built-in backgrounds, and position 9 starts
 * a custom image upload. Choosing a built-in tile or finishing an upload stores the choice in
 * HomeBgManager, posts a REFRESH_HOME_BG event and closes the activity. Activity results are
 * passed through onActivityResult to BgImgUploadUtil, which initValue creates; until then tile 9
 * does nothing.
 */
package com.elvinix.tagsay.ui.skin;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.BaseFragment;
import com.elvinix.tagsay.base.CommonAdapter;
import com.elvinix.tagsay.base.ViewHolder;
import com.elvinix.tagsay.event.RefreshEvent;
import com.elvinix.tagsay.manager.HomeBgManager;
import com.elvinix.tagsay.utils.StringUtil;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ViewInject;

/**
 * 选择皮肤
 */
public class SkinSelectFragment extends BaseFragment {

    @ViewInject(R.id.gv_skins)
    private GridView vSkinsGridView;

    private CommonAdapter mAdapter;
    private BgImgUploadUtil mBgImgUploadUtil;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_select_skin;
    }

    @Override
    protected void initEvent() {
    }

    @Override
    protected void initView() {
        initAdapter();
    }

    private void initAdapter() {
        mAdapter = new CommonAdapter(getContext(), new int[]{R.layout.item_select_skin}) {
            @Override
            public int getCount() {
                // The fixed count of 10 is tied to the position 9 check in convert, so changing
                // one means changing the other.
                return 10;
            }

            @Override
            public Object getItem(int position) {
                // Each item is its own position, which convert casts back to Integer.
                return position;
            }

            @Override
            public void convert(ViewHolder helper, final Object item) {
                final int position = (Integer) item;
                // The last tile is the upload entry; it shows the upload icon in iv_checked
                // instead of a checkmark.
                if (position == 9) {
                    helper.setImageResource(R.id.iv_checked, R.drawable.icon_local_upload_grey);
                    helper.setConvertOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (mBgImgUploadUtil != null) {
                                mBgImgUploadUtil.setIcon();
                            }
                        }
                    });
                } else {
                    // The checkmark appears only on the tile whose position equals the stored home
                    // type.
                    if (position == HomeBgManager.getHomeType()) {
                        helper.setVisibility(R.id.iv_checked, View.VISIBLE);
                    } else {
                        helper.setVisibility(R.id.iv_checked, View.GONE);
                    }
                    helper.setImageResource(R.id.iv_bg, HomeBgManager.getHomeBg(position));
                    helper.setConvertOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Stores the choice, redraws the grid, notifies listeners of the new
                            // background and then closes the screen.
                            HomeBgManager.setHomeBg(position);
                            mAdapter.notifyDataSetChanged();
                            EventBus.getDefault().post(new RefreshEvent(RefreshEvent.Flag.REFRESH_HOME_BG));
                            getActivity().finish();
                        }
                    });
                }
            }
        };
        vSkinsGridView.setAdapter(mAdapter);
    }

    @Override
    protected void initValue() {
        // The callback acts only when an upload path exists, so the direct run that uploadImgs
        // makes with no local image changes nothing.
        mBgImgUploadUtil = new BgImgUploadUtil(getBaseActivity(), new Runnable() {
            @Override
            public void run() {
                if (!StringUtil.isEmptyOrNull(mBgImgUploadUtil.getIconPath())) {
                    HomeBgManager.setHomeBg(mBgImgUploadUtil.getIconPath());
                    mAdapter.notifyDataSetChanged();
                    EventBus.getDefault().post(new RefreshEvent(RefreshEvent.Flag.REFRESH_HOME_BG));
                    getActivity().finish();
                }
            }
        });
        // Sets a 16:9 crop ratio with no fixed output size, since outX and outY stay 0.
        mBgImgUploadUtil.setAspectX(16);
        mBgImgUploadUtil.setAspectY(9);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mBgImgUploadUtil != null) {
            // Every result is forwarded; the util filters by request code, and its return value is
            // ignored here.
            mBgImgUploadUtil.result(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }
}
