package com.lordera.sjsjh.bean;

/** The signed-in user's account and membership. */
public class UserDetailBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private Integer id;
        private String name;
        private String mobile;
        private String avatar;
        private int member_type;
        private int remain_num;
        /** Seconds; null for no membership. */
        private Long member_time;
        private int upimg_num;

        public Integer getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getMobile() {
            return mobile;
        }

        public String getAvatar() {
            return avatar;
        }

        public int getMember_type() {
            return member_type;
        }

        public int getRemain_num() {
            return remain_num;
        }

        public Long getMember_time() {
            return member_time;
        }

        public int getUpimg_num() {
            return upimg_num;
        }
    }
}
