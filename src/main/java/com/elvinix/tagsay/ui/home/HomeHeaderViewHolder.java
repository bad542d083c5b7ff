package com.elvinix.tagsay.ui.home;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.util.Log;
import android.view.View;

import com.joooonho.SelectableRoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.elvinix.tagsay.R;
import com.elvinix.tagsay.data.bean.schedule.ScheduleEntity;
import com.elvinix.tagsay.manager.HomeBgManager;
import com.elvinix.tagsay.manager.SharedManager;
import com.elvinix.tagsay.manager.message.MessageManager;
import com.elvinix.tagsay.manager.user.UserManger;
import com.elvinix.tagsay.ui.schedule.ScheduleActivity;
import com.elvinix.tagsay.ui.schedule.ScheduleDetailActivity;
import com.elvinix.tagsay.ui.schedule.ScheduleEditActivity;
import com.elvinix.tagsay.ui.schedule.view.BgView;
import com.elvinix.tagsay.ui.schedule.view.ScheduleView;
import com.elvinix.tagsay.ui.schedule.view.ScheduleViewAdapter;
import com.elvinix.tagsay.utils.StringUtil;
import com.elvinix.tagsay.utils.image.ImageUtil;

import java.util.List;

import jp.wasabeef.recyclerview.animators.holder.AnimateViewHolder;

/**
 * Header row: avatar, background image, schedule clock and the unread-message dot.
 */
public class HomeHeaderViewHolder extends AnimateViewHolder {
	private Context mContext;
	public SelectableRoundedImageView vPhotoView;
	public View vHeadInfoView;
	public View vRemindView;
	public ScheduleView vScheduleView;

	private ScheduleViewAdapter mAdapter;

	public HomeHeaderViewHolder(Context context, View itemView) {
		super(itemView);
		this.mContext = context;

		vPhotoView = (SelectableRoundedImageView) itemView.findViewById(R.id.csiv_photo);
		vHeadInfoView = itemView.findViewById(R.id.rl_headview);
		vRemindView = itemView.findViewById(R.id.iv_remind);
		vScheduleView = (ScheduleView) itemView.findViewById(R.id.scheduleview);
		// Below KitKat the top padding of rl_headview is zeroed. The other sides are kept.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			vHeadInfoView.setPadding(vHeadInfoView.getPaddingLeft(), 0, vHeadInfoView.getPaddingRight(),
					vHeadInfoView.getPaddingBottom());
		}

		mAdapter = new ScheduleViewAdapter(context){
			@Override
			public void onItemClick(ScheduleEntity data) {
				ScheduleDetailActivity.startActivity(mContext, data.getId());
			}
		};
		vScheduleView.setAdapter(mAdapter);
		vScheduleView.setOnBgCircleClickListener(new BgView.onClickCircleListener() {
			@Override
			public void onClickCircle() {
				ScheduleActivity.startActivity(mContext);
			}
		});
		vScheduleView.setClockViewListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ScheduleEditActivity.startActivity(mContext, null);
			}
		});
	}

	public void refresh(List<ScheduleEntity> schedules) {
		// The background is set first. The rest rebinds from current user, schedule and message
		// state on every call.
		setBg();
		// 加载图片
		ImageUtil.setImageByUrl(vPhotoView, UserManger.getInstance().getHeadImg(), R.drawable.pic_photo_default_personal_corner);
		mAdapter.setDatas(schedules);
		mAdapter.notifyDataSetChanged();
		vScheduleView.setIsShowClockText(SharedManager.isShowScheduleClockText());
		// The dot is shown for any non-zero unread count.
		if (MessageManager.getInstance().getUnreadCount() == 0) {
			vRemindView.setVisibility(View.GONE);
		} else {
			vRemindView.setVisibility(View.VISIBLE);
		}
	}

	public void setBg() {
		int bgId = HomeBgManager.getHomeBg();
		// bgId 0 means no built-in background. Then the saved URL is used, and
		// HomeBgManager.getHomeBg(0) is the fallback when the URL is empty or the load fails.
		if (bgId == 0) {
			String bgUrl = SharedManager.getHomeBgUrl();
			if (StringUtil.isEmptyOrNull(bgUrl)) {
				vHeadInfoView.setBackgroundResource(HomeBgManager.getHomeBg(0));
			} else {
				Log.e("加载背景图", "URL:" + bgUrl);
				// The tag holds the URL of the bitmap currently applied. The same URL is not
				// loaded again.
				if (vHeadInfoView.getTag() != null) {
					String oldUrl = (String) vHeadInfoView.getTag();
					if (bgUrl != null && oldUrl.equals(bgUrl)) {
						return;
					}
				}

				ImageLoader.getInstance().loadImage(bgUrl, new ImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {

					}

					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
						vHeadInfoView.setBackgroundResource(HomeBgManager.getHomeBg(0));

					}

					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						// Checked again here because several loads of the same URL can be in
						// flight. Only the first to finish is applied.
						if (vHeadInfoView.getTag() != null) {
							String oldUrl = (String) vHeadInfoView.getTag();
							if (imageUri != null && imageUri.equals(oldUrl)) {
								return;
							}
						}
						// The tag is set only on success, so a failed URL is retried on the next
						// refresh.
						vHeadInfoView.setTag(imageUri);
						vHeadInfoView.setBackgroundDrawable(new BitmapDrawable(loadedImage));
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {

					}
				});
			}

		} else {
			vHeadInfoView.setBackgroundResource(bgId);
		}
	}

	@Override
	public void animateRemoveImpl(ViewPropertyAnimatorListener listener) {
		ViewCompat.animate(itemView).translationY(-itemView.getHeight() * 0.3f).alpha(0).setDuration(300)
				.setListener(listener).start();
	}

	@Override
	public void preAnimateAddImpl() {
		// The start offset matches the remove animation, which slides up by 30% of the height.
		ViewCompat.setTranslationY(itemView, -itemView.getHeight() * 0.3f);
		ViewCompat.setAlpha(itemView, 0);

	}

	@Override
	public void animateAddImpl(ViewPropertyAnimatorListener listener) {
		ViewCompat.animate(itemView).translationY(0).alpha(1).setDuration(300).setListener(listener).start();

	}

}
