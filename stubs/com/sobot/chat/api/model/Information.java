// Stands in for com.sobot.chat.api.model.Information of the Sobot customer-service SDK (not served by any
// registry): who opens the chat, and with which app key.
package com.sobot.chat.api.model;

import java.io.Serializable;

public class Information implements Serializable {

    private String uid;
    private String appkey;
    private String uname;
    private String face;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getAppkey() {
        return appkey;
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public void setFace(String face) {
        this.face = face;
    }
}
