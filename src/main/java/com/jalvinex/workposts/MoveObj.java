/*
 * Keeps one set of post details in a single instance created when the class loads, so one screen
 * can store them through setDataToMove and another can read them back through the getters.
 */
package com.jalvinex.workposts;

import android.content.Context;

public class MoveObj {
    private static final MoveObj obj = new MoveObj();
    private String phone, header, date, title, content;

    private MoveObj() {
    }

    public static synchronized MoveObj getInstance() {
        return obj;
    }

    public MoveObj Start(Context context) {
        return this;
    }

    /**
     * Replaces all five values together, so readers see only the latest call's set.
     */
    public void setDataToMove(String phone, String header, String date, String title, String content) {
        this.phone = phone;
        this.header = header;
        this.date = date;
        this.title = title;
        this.content = content;
    }

    public String getPhone() {
        return phone;
    }

    public String getHeader() {
        return header;
    }

    public String getDate() {
        return date;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
