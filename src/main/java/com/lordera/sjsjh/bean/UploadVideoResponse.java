package com.lordera.sjsjh.bean;

/** The answer to an export report: status 1 means accepted. */
public class UploadVideoResponse {
    private int status;

    public int getStatus() {
        return status;
    }
}
