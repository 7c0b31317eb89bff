/*
 * Process-wide holder of the logged-in uid, created lazily under a lock on the first getInstance;
 * uid stays null until setUid is called.
 */
package com.eltevio.dgc.util.user;

/**
 * 当前登录用户；登录时由 setUid 传入
 */
public class UserManager {

    private static UserManager instance = null;

    private String uid = null;

    public static synchronized UserManager getInstance() {
        if (instance == null) {
            instance = new UserManager();
        }
        return instance;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
