/*
 * Holds one post: the title and content shown in list rows, plus a photo path, a numeric type and
 * a time value, all read and written through plain getters and setters.
 */
package com.jalvinex.workposts;

public class OneNew {
    private String title;
    private String content;
    private String photoPath;
    private int type;
    private long time;

    /**
     * The no-argument constructor lets snapshot conversion create an instance before it calls the
     * setters.
     */
    public OneNew() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
