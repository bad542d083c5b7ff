/*
 * Display helpers for user data. They choose a name from remark, real name and nickname in a fixed
 * order, join names with "|", pick an avatar, map sex codes to labels and border colors, and
 * derive a sign and year animal from a birth date. showAgeAnimalStarDialog fills age, animal and
 * sign fields from a date picker, and setUserHeadImg picks the head image from the login state in
 * UserManger.
 */
package com.elvinix.tagsay.utils;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;

import com.joooonho.SelectableRoundedImageView;
import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.Assistant;
import com.elvinix.tagsay.bean.SortModel;
import com.elvinix.tagsay.data.bean.contact.ContactEntity;
import com.elvinix.tagsay.data.bean.user.UserEntity;
import com.elvinix.tagsay.manager.user.UserManger;
import com.elvinix.tagsay.utils.image.ImageUtil;

import java.util.Calendar;
import java.util.List;

public class UserUtils {

    /**
     * 获取备注、实名、昵称，昵称为空时，返回""
     * @param user 用户
     * @return 名称
     */
    public static String getNickName(ContactEntity user) {
        if (user == null) {
            return "";
        }
        // Falls through remark, then real name, then nickname, taking the first non-empty one.
        // Null and "" both count as empty, and a null nickname at the end gives "".
        String name = user.getRemark();
        if (TextUtils.isEmpty(name)) {
            name = user.getRealname();
        }
        if (TextUtils.isEmpty(name)) {
            name = user.getNickname();
        }
        return name == null ? "" : name;
    }

    /**
     * 备注、实名、昵称，同上，用于旧版联系人行 SortModel
     */
    public static String getNickName(SortModel user) {
        // user must not be null, since there is no guard here as there is in the ContactEntity
        // form.
        String name = user.getRemark();
        if (TextUtils.isEmpty(name)) {
            name = user.getRealname();
        }
        if (TextUtils.isEmpty(name)) {
            name = user.getNickname();
        }
        return name == null ? "" : name;
    }

    /**
     * 获取实名、昵称
     * @param user 用户
     * @return 名称
     */
    public static String getNickName(UserEntity user) {
        if (user == null) {
            return "";
        }
        String name = user.getRealname();
        if (TextUtils.isEmpty(name)) {
            name = user.getNickname();
        }
        return name == null ? "" : name;
    }

    /**
     * 昵称，有实名时加上“|实名”
     */
    public static String getUserName(UserEntity userInfo) {
        StringBuffer mUserName = new StringBuffer();
        // userInfo must not be null, and a null nickname is appended as the text "null". Example:
        // nickname "A" with real name "B" gives "A|B", and with no real name just "A".
        mUserName.append(userInfo.getNickname());
        if (!TextUtils.isEmpty(userInfo.getRealname())) {
            mUserName.append("|").append(userInfo.getRealname());
        }
        return mUserName.toString();
    }

    /**
     * 分享/显示名称
     * @param nickName 昵称
     * @param realName 备注|实名
     * @return 显示名
     */
    public static String getShareName(String nickName, String realName) {
        String showName = realName;
        // Real name comes first, the reverse of getShowName, so ("n", "r") gives "r|n". If only
        // one is non-empty that one is returned alone, and if both are empty or null the result is
        // "".
        if (!TextUtils.isEmpty(realName) && !TextUtils.isEmpty(nickName)) {
            showName = realName + "|" + nickName;
        }
        if (TextUtils.isEmpty(showName)) {
            showName = nickName;
        }
        return showName == null ? "" : showName;
    }

    /**
     * 分享头像
     * @param avatar 头像
     * @param headImg 头像
     * @return 根据优先级 返回头像。
     */
    public static String getShareIcon(String avatar, String headImg) {
        // When avatar is null or empty by StringUtil's test, headImg is returned as given, even if
        // it is null or empty.
        if (!StringUtil.isEmptyOrNull(avatar)) {
            return avatar;
        }
        return headImg;
    }

    /**
     * 列表显示名称
     * @param nickName 昵称
     * @param realName 备注|实名
     * @return 显示名
     */
    public static String getShowName(String nickName, String realName) {
        String showName = nickName;
        // Nickname comes first, so ("n", "r") gives "n|r". If one side is empty, the other is used
        // alone.
        if (!TextUtils.isEmpty(realName) && !TextUtils.isEmpty(nickName)) {
            showName = nickName + "|" + realName;
        }
        if (TextUtils.isEmpty(showName)) {
            showName = realName;
        }
        return showName == null ? "" : showName;
    }

    /**
     * 性别转换
     * @param sex 性别
     * @return 性别信息
     */
    public static String toSex(String sex) {
        if (TextUtils.isEmpty(sex)) {
            sex = "";
        } else {
            // "1" and "2" map to the two labels and "0" maps to "". Any other non-empty value,
            // such as "3", is returned unchanged.
            switch (sex) {
                case "0":
                    sex = "";
                    break;
                case "1":
                    sex = "男";
                    break;
                case "2":
                    sex = "女";
                    break;
            }
        }
        return sex;
    }

    @Nullable
    public static String getImgUrl(List<String> urls) {
        String url = null;
        // Only the first URL is used. A null or empty list gives null.
        if (urls != null && urls.size() > 0) {
            url = urls.get(0);
        }
        return url;
    }

    public static void setImageBorder(SelectableRoundedImageView imgIcon, String sex) {
        // An empty sex code sets border color 0. Codes other than "1" and "2" leave the current
        // border color as it was.
        if (TextUtils.isEmpty(sex)) {
            imgIcon.setBorderColor(0);
        } else if ("1".equals(sex)) {
            imgIcon.setBorderColor(0xff3898f9);
        } else if ("2".equals(sex)) {
            imgIcon.setBorderColor(0xffdc73ff);
        }
    }

    public static String getAsstString(int rid) {
        return Assistant.getInstance().getString(rid);
    }

    /**
     * 根据日期获取对应星座
     * @param inputMonth 月
     * @param inputDay 日
     * @return 星座
     */
    public static String getStarSeat(int inputMonth, int inputDay) {
        String star;
        // inputMonth runs from 1 to 12. Each branch covers the end of one month and the start of
        // the next, and dates matching none fall to the last branch. Example: month 2, day 19
        // passes the day-18 bound of the branch before, giving R.string.t_pisces. Out-of-range
        // input also lands in that last branch.
        if ((inputMonth == 3 && inputDay >= 21) || (inputMonth == 4 && inputDay <= 19)) {
            star = getAsstString(R.string.t_aries);
        } else if ((inputMonth == 4 && inputDay >= 20) || (inputMonth == 5 && inputDay <= 20)) {
            star = getAsstString(R.string.t_taurus);
        } else if ((inputMonth == 5 && inputDay >= 21) || (inputMonth == 6 && inputDay <= 21)) {
            star = getAsstString(R.string.t_gemini);
        } else if ((inputMonth == 6 && inputDay >= 22) || (inputMonth == 7 && inputDay <= 22)) {
            star = getAsstString(R.string.t_cancer);
        } else if ((inputMonth == 7 && inputDay >= 23) || (inputMonth == 8 && inputDay <= 22)) {
            star = getAsstString(R.string.t_leo);
        } else if ((inputMonth == 8 && inputDay >= 23) || (inputMonth == 9 && inputDay <= 22)) {
            star = getAsstString(R.string.t_virgo);
        } else if ((inputMonth == 9 && inputDay >= 23) || (inputMonth == 10 && inputDay <= 23)) {
            star = getAsstString(R.string.t_libra);
        } else if ((inputMonth == 10 && inputDay >= 24) || (inputMonth == 11 && inputDay <= 22)) {
            star = getAsstString(R.string.t_scorpio);
        } else if ((inputMonth == 11 && inputDay >= 23) || (inputMonth == 12 && inputDay <= 21)) {
            star = getAsstString(R.string.t_sagittarius);
        } else if ((inputMonth == 12 && inputDay >= 22) || (inputMonth == 1 && inputDay <= 19)) {
            star = getAsstString(R.string.t_capricornus);
        } else if ((inputMonth == 1 && inputDay >= 20) || (inputMonth == 2 && inputDay <= 18)) {
            star = getAsstString(R.string.t_aquarius);
        } else {
            star = getAsstString(R.string.t_pisces);
        }
        return star;
    }

    public static String getYearAnimal(int year) {
        // Years before 1900 give the fixed text 未知 instead of a table entry.
        if (year < 1900) {
            return "未知";
        }

        int start = 1900;
        String[] years = {getAsstString(R.string.t_shu), getAsstString(R.string.t_niu),  getAsstString(R.string.t_hu), getAsstString(R.string.t_tu),
                getAsstString(R.string.t_long), getAsstString(R.string.t_she), getAsstString(R.string.t_ma), getAsstString(R.string.t_yang),
                getAsstString(R.string.t_hou), getAsstString(R.string.t_ji), getAsstString(R.string.t_gou), getAsstString(R.string.t_zhu)};
        // The table starts at 1900 and repeats every 12 years. 1900 gives the t_shu entry, and
        // 2024 gives (2024 - 1900) % 12 = 4, the t_long entry.
        return years[(year - start) % years.length];
    }

    public static void showAgeAnimalStarDialog(Activity activity, final EditText edtAlterAge, final EditText edtAlterAnimal, final EditText edtAlterStar) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        final int nowYear = calendar.get(Calendar.YEAR);
        final int nowMonth = calendar.get(Calendar.MONTH);
        final int nowDay = calendar.get(Calendar.DAY_OF_MONTH);
        // date picker dialog
        DatePickerDialog dpd = new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int yearOfYear, int monthOfYear, int dayOfMonth) {
                // Packs each date as year*10000 + month*100 + day so that a single integer
                // comparison orders them. Both months are zero-based, from the picker and from
                // Calendar, so they line up. Year 2000, month index 4, day 10 packs to 20000410.
                int begin = yearOfYear * 10000 + monthOfYear * 100 + dayOfMonth;
                int now = nowYear * 10000 + nowMonth * 100 + nowDay;
                // A date after today only shows the toast and leaves the three fields untouched.
                if (begin > now) {
                    ToastUtil.show(R.string.toast_not_born);
                    return;
                }
                edtAlterAge.setText(String.valueOf(nowYear - yearOfYear));
                edtAlterAnimal.setText(UserUtils.getYearAnimal(yearOfYear));
                // getStarSeat expects a one-based month, hence the +1.
                edtAlterStar.setText(UserUtils.getStarSeat(monthOfYear + 1, dayOfMonth));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));
        // Touches outside the dialog do not dismiss it.
        dpd.setCanceledOnTouchOutside(false);
        dpd.show();
    }

    public static void setUserHeadImg(Activity activity, ImageView imgHead) {
        setUserHeadImg(imgHead);
    }

    public static void setUserHeadImg(ImageView imgHead) {
        // Logged-in users get the head image URL that UserManger holds, with a default drawable as
        // the fallback. Logged-out users get the home default avatar.
        if (UserManger.isLogin()) {
            ImageUtil.setImageByUrl(imgHead, UserManger.getInstance().getHeadImg(), R.drawable.pic_photo_default_personal02);
        } else {
            imgHead.setImageResource(R.drawable.home_default_avatar);
        }
    }
}
