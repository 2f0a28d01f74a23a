/*
 * Holds a single message text, with a getter and a setter.
 */
package com.tellelix.newsapp.ui.index.bean;

/**
 * DESC : 消息
 */
public class Message {
    private String vcmessage;

    public String getVcmessage() {
        return vcmessage;
    }

    public void setVcmessage(String vcmessage) {
        this.vcmessage = vcmessage;
    }
}
