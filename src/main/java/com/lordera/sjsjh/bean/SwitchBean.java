package com.lordera.sjsjh.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SwitchBean {

    /**
     * An int field that is missing from the JSON stays 0, so a missing code cannot be told apart
     * from a code of 0.
     */
    private int code;
    private String message;
    /**
     * data is null when the response has no "data" key. Callers must check it before reading
     * getData().getData().
     */
    private DataBeanX data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public DataBeanX getData() {
        return data;
    }

    public void setData(DataBeanX data) {
        this.data = data;
    }

    /**
     * This is the middle "data" level of the response. It wraps the inner DataBean under a second
     * "data" key.
     */
    public static class DataBeanX {

        /**
         * Like code, status defaults to 0 when the key is absent.
         */
        private int status;
        /**
         * The inner object may be null even when the outer data is present.
         */
        private DataBean data;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public DataBean getData() {
            return data;
        }

        public void setData(DataBean data) {
            this.data = data;
        }

        /**
         * The inner object holds the flags and ids. Each int field reads 0 when its key is
         * missing, so 0 also means "not sent".
         */
        public static class DataBean {

            private int id;
            private int app_id;
            private int material_id;
            private int remark_id;
            private int visit_id;
            /**
             * A field declared as Object gets Gson's generic mapping: JSON objects become maps,
             * arrays become lists, and numbers become Double. Callers must cast or inspect the
             * type before using it.
             */
            private Object material;
            private Object visit;
            private int is_head;
            private int is_typeset;
            private int head_id;
            private Object head;
            private int is_top;
            private int top_id;
            private Object top;
            private int is_exchange;
            private int exchange_id;
            private Object exchange;
            private int dis_v;
            private int pt_id;
            private int open_time;
            /**
             * open_material_id is typed as Object and not int, so it can hold a number, a string
             * or null. A whole number read here comes back as a Double.
             */
            private Object open_material_id;
            private int is_protocol;
            private int is_qiming;
            /**
             * Unlike the other is_ fields, is_engineer is a String. A JSON number at this key is
             * read into the String, so callers cannot compare it as an int.
             */
            private String is_engineer;
            private Object data_recovery;
            private String data_recovery_url;
            /**
             * The JSON key is the upper-case "DRSD". Without this annotation Gson would look for
             * "drsd" and leave the field null.
             */
            @SerializedName("DRSD")
            private String drsd;
            /**
             * The list is null when the key is absent, and only empty when the JSON has an empty
             * array.
             */
            private List<String> service_description_up;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getApp_id() {
                return app_id;
            }

            public void setApp_id(int app_id) {
                this.app_id = app_id;
            }

            public int getMaterial_id() {
                return material_id;
            }

            public void setMaterial_id(int material_id) {
                this.material_id = material_id;
            }

            public int getRemark_id() {
                return remark_id;
            }

            public void setRemark_id(int remark_id) {
                this.remark_id = remark_id;
            }

            public int getVisit_id() {
                return visit_id;
            }

            public void setVisit_id(int visit_id) {
                this.visit_id = visit_id;
            }

            public Object getMaterial() {
                return material;
            }

            public void setMaterial(Object material) {
                this.material = material;
            }

            public Object getVisit() {
                return visit;
            }

            public void setVisit(Object visit) {
                this.visit = visit;
            }

            public int getIs_head() {
                return is_head;
            }

            public void setIs_head(int is_head) {
                this.is_head = is_head;
            }

            public int getIs_typeset() {
                return is_typeset;
            }

            public void setIs_typeset(int is_typeset) {
                this.is_typeset = is_typeset;
            }

            public int getHead_id() {
                return head_id;
            }

            public void setHead_id(int head_id) {
                this.head_id = head_id;
            }

            public Object getHead() {
                return head;
            }

            public void setHead(Object head) {
                this.head = head;
            }

            public int getIs_top() {
                return is_top;
            }

            public void setIs_top(int is_top) {
                this.is_top = is_top;
            }

            public int getTop_id() {
                return top_id;
            }

            public void setTop_id(int top_id) {
                this.top_id = top_id;
            }

            public Object getTop() {
                return top;
            }

            public void setTop(Object top) {
                this.top = top;
            }

            public int getIs_exchange() {
                return is_exchange;
            }

            public void setIs_exchange(int is_exchange) {
                this.is_exchange = is_exchange;
            }

            public int getExchange_id() {
                return exchange_id;
            }

            public void setExchange_id(int exchange_id) {
                this.exchange_id = exchange_id;
            }

            public Object getExchange() {
                return exchange;
            }

            public void setExchange(Object exchange) {
                this.exchange = exchange;
            }

            public int getDis_v() {
                return dis_v;
            }

            public void setDis_v(int dis_v) {
                this.dis_v = dis_v;
            }

            public int getPt_id() {
                return pt_id;
            }

            public void setPt_id(int pt_id) {
                this.pt_id = pt_id;
            }

            public int getOpen_time() {
                return open_time;
            }

            public void setOpen_time(int open_time) {
                this.open_time = open_time;
            }

            public Object getOpen_material_id() {
                return open_material_id;
            }

            public void setOpen_material_id(Object open_material_id) {
                this.open_material_id = open_material_id;
            }

            public int getIs_protocol() {
                return is_protocol;
            }

            public void setIs_protocol(int is_protocol) {
                this.is_protocol = is_protocol;
            }

            public int getIs_qiming() {
                return is_qiming;
            }

            public void setIs_qiming(int is_qiming) {
                this.is_qiming = is_qiming;
            }

            public String getIs_engineer() {
                return is_engineer;
            }

            public void setIs_engineer(String is_engineer) {
                this.is_engineer = is_engineer;
            }

            public Object getData_recovery() {
                return data_recovery;
            }

            public void setData_recovery(Object data_recovery) {
                this.data_recovery = data_recovery;
            }

            public String getData_recovery_url() {
                return data_recovery_url;
            }

            public void setData_recovery_url(String data_recovery_url) {
                this.data_recovery_url = data_recovery_url;
            }

            public String getDrsd() {
                return drsd;
            }

            public void setDrsd(String drsd) {
                this.drsd = drsd;
            }

            /**
             * The stored list is returned as is, so changes a caller makes to it affect this
             * object.
             */
            public List<String> getService_description_up() {
                return service_description_up;
            }

            public void setService_description_up(List<String> service_description_up) {
                this.service_description_up = service_description_up;
            }
        }
    }
}
