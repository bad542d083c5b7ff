/*
 * Static binders that fill one list row's ViewHolder from a single entity: navigation entries,
 * articles, contacts, graphics, activities, cards, files and subscribable columns. Each method
 * sets text, images and visibility on fixed view ids, so the row layout it is used with must
 * contain those ids. Contacts with no picture get a generated text avatar instead of an image. The
 * four-argument contact binder also makes the whole row clickable, opening either the offline or
 * the online contact detail screen.
 */
package com.elvinix.tagsay.utils;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.ViewHolder;
import com.elvinix.tagsay.data.bean.FileEntity;
import com.elvinix.tagsay.data.bean.activity.ActivityEntity;
import com.elvinix.tagsay.data.bean.article.ArticleColumnEntity;
import com.elvinix.tagsay.data.bean.article.ArticleEntity;
import com.elvinix.tagsay.data.bean.contact.ContactEntity;
import com.elvinix.tagsay.data.bean.makes.GraphicEntity;
import com.elvinix.tagsay.data.bean.makes.card.CardEntity;
import com.elvinix.tagsay.data.bean.nav.NavEntity;
import com.elvinix.tagsay.manager.file.FileManager;
import com.elvinix.tagsay.ui.contacts.ContactDetailActivity;
import com.elvinix.tagsay.ui.contacts.ContactDetailOnlineActivity;
import com.elvinix.tagsay.view.CircleTextImageView;
import com.elvinix.tagsay.view.checkable.CheckableTextView;

import java.util.HashMap;

/**
 * Adapter util
 */
public class AdapterUtil {

    /**
     * Navigation rows always use the default class icon and hide their content and time views.
     */
    public static void convertNav(ViewHolder helper, NavEntity item) {
        helper.setText(R.id.tv_title, item.getTitle());
        helper.setImageResource(R.id.iv_img, R.drawable.icon_class_default);

        helper.setVisibility(R.id.tv_content, View.GONE);
        helper.setVisibility(R.id.tv_time, View.GONE);
    }

    public static void convertArticle(ViewHolder helper, ArticleEntity item) {
        // A non-empty saved name is shown in place of the article's title.
        helper.setText(R.id.tv_title, TextUtils.isEmpty(item.getSave_name()) ? item.getTitle() : item.getSave_name());
        // When create_time is empty or zero, tv_time is not written at all and keeps whatever it
        // already showed.
        if (!StringUtil.isEmptyOrZero(item.getCreate_time())) {
            helper.setText(R.id.tv_time, TimeUtil.friendlyTime(item.getCreate_time()));
        }
        helper.setVisibility(R.id.tv_content, View.GONE);

        helper.setImageByUrl(R.id.iv_img, item.getCover(), R.drawable.pic_photo_default_0301);
    }

    public static void convertContact(ViewHolder holder, ContactEntity item) {
        holder.setText(R.id.tv_name, UserUtils.getNickName(item));

        // The two support uids always load head_img with the app icon as placeholder, skipping the
        // avatar fallback and the text avatar.
        if ("tagsaydebug_kefu".equals(item.getLinkman_uid()) || "tagsay_kefu".equals(item.getLinkman_uid())) {
            holder.setImageByUrl(R.id.iv_avatar, item.getHead_img(), R.drawable.icon_72);
        } else {
            // head_img is preferred; avatar is used only when head_img is empty or null.
            String head = item.getHead_img();
            if (StringUtil.isEmptyOrNull(head)) {
                head = item.getAvatar();
            }
            final CircleTextImageView imageView = holder.getView(R.id.iv_avatar);

            if (StringUtil.isEmptyOrNull(head)) {
                // Cancelling the pending load keeps an image requested earlier for this recycled
                // view from later replacing the text avatar.
                ImageLoader.getInstance().cancelDisplayTask(imageView);
                imageView.setTag(null);
                imageView.setImageBitmap(null);
                imageView.setTextAndRandomColor(UserUtils.getNickName(item));
            } else {
                holder.setImageByUrl(R.id.iv_avatar, head, R.drawable.pic_photo_default_personal);
            }
        }

        // Only a level of exactly "2" shows the mark.
        if ("2".equals(item.getLevel())) {
            holder.setVisibility(R.id.iv_mark, View.VISIBLE);
        } else {
            holder.setVisibility(R.id.iv_mark, View.GONE);
        }

        holder.setText(R.id.tv_hobby, item.getHobby());

        // The work block is hidden only when company and position are both empty, though only the
        // company text is filled in here.
        if (StringUtil.isEmptyOrNull(item.getCompany()) && StringUtil.isEmptyOrNull(item.getPosition())) {
            holder.setVisibility(R.id.ly_work_info, View.GONE);
        } else {
            holder.setVisibility(R.id.ly_work_info, View.VISIBLE);
        }
        holder.setText(R.id.tv_company, item.getCompany());
    }

    /**
     * Binds name, avatar and level mark like the other contact binder, but on different view ids,
     * and attaches a row click that opens the contact's detail screen.
     */
    public static void convertContact(ViewHolder holder, final ContactEntity item, final Activity mActivity, final boolean mIsOnline) {
        TextView tvName = holder.getView(R.id.tv_contact_name);
        tvName.setText(UserUtils.getNickName(item));

        String head = item.getHead_img();
        if (StringUtil.isEmptyOrNull(head)) {
            head = item.getAvatar();
        }
        if (StringUtil.isEmptyOrNull(head)) {
            final CircleTextImageView imageView = holder.getView(R.id.iv_contact_avatar);
            ImageLoader.getInstance().cancelDisplayTask(imageView);
            imageView.setTag(null);
            imageView.setImageBitmap(null);
            imageView.setTextAndRandomColor(UserUtils.getNickName(item));
        } else {
            holder.setImageByUrl(R.id.iv_contact_avatar, head, R.drawable.pic_photo_default_personal);
        }

        if ("2".equals(item.getLevel())) {
            holder.setVisibility(R.id.iv_mark, View.VISIBLE);
        } else {
            holder.setVisibility(R.id.iv_mark, View.GONE);
        }

        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A missing linkman uid only shows a toast; no screen opens.
                if (StringUtil.isEmptyOrNull(item.getLinkman_uid())) {
                    ToastUtil.show("找不到该联系人");
                } else {
                    // A uid of "0" opens the offline detail screen by record id, and the map stays
                    // empty when there is no id. Any other uid opens the online screen with that
                    // uid and the display name.
                    if ("0".equals(item.getLinkman_uid())) { //非在线用户
                        HashMap<String, String> map = new HashMap<>();
                        if (!TextUtils.isEmpty(item.getId())) {
                            map.put("id", item.getId());
                        }

                        IntentUtil.intent(mActivity, ContactDetailActivity.class, map);
                    } else {    //在线用户
                        Intent intent = new Intent(mActivity, ContactDetailOnlineActivity.class);
                        intent.putExtra("linkman_uid", item.getLinkman_uid());
                        intent.putExtra("name", UserUtils.getNickName(item));
                        mActivity.startActivity(intent);
                    }
                }
            }
        });
    }

    public static void convertGraphic(ViewHolder helper, GraphicEntity item) {
        helper.setImageByUrl(R.id.cover, item.getCover());
        helper.setText(R.id.title, item.getTitle());
        helper.setText(R.id.time, TimeUtil.toStringDateYMD(item.getUpdate_time()));
    }

    public static void convertActivity(ViewHolder helper, ActivityEntity item) {
        helper.setImageByUrl(R.id.cover, item.getCover());
        helper.setText(R.id.title, item.getTitle());
        // The friendly start time is followed by a fixed suffix meaning "starts".
        helper.setText(R.id.time, TimeUtil.toFriendStringDate(item.getStart_time()) + "开始");
        helper.setText(R.id.location, item.getPlace());
    }

    public static void convertPersonal(ViewHolder helper, CardEntity item) {
        helper.setImageByUrl(R.id.user_icon, item.getHead_img());
        // The first of realname and nickname that StringUtil.getFirstNotNullStr accepts is shown
        // as the name.
        helper.setText(R.id.user_name, StringUtil.getFirstNotNullStr(item.getRealname(), item.getNickname()));
        helper.setText(R.id.company, item.getCompany());
        helper.setText(R.id.position, item.getPosition());
        // An empty card name falls back to a fixed personal-card label.
        if (StringUtil.isEmptyOrNull(item.getCard_name())) {
            helper.setText(R.id.mark, "个人名片");
        } else {
            helper.setText(R.id.mark, item.getCard_name());
        }
    }

    public static void convertDir(ViewHolder helper, FileEntity item, FileManager mFileManager) {
        helper.setText(R.id.tv_file_name, item.getTitle());
        helper.setText(R.id.tv_file_size, item.getSize());

        helper.setText(R.id.tv_file_time, item.getTime());
        helper.setText(R.id.tv_file_des, item.getDes());

        // Without a FileManager every file gets the text-document icon. With one, a title that
        // maps to the picture icon has its own path loaded as a thumbnail instead.
        if (mFileManager != null) {
            int res = mFileManager.findFileIcon(item.getTitle());
            if (res != R.drawable.icon_doc_pic) {
                helper.setImageResource(R.id.tv_file_image, res);
            } else {
                helper.setImageByUrl(R.id.tv_file_image, item.getPath(), true);
            }
        } else {
            helper.setImageResource(R.id.tv_file_image, R.drawable.icon_doc_text);
        }

        // tv_isDownload is shown while the file is not downloaded.
        if (!item.getDownload()) {
            helper.setVisibility(R.id.tv_isDownload, View.VISIBLE);
        } else {
            helper.setVisibility(R.id.tv_isDownload, View.GONE);
        }

        // Any non-null expiration, even an empty string, makes the view visible.
        if (item.getExpirationTime() != null) {
            helper.setVisibility(R.id.tv_file_outtime, View.VISIBLE);
            helper.setText(R.id.tv_file_outtime, item.getExpirationTime());
        } else {
            helper.setVisibility(R.id.tv_file_outtime, View.GONE);
        }
    }

    public static void convertSub(ViewHolder helper, ArticleColumnEntity item, boolean isSub) {
        helper.setImageByUrl(R.id.cover, item.getIcon(), R.drawable.pic_photo_default_0301);
        helper.setText(R.id.title, item.getTitle().trim());
        helper.setText(R.id.description, item.getDescription());

        helper.setText(R.id.tv_grade_number, "(" + item.getScore_count() + ")");
        RatingBar ratingBar = helper.getView(R.id.rating_bar);
        if (ratingBar != null) {
            // The average score is halved for the rating bar; for example, 8.0 becomes 4 stars.
            ratingBar.setRating(item.getScoreAvgF() / 2);
        }
        int number = item.getSubscribe_num();
        CheckableTextView checkableTextView = helper.getView(R.id.subscribe);
        // When subscribed, the shown count is raised by one and the button reads cancel,
        // unchecked; otherwise it reads subscribe, checked. For example, 41 becomes 42 when isSub
        // is true.
        if (isSub) {
            number++;
            checkableTextView.setText(R.string.f_cancel);
            checkableTextView.setChecked(false);
        } else {
            checkableTextView.setText(R.string.text_subscribe);
            checkableTextView.setChecked(true);
        }

        // Counts of 10000 or more show "9999+", so 9999 plus one for a subscription already
        // becomes "9999+".
        if (number >= 10000) {
            helper.setText(R.id.tv_sub_number, "9999+");
        } else {
            helper.setText(R.id.tv_sub_number, number + "");
        }
    }
}
