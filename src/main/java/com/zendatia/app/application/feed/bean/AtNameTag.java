package com.zendatia.app.application.feed.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One @-mention: the nickname as written after the @ and the uid of that user. Lists of these are
 * sent and received as the at_list JSON array ({"nickname":..., "uid":...}), stored by Room as
 * JSON, and posted on EventBus when a user is picked from the friend chooser.
 */
public class AtNameTag implements Parcelable {
    private String nickname;
    private String uid;

    public AtNameTag() {
    }

    public AtNameTag(String nickname, String uid) {
        this.nickname = nickname;
        this.uid = uid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    @Override
    public String toString() {
        return "AtNameTag{nickname='" + nickname + "', uid='" + uid + "'}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.nickname);
        dest.writeString(this.uid);
    }

    protected AtNameTag(Parcel in) {
        this.nickname = in.readString();
        this.uid = in.readString();
    }

    public static final Creator<AtNameTag> CREATOR = new Creator<AtNameTag>() {
        @Override
        public AtNameTag createFromParcel(Parcel source) {
            return new AtNameTag(source);
        }

        @Override
        public AtNameTag[] newArray(int size) {
            return new AtNameTag[size];
        }
    };
}
