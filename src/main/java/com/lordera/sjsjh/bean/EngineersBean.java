package com.lordera.sjsjh.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** The engineers that can be booked, with the DRSD lines shown beside them. */
public class EngineersBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        @SerializedName("switch")
        private SwitchBean switchX;

        public SwitchBean getSwitchX() {
            return switchX;
        }

        public static class SwitchBean {
            @SerializedName("DRSD")
            private List<String> drsd;
            private List<EngineerBean> engineer;

            public List<String> getDrsd() {
                return drsd;
            }

            public List<EngineerBean> getEngineer() {
                return engineer;
            }

            public static class EngineerBean {
                private String name;
                private String position;
                private int num;
                private String major;
                private String avatar;
                private String service_process;
                /** "<tab>" marks a line break. */
                private String service_description;

                public String getName() {
                    return name;
                }

                public String getPosition() {
                    return position;
                }

                public int getNum() {
                    return num;
                }

                public String getMajor() {
                    return major;
                }

                public String getAvatar() {
                    return avatar;
                }

                public String getService_process() {
                    return service_process;
                }

                public String getService_description() {
                    return service_description;
                }
            }
        }
    }
}
