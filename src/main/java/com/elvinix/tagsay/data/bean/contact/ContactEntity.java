/*
 * Contact record mapped to the xUtils table "contact" and marked @Parcelable for PG. It extends
 * UserEntity with contact-specific fields and a sort key. The key is computed lazily:
 * getSortLetters calls doLetters the first time it finds sortLetters null. doLetters always leaves
 * a non-null value, so later calls return the cached key. Only fields that carry @Column are
 * mapped to table columns; the rest exist only in memory.
 */
package com.elvinix.tagsay.data.bean.contact;

import android.text.TextUtils;

import com.baoyz.pg.Parcelable;
import com.elvinix.tagsay.data.bean.makes.card.ContactCardEntity;
import com.elvinix.tagsay.data.bean.user.UserEntity;
import com.elvinix.tagsay.data.model.able.SortAble;
import com.elvinix.tagsay.utils.CharacterParser;
import com.elvinix.tagsay.utils.StringUtil;

import java.util.List;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name="contact")
@Parcelable
public class ContactEntity extends UserEntity implements Cloneable,SortAble{

    /**
     * Cached grouping key, where null means it has not been computed yet.
     */
    @Column(name="sortLetters")
    private String sortLetters;

    @Column(name="linkman_uid")
    private String linkman_uid;
    @Column(name="remark")
    private String remark;
    @Column(name="group_id")
    private String group_id;
    @Column(name="linkman_card_ids")
    private String linkman_card_ids;
    @Column(name="is_friend")
    private String is_friend;
    private String saved;
    @Column(name="follow_type")
    private String follow_type;
    @Column(name="sort")
    private String sort;
    @Column(name="is_open")
    private String is_open;
    @Column(name="residence")
    private String residence;       //名片里显示的地址信息
    @Column(name="card_name")
    private String card_name;       //名片里显示的姓名信息
    @Column(name="open_fields")
    private String open_fields;     //名片里公开的字段
    @Column(name="qr_count")
    private String qr_count;        //名片二维码扫描的次数
    /**
     * Every new instance starts at 1 until setChatType changes it.
     */
    private int chatType=1;         //聊天类型
    private List<ContactCardEntity> linkman_card_list;
    private String type;
    /**
     * Selection flag that is false by default and is not mapped to a column.
     */
    private boolean isCheck = false;
    private int tid;                //联系人在服务器列表中的序号

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /**
     * Picks the sort key in a fixed order. Linked friends get "*". For everyone else, the first
     * non-empty value among remark, realname and nickname goes through CharacterParser.getSelling.
     * If the result starts with A-Z, the whole result is stored in upper case, so "zhangsan"
     * becomes "ZHANGSAN". Any other result yields "#".
     */
    public void doLetters(){
        try {
            // A contact counts as a linked friend only when linkman_uid passes the isEmptyOrZero
            // check and is_friend is exactly "1". The null check comes first so that equals is
            // never called on null.
            if (!StringUtil.isEmptyOrZero(getLinkman_uid()) && (getIs_friend() != null && getIs_friend().equals("1"))) {
                setSortLetters("*");
            } else {
                String pinyin = "";
                if(!TextUtils.isEmpty(getRemark())){//已备注，取备注字段
                    pinyin = CharacterParser.getInstance().getSelling(getRemark());
                }else if(!TextUtils.isEmpty(getRealname())){//有真实姓名，取真实姓名
                    pinyin = CharacterParser.getInstance().getSelling(getRealname());
                }else if (!TextUtils.isEmpty(getNickname())) {//有昵称，取昵称
                    pinyin = CharacterParser.getInstance().getSelling(getNickname());
                }
                // A null or empty result, or a contact with no usable name, falls back to "#".
                // This also keeps substring(0, 1) from failing on an empty string.
                if (pinyin == null || pinyin.length() <= 0){
                    pinyin = "#";
                }
                String sortString = pinyin.substring(0, 1).toUpperCase();

                // 正则表达式，判断首字母是否是英文字母
                if (sortString.matches("[A-Z]")) {
                    // The whole uppercased string is stored here, not just its first letter.
                    setSortLetters(pinyin.toUpperCase());
                } else {
                    setSortLetters("#");
                }
            }
        } catch (Exception e) {
            setSortLetters("*");
        }
    }

    @Override
    public String getSortLetters() {
        // A null key triggers doLetters once. After that the stored value is returned even if
        // remark or the names change later, unless sortLetters is set back to null.
        if (sortLetters==null){
            doLetters();
        }
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public String getLinkman_uid() {
        return linkman_uid;
    }

    public void setLinkman_uid(String linkman_uid) {
        this.linkman_uid = linkman_uid;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getGroup_id() {
        return group_id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public String getLinkman_card_ids() {
        return linkman_card_ids;
    }

    public void setLinkman_card_ids(String linkman_card_ids) {
        this.linkman_card_ids = linkman_card_ids;
    }

    public String getIs_friend() {
        return is_friend;
    }

    public void setIs_friend(String is_friend) {
        this.is_friend = is_friend;
    }

    public String getFollow_type() {
        return follow_type;
    }

    public void setFollow_type(String follow_type) {
        this.follow_type = follow_type;
    }

    @Override
    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public String getResidence() {
        return residence;
    }

    public void setResidence(String residence) {
        this.residence = residence;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public List<ContactCardEntity> getLinkman_card_list() {
        return linkman_card_list;
    }

    public void setLinkman_card_list(List<ContactCardEntity> linkman_card_list) {
        this.linkman_card_list = linkman_card_list;
    }

    public String getIs_open() {
        return is_open;
    }

    public void setIs_open(String is_open) {
        this.is_open = is_open;
    }

    public String getCard_name() {
        return card_name;
    }

    public void setCard_name(String card_name) {
        this.card_name = card_name;
    }

    public String getOpen_fields() {
        return open_fields;
    }

    public void setOpen_fields(String open_fields) {
        this.open_fields = open_fields;
    }

    public String getQr_count() {
        return qr_count;
    }

    public void setQr_count(String qr_count) {
        this.qr_count = qr_count;
    }

    public int getChatType() {
        return chatType;
    }

    public void setChatType(int chatType) {
        this.chatType = chatType;
    }

    public void setTid(int tid) {
        this.tid = tid;
    }

    /**
     * 名片是否已存入名片夹："0" 或空为未存
     */
    public String getSaved() {
        return saved;
    }
}
