package com.lordera.sjsjh.bean;

import java.util.List;

/** The channel settings; isAudit picks the feedback label. */
public class ChannelBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private boolean isAudit;

        public boolean isAudit() {
            return isAudit;
        }
    }
}
