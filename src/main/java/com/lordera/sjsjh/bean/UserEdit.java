package com.lordera.sjsjh.bean;

/** The answer to a change of the account: status 1 means done. */
public class UserEdit {
    private int status;

    public int getStatus() {
        return status;
    }
}
