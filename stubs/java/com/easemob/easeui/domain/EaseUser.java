package com.easemob.easeui.domain;

/**
 * Stand-in for EaseUI's EaseUser: an IM account with the nick, avatar, sex and friend flag the
 * app's profile hook (IEaseChat.getUser) fills in. Without a nick the username is shown.
 */
public class EaseUser {
    private final String username;
    private String nick;
    private String avatar;
    private String sex;
    private boolean isFriend;

    public EaseUser(String username) {
        this.username = username;
    }

    public String getUsername() {
        return username;
    }

    public String getNick() {
        return nick == null ? username : nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public boolean is_friend() {
        return isFriend;
    }

    public void setIs_friend(boolean isFriend) {
        this.isFriend = isFriend;
    }
}
