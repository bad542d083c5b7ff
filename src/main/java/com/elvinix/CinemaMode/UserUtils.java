/*
 * Display helpers for user data: they pick the name to show from several bean types, map gender
 * codes to text and avatar border colours, and derive the zodiac sign and Chinese zodiac animal
 * from a birth date. They also fill age, animal and sign fields from a date picker. String
 * resources are read through Assistant, and the logged-in user's info and avatar URL come from
 * SharedUtil.
 */
package com.elvinix.CinemaMode;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;

import com.joooonho.SelectableRoundedImageView;
import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.Assistant;
import com.elvinix.tagsay.bean.ContactBean;
import com.elvinix.tagsay.bean.LoginBean;
import com.elvinix.tagsay.bean.MakePersomageBean;
import com.elvinix.tagsay.bean.SearchListBean;
import com.elvinix.tagsay.bean.SortModel;
import com.elvinix.tagsay.utils.image.ImageUtil;
import com.elvinix.tagsay.utils.IntentUtil;
import com.elvinix.tagsay.utils.SharedUtil;
import com.elvinix.tagsay.utils.ToastUtil;

import java.util.Calendar;
import java.util.List;

/**
 * Desc:用户信息工具类
 */
public class UserUtils {

    /**
     * Prefers the remark, then the real name, then the nickname, skipping null or empty values,
     * and returns an empty string if all three are empty.
     */
    public static String getNickName(ContactBean.ContactEntity contactEntity) {
        String nickName = contactEntity.getRemark();
        if (TextUtils.isEmpty(nickName)) {
            nickName = contactEntity.getRealname();
        }
        if (TextUtils.isEmpty(nickName)) {
            nickName = contactEntity.getNickname();
        }
        return nickName == null ? "" : nickName;
    }

    /**
     * Same order as the ContactEntity overload: remark, real name, nickname, then an empty string.
     */
    public static String getNickName(SortModel sortModel) {
        String nickName = sortModel.getRemark();
        if (TextUtils.isEmpty(nickName)) {
            nickName = sortModel.getRealname();
        }
        if (TextUtils.isEmpty(nickName)) {
            nickName = sortModel.getNickname();
        }
        return nickName == null ? "" : nickName;
    }

    public static String getNickName(SearchListBean.LinkmanEntity data) {
        String nickName = data.getRemark();
        if (TextUtils.isEmpty(nickName)) {
            nickName = data.getRealname();
        }
        if (TextUtils.isEmpty(nickName)) {
            nickName = data.getNickname();
        }
        return nickName == null ? "" : nickName;
    }

    /**
     * Returns the stored user's nickname with no fallback and no null-to-empty conversion.
     */
    public static String getNickName() {
        LoginBean.LoginEntity userInfo = SharedUtil.getUserInfo();
        return userInfo.getNickname();
    }

    /**
     * Has no remark step: real name first, then nickname, else an empty string.
     */
    public static String getNickName(MakePersomageBean.MakePersomageEntity data) {
        String nickName = data.getRealname();
        if (TextUtils.isEmpty(nickName)) {
            nickName = data.getNickname();
        }
        return nickName == null ? "" : nickName;
    }

    /**
     * 匹配性别 1:男 2:女
     *
     * @param gender 性别
     * @return 返回 男,女 ""
     */
    public static String toSex(String gender) {
        if (TextUtils.isEmpty(gender)) {
            gender = "";
        } else {
            // Code 0 maps to empty; any code other than 0, 1 or 2 is returned unchanged, so 3
            // stays 3.
            switch (gender) {
                case "0":
                    gender = "";
                    break;
                case "1":
                    gender = "男";
                    break;
                case "2":
                    gender = "女";
                    break;
                default:
                    break;
            }
        }
        return gender;
    }

    /**
     * 返回话题单图
     *
     * @param imgUrlList 图片集合
     * @return 单图url
     */
    @Nullable
    public static String getImgUrl(List<String> imgUrlList) {
        // Returns null for a null or empty list, otherwise the first URL.
        String imgUrl = null;
        if (imgUrlList != null) {
            if (imgUrlList.size() > 0) {
                imgUrl = imgUrlList.get(0);
            }
        }
        return imgUrl;
    }

    /**
     * 获取用户名称
     *
     * @param userInfo 个人信息
     * @return 用户名称
     */
    @NonNull
    public static String getUserName(LoginBean.LoginEntity userInfo) {
        StringBuffer mUserName = new StringBuffer();
        // StringBuffer appends a null nickname as the text null; the real name follows a |
        // separator only when it is not empty, e.g. Tom|Li.
        mUserName.append(userInfo.getNickname());
        if (!TextUtils.isEmpty(userInfo.getRealname())) {
            mUserName.append("|").append(userInfo.getRealname());
        }
        return mUserName.toString();
    }

    @NonNull
    public static String getUserName(ContactBean.ContactEntity userInfo) {
        // Same as the login overload but with a / separator, e.g. Tom/Li.
        StringBuffer mUserName = new StringBuffer();
        mUserName.append(userInfo.getNickname());
        if (!TextUtils.isEmpty(userInfo.getRealname())) {
            mUserName.append("/").append(userInfo.getRealname());
        }
        return mUserName.toString();
    }

    public static void setImageBorder(SelectableRoundedImageView avatar, String gender) {
        // Codes other than empty, 1 or 2 leave the current border colour unchanged.
        if (TextUtils.isEmpty(gender)) {
            avatar.setBorderColor(Color.TRANSPARENT);
        } else if ("1".equals(gender)) {
            avatar.setBorderColor(0xFF3898F9);
        } else if ("2".equals(gender)) {
            avatar.setBorderColor(0xFFDC73FF);
        }
    }

    public static String getAsstString(int rid) {
        return Assistant.getInstance().getString(rid);
    }

    /**
     * month is 1-based and day is the day of the month. Ranges are tested in order, and anything
     * unmatched, including invalid months, falls through to Pisces. For example, month 3 day 20
     * fails the Aries test (day 21 or later) and every other range, so it returns Pisces, while
     * month 2 day 18 returns Aquarius.
     */
    public static String getStarSeat(int month, int day) {
        String starSeat;
        if ((month == 3 && day >= 21) || (month == 4 && day <= 19)) {
            starSeat = getAsstString(R.string.t_aries);
        } else if ((month == 4 && day >= 20) || (month == 5 && day <= 20)) {
            starSeat = getAsstString(R.string.t_taurus);
        } else if ((month == 5 && day >= 21) || (month == 6 && day <= 21)) {
            starSeat = getAsstString(R.string.t_gemini);
        } else if ((month == 6 && day >= 22) || (month == 7 && day <= 22)) {
            starSeat = getAsstString(R.string.t_cancer);
        } else if ((month == 7 && day >= 23) || (month == 8 && day <= 22)) {
            starSeat = getAsstString(R.string.t_leo);
        } else if ((month == 8 && day >= 23) || (month == 9 && day <= 22)) {
            starSeat = getAsstString(R.string.t_virgo);
        } else if ((month == 9 && day >= 23) || (month == 10 && day <= 23)) {
            starSeat = getAsstString(R.string.t_libra);
        } else if ((month == 10 && day >= 24) || (month == 11 && day <= 22)) {
            starSeat = getAsstString(R.string.t_scorpio);
        } else if ((month == 11 && day >= 23) || (month == 12 && day <= 21)) {
            starSeat = getAsstString(R.string.t_sagittarius);
        } else if ((month == 12 && day >= 22) || (month == 1 && day <= 19)) {
            // Capricorn spans the year boundary, covering December from the 22nd and January up to
            // the 19th.
            starSeat = getAsstString(R.string.t_capricornus);
        } else if ((month == 1 && day >= 20) || (month == 2 && day <= 18)) {
            starSeat = getAsstString(R.string.t_aquarius);
        } else {
            starSeat = getAsstString(R.string.t_pisces);
        }
        return starSeat;
    }


    /**
     * 根据出生年获分得生肖
     *
     * @param year 年份
     * @return 装回生肖
     */
    public static String getYearAnimal(int year) {
        // Years before 1900 return a fixed unknown text instead of indexing the table.
        if (year < 1900) {
            return "未知";
        }
        int start = 1900;
        String[] animal = {
                getAsstString(R.string.t_shu),
                getAsstString(R.string.t_niu),
                getAsstString(R.string.t_hu),
                getAsstString(R.string.t_tu),
                getAsstString(R.string.t_long),
                getAsstString(R.string.t_she),
                getAsstString(R.string.t_ma),
                getAsstString(R.string.t_yang),
                getAsstString(R.string.t_hou),
                getAsstString(R.string.t_ji),
                getAsstString(R.string.t_gou),
                getAsstString(R.string.t_zhu),
        };
        // The index is the offset from 1900 modulo 12, so 1900 and 1912 give the first entry
        // (t_shu) and 1905 gives t_she.
        return animal[(year - start) % animal.length];
    }

    /**
     * 显示更新界面
     *
     * @param activity      activity
     * @param edtAlterAge   年龄，
     * @param edtAlterAnimal    生肖
     * @param edtAlterStar  星座
     */
    public static void showAgeAnimalStarDialog(Activity activity, final EditText edtAlterAge, final EditText edtAlterAnimal
            , final EditText edtAlterStar) {
        // The picker opens on today's date, and nowYear is the upper bound for the chosen year.
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(System.currentTimeMillis());
        final int nowYear = c.get(Calendar.YEAR);
        Dialog dialog = new DatePickerDialog(activity,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker dp, int year, int month,
                                          int dayOfMonth) {

                        // Only a later year is rejected with a toast; a later day in the current
                        // year is accepted and gives age 0.
                        if (year > nowYear) {
                            ToastUtil.show(R.string.toast_not_born);
                            return;
                        }
                        // Age is the year difference alone, so a birthday not yet reached this
                        // year still counts; someone born in December of last year gets 1.
                        edtAlterAge.setText(String.valueOf(nowYear - year));
                        edtAlterAnimal.setText(getYearAnimal(year));
                        // DatePicker months are 0-based, so one is added to match getStarSeat's
                        // 1-based month.
                        edtAlterStar.setText(getStarSeat(month + 1, dayOfMonth));
                    }
                }, c.get(Calendar.YEAR), // 传入年份
                c.get(Calendar.MONTH), // 传入月份
                c.get(Calendar.DAY_OF_MONTH) // 传入天数
        );
        // Touches outside the dialog do not dismiss it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    public static void setUserHeadImg(Activity activity, ImageView iv) {
        // Logged-in users get the saved avatar URL with a default placeholder; others get the
        // default avatar drawable.
        if (IntentUtil.isLogin()) {
            String headUrl = SharedUtil.getString(activity, SharedUtil.HEAD_URL, "");
            ImageUtil.setImageByUrl(iv, headUrl, R.drawable.pic_photo_default_personal02);
        } else {
            iv.setImageResource(R.drawable.home_default_avatar);
        }
    }
}
