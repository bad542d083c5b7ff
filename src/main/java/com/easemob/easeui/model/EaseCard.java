package com.easemob.easeui.model;

/**
 * Plain data holder for a card message. Its fields are package-private, so classes in this package
 * can read them without the getters.
 */
public class EaseCard {

    String qrType;
    String expressioName;// 图文详情的表情名字
    String cardName;
    String qrCodeId;
    String title;
    String congent;
    String imgUrl;
    String toChatHead;// 被聊天的对方的头像
    String toChatUserNickname;
    String toChatUserId;
    String myHead;// 我的头像
    String myUserNickname;
    String myUserId;// 我的ID
    /**
     * Stays 1 unless set. The group-chat Intent in EaseImUtils puts 2 in an extra of the same
     * name.
     */
    int chatType = 1;
    String url;

    /**
     * Leaves every string null and chatType at 1; fill the fields through the setters.
     */
    public EaseCard() {
    }

    /**
     * Leaves toChatHead, toChatUserNickname, myHead, myUserNickname, myUserId and url null, and
     * chatType at 1.
     */
    public EaseCard(String qrType, String expressioName, String cardName,
                    String qrCodeId, String title, String congent,
                    String imgUrl, String toChatUserId) {
        this.qrType = qrType;
        this.expressioName = expressioName;
        this.imgUrl = imgUrl;
        this.cardName = cardName;
        this.qrCodeId = qrCodeId;
        this.title = title;
        this.congent = congent;
        this.toChatUserId = toChatUserId;
    }

    public String getQrType() {
        return qrType;
    }

    public void setQrType(String qrType) {
        this.qrType = qrType;
    }

    public int getChatType() {
        return chatType;
    }

    public void setChatType(int chatType) {
        this.chatType = chatType;
    }

    public String getExpressioName() {
        return expressioName;
    }

    public void setExpressioName(String expressioName) {
        this.expressioName = expressioName;
    }

    public String getCardName() {
        return cardName;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public String getQrCodeId() {
        return qrCodeId;
    }

    public void setQrCodeId(String qrCodeId) {
        this.qrCodeId = qrCodeId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCongent() {
        return congent;
    }

    public void setCongent(String congent) {
        this.congent = congent;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getToChatHead() {
        return toChatHead;
    }

    public void setToChatHead(String toChatHead) {
        this.toChatHead = toChatHead;
    }

    public String getToChatUserNickname() {
        return toChatUserNickname;
    }

    public void setToChatUserNickname(String toChatUserNickname) {
        this.toChatUserNickname = toChatUserNickname;
    }

    public String getToChatUserId() {
        return toChatUserId;
    }

    public void setToChatUserId(String toChatUserId) {
        this.toChatUserId = toChatUserId;
    }

    public String getMyHead() {
        return myHead;
    }

    public void setMyHead(String myHead) {
        this.myHead = myHead;
    }

    public String getMyUserNickname() {
        return myUserNickname;
    }

    public void setMyUserNickname(String myUserNickname) {
        this.myUserNickname = myUserNickname;
    }

    public String getMyUserId() {
        return myUserId;
    }

    public void setMyUserId(String myUserId) {
        this.myUserId = myUserId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Null fields print as the text null. The fields appear in a different order than they are
     * declared.
     */
    @Override
    public String toString() {
        return "EaseCard{" +
                "expressioName='" + expressioName + '\'' +
                ", cardName='" + cardName + '\'' +
                ", qrCodeId='" + qrCodeId + '\'' +
                ", qrType='" + qrType + '\'' +
                ", title='" + title + '\'' +
                ", congent='" + congent + '\'' +
                ", imgUrl='" + imgUrl + '\'' +
                ", toChatHead='" + toChatHead + '\'' +
                ", toChatUserNickname='" + toChatUserNickname + '\'' +
                ", toChatUserId='" + toChatUserId + '\'' +
                ", myHead='" + myHead + '\'' +
                ", myUserNickname='" + myUserNickname + '\'' +
                ", myUserId='" + myUserId + '\'' +
                ", chatType=" + chatType +
                ", url=" + url +
                '}';
    }
}
