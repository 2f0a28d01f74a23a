/*
 * Trial user's phone and remaining day count; only the day count is readable.
 */
package com.tellelix.newsapp.ui.user.bean;

/**
 * DESC : 体验用户：手机号和剩余天数
 */
public class TempUser {
    private String phone;
    private int day;

    public TempUser(String phone, int day) {
        this.phone = phone;
        this.day = day;
    }

    public int getDay() {
        return day;
    }
}
