package com.lordera.sjsjh.bean;

/** One row of the user centre's menu: an icon and its label. */
public class PublicBean {
    private int iconRes;
    private String content;

    public PublicBean(int iconRes, String content) {
        this.iconRes = iconRes;
        this.content = content;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getContent() {
        return content;
    }
}
