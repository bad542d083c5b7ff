/*
 * Holds one contact for the phone address book. The two-argument constructor serves rows read from
 * the phone or SIM, while valueOf fills every field from a ContactEntity for insertContact to
 * write out. There are no setters, so fields change only while an instance is being built.
 */
package com.elvinix.tagsay.utils;

import com.elvinix.tagsay.data.bean.contact.ContactEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个通讯录联系人：姓名、手机号（可多个）及写入通讯录时用的资料
 */
public class ContactsInfo {

    private String realname;
    /**
     * Null after the no-argument constructor. valueOf leaves it as an empty array, not null, when
     * there is no number.
     */
    private String[] mobile;
    private String tel;
    private String email;
    private String company;
    private String position;
    private String address;
    private String headImg;

    public ContactsInfo() {
    }

    public ContactsInfo(String realname, String[] mobile) {
        this.realname = realname;
        this.mobile = mobile;
    }

    /**
     * 名片/联系人转成通讯录联系人：姓名取真实姓名，没有则取昵称；手机号取 mobile、mobile2 中非空的
     */
    public static ContactsInfo valueOf(ContactEntity entity) {
        ContactsInfo info = new ContactsInfo();
        info.realname = StringUtil.getFirstNotNullStr(entity.getRealname(), entity.getNickname());
        List<String> mobiles = new ArrayList<>();
        // mobile comes before mobile2, and empty numbers are dropped. For example, mobile "" with
        // mobile2 "13900000000" gives a one-element array.
        for (String number : new String[]{entity.getMobile(), entity.getMobile2()}) {
            if (!StringUtil.isEmptyOrNull(number)) {
                mobiles.add(number);
            }
        }
        info.mobile = mobiles.toArray(new String[mobiles.size()]);
        info.tel = entity.getTel();
        info.email = entity.getEmail();
        info.company = entity.getCompany();
        info.position = entity.getPosition();
        info.address = entity.getAddress();
        info.headImg = StringUtil.getFirstNotNullStr(entity.getHead_img(), entity.getAvatar());
        return info;
    }

    public String getRealname() {
        return realname;
    }

    /**
     * Returns the stored array itself, so changing its elements changes this contact.
     */
    public String[] getMobile() {
        return mobile;
    }

    public String getTel() {
        return tel;
    }

    public String getEmail() {
        return email;
    }

    public String getCompany() {
        return company;
    }

    public String getPosition() {
        return position;
    }

    public String getAddress() {
        return address;
    }

    public String getHeadImg() {
        return headImg;
    }
}
