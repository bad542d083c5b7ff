/*
 * Adapts a FileEntity list for a swipe list view, with an extra head row at position 0 whose
 * height is set through setHeadHeight. File rows show their details, open the file on tap, and
 * switch the whole list into check mode on long press. Each check change is reported to the owning
 * handler as empty message 1.
 */
package com.elvinix.tagsay.ui.sort.local;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.CommonAdapter;
import com.elvinix.tagsay.base.ViewHolder;
import com.elvinix.tagsay.data.bean.FileEntity;
import com.elvinix.tagsay.manager.file.FileManager;
import com.elvinix.tagsay.utils.AdapterUtil;
import com.elvinix.tagsay.utils.AndroidFileUtil;
import com.elvinix.tagsay.utils.ToastUtil;
import com.elvinix.tagsay.view.SwipeMenu.BaseSwipListAdapter;

public class LocalDirAdapter extends CommonAdapter<FileEntity> implements BaseSwipListAdapter {

	private Handler handler;
	public boolean IsShowCheck = false;
	private int mHeadHeight = 0;
	private FileManager mFileManager;
	Activity mActivity;

	public LocalDirAdapter(FragmentActivity context) {
		// Two layouts are passed, one for file rows and one for the head row.
		super(context, new int[] { R.layout.layout_sort_local, R.layout.layout_local_dir_head });
		mActivity = context;
		mFileManager = FileManager.getInstance(null);
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	@Override
	public FileEntity getItem(int position) {
		// Position 0 is the head and maps to null; later positions shift down by one, so position
		// 3 returns data item 2.
		return position == 0 ? null : super.getItem(position - 1);
	}

	@Override
	public int getCount() {
		return super.getCount() + 1;
	}

	@Override
	public void convert(final ViewHolder helper, final FileEntity item) {
		if (item == null) {
			// A null item marks the head row, which only gets its height set to mHeadHeight.
			helper.getView(R.id.view_content).setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mHeadHeight));
		} else {
			AdapterUtil.convertDir(helper, item, mFileManager);
			if (IsShowCheck) {
				helper.setVisibility(R.id.btn_check, View.VISIBLE).setChecked(R.id.btn_check, item.isCheck());
			} else {
				helper.setVisibility(R.id.btn_check, View.GONE);
			}
			helper.setOnClickListener(R.id.btn_check, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					item.setCheck(((CheckBox) helper.getView(R.id.btn_check)).isChecked());
					if (handler != null) {
						handler.sendEmptyMessage(1);
					}
				}
			});
			helper.setConvertOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						if (IsShowCheck) {
							// In check mode, a tap toggles the item and redraws the list instead
							// of opening the file.
							item.setCheck(!item.isCheck());
							notifyDataSetChanged();
							if (handler != null)
								handler.sendEmptyMessage(1);
						} else {
							Intent intent = AndroidFileUtil.openFile(item.getPath());
							mActivity.startActivity(intent);
						}
					} catch (Exception e) {
						e.printStackTrace();
						ToastUtil.show("没有可以打开该文件的App");
					}
				}
			});
			helper.setConvertOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					boolean result = true;
					if (IsShowCheck) {
						// Returning false while already in check mode leaves the long press
						// unconsumed.
						result = false;
					} else {
						IsShowCheck = true;
						item.setCheck(true);
						notifyDataSetChanged();
						if (handler != null)
							handler.sendEmptyMessage(1);
					}
					return result;
				}
			});
		}
	}

	@Override
	public int getItemViewType(int position) {
		return position == 0 ? 1 : super.getItemViewType(position);
	}

	public void setHeadHeight(int mHeadHeight) {
		this.mHeadHeight = mHeadHeight;
	}

	@Override
	public boolean getSwipEnableByPosition(int position) {
		// Swipe menus are turned off for every row while check mode is on.
		return !IsShowCheck;
	}
}
