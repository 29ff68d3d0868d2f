package com.lordera.sjsjh.bean;

import java.util.List;

/** The notices of the home screen's ticker. */
public class ScrollBean {
    private List<String> data;

    public List<String> getData() {
        return data;
    }
}
