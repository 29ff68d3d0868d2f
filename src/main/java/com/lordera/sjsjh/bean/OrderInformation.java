package com.lordera.sjsjh.bean;

/**
 * One order request with every field as a String. Nothing here formats, checks or signs the
 * values, so the caller must fill them in the form the receiver expects.
 */
public class OrderInformation {

    private String version;                //版本
    private String mer_no;                 //商户号
    /**
     * The field comment says this is a random serial number chosen by the merchant. It is not the
     * signing key in ConfigBean.
     */
    private String mer_key;                //返回商户秘钥--商户自己标识  这里是个流水号 随机
    private String mer_order_no;           //商户订单号
    /**
     * The time format is not enforced here. A value that is set is stored exactly as given.
     */
    private String create_time;            //交易时间
    private String expire_time;            //交易超时时间
    /**
     * The amount is a String, so no arithmetic, rounding or range check happens in this class.
     */
    private String order_amt;              //订单金额
    private String notify_url;             //后台通知地址
    private String return_url;             //前台通知地址
    private String create_ip;              //终端 IP
    private String goods_name;             //商品名称
    private String store_id;               //门店号
    private String product_code;           //产品类型
    private String clear_cycle;            //清算模式
    private String pay_extra;              //附加字段
    private String accsplit_flag;          //是否分账
    private String jump_scheme;            //h5 交易支付宝回跳地址
    /**
     * sign and sign_type describe how the other fields were signed. Changing any signed field
     * after sign is set means sign no longer matches.
     */
    private String sign_type;              //签名类型
    /**
     * A null sign means the order has not been signed yet. This class never computes it.
     */
    private String sign;                   //签名

    public void setVersion(String version) {
        this.version = version;
    }

    public String getVersion() {
        return version;
    }

    public void setMer_no(String mer_no) {
        this.mer_no = mer_no;
    }

    public String getMer_no() {
        return mer_no;
    }

    public void setMer_key(String mer_key) {
        this.mer_key = mer_key;
    }

    public String getMer_key() {
        return mer_key;
    }

    public void setMer_order_no(String mer_order_no) {
        this.mer_order_no = mer_order_no;
    }

    public String getMer_order_no() {
        return mer_order_no;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setExpire_time(String expire_time) {
        this.expire_time = expire_time;
    }

    public String getExpire_time() {
        return expire_time;
    }

    public void setOrder_amt(String order_amt) {
        this.order_amt = order_amt;
    }

    public String getOrder_amt() {
        return order_amt;
    }

    public void setNotify_url(String notify_url) {
        this.notify_url = notify_url;
    }

    public String getNotify_url() {
        return notify_url;
    }

    public void setReturn_url(String return_url) {
        this.return_url = return_url;
    }

    public String getReturn_url() {
        return return_url;
    }

    public void setCreate_ip(String create_ip) {
        this.create_ip = create_ip;
    }

    public String getCreate_ip() {
        return create_ip;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setStore_id(String store_id) {
        this.store_id = store_id;
    }

    public String getStore_id() {
        return store_id;
    }

    public void setProduct_code(String product_code) {
        this.product_code = product_code;
    }

    public String getProduct_code() {
        return product_code;
    }

    public void setClear_cycle(String clear_cycle) {
        this.clear_cycle = clear_cycle;
    }

    public String getClear_cycle() {
        return clear_cycle;
    }

    public void setPay_extra(String pay_extra) {
        this.pay_extra = pay_extra;
    }

    public String getPay_extra() {
        return pay_extra;
    }

    public void setAccsplit_flag(String accsplit_flag) {
        this.accsplit_flag = accsplit_flag;
    }

    public String getAccsplit_flag() {
        return accsplit_flag;
    }

    public void setJump_scheme(String jump_scheme) {
        this.jump_scheme = jump_scheme;
    }

    public String getJump_scheme() {
        return jump_scheme;
    }

    public void setSign_type(String sign_type) {
        this.sign_type = sign_type;
    }

    public String getSign_type() {
        return sign_type;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getSign() {
        return sign;
    }
}
