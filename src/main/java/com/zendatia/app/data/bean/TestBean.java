/*
 * A Room entity keyed by userName, which is marked non-null, with a list of foods and two optional
 * name strings. toString prints these four instance fields.
 */
package com.zendatia.app.data.bean;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import android.support.annotation.NonNull;

import java.util.List;

@Entity
public class TestBean {

    @PrimaryKey
    public @NonNull String userName;
    public List<String> foods;
    public String newName;
    public String newName333;
    /**
     * Static, so it is shared by the class and left out of toString.
     */
    public static final String finalString = "yoyo";

    @Override
    public String toString() {
        return "TestBean{" +
                "userName='" + userName + '\'' +
                ", foods=" + foods +
                ", newName='" + newName + '\'' +
                ", newName333='" + newName333 + '\'' +
                '}';
    }
}
