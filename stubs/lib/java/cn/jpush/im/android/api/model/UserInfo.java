/*
 * Stand-in for the JMessage IM service SDK (cn.jpush.im, not served by any registry): plain stand-in
 * with only the members this app calls. The users, conversations and messages of this run are kept
 * in memory (see IMStore).
 */
package cn.jpush.im.android.api.model;

import java.io.File;

/**
 * An IM user: name and app key identify it; the rest is its profile.
 */
public class UserInfo {

    public enum Gender {
        unknown, male, female
    }

    /** The profile fields that JMessageClient.updateMyInfo can save. */
    public enum Field {
        nickname, signature, gender, region, all
    }

    private final String userName;
    private final String appKey;
    private String nickname;
    private String notename;
    private String signature;
    private String region;
    private Gender gender = Gender.unknown;
    private File avatarFile;

    UserInfo(String userName, String appKey) {
        this.userName = userName;
        this.appKey = appKey;
    }

    public String getUserName() {
        return userName;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    /** The note name the logged-in user gives this user; kept on this object only. */
    public void setNotename(String notename) {
        this.notename = notename;
    }

    String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public Gender getGender() {
        return gender;
    }

    public void setGender(Gender gender) {
        this.gender = gender;
    }

    /** The avatar saved with JMessageClient.updateUserAvatar, or null. */
    public File getAvatarFile() {
        return avatarFile;
    }

    void setAvatarFile(File avatarFile) {
        this.avatarFile = avatarFile;
    }
}
