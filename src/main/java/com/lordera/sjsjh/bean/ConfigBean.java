package com.lordera.sjsjh.bean;

/**
 * Holds one payment setup as plain strings. No setter validates or trims, and every field stays
 * null until it is set.
 */
public class ConfigBean {

    /**
     * The signing key is held as an ordinary String, so it stays in memory for as long as this
     * object does.
     */
    private String signKey;                     //秘钥
    private String mer_app_id;                  //商户号
    private String openid;                      //用户openid
    private String buyer_id;                    //微信用户标识
    private String wx_app_id;                   //商户公众号 appid
    private String gh_ori_id;                   //商户小程序原始 id
    private String path_url;                    //小程序访问路径
    private String miniProgramType;             //小程序类型
    /**
     * This is a String flag, so any value the caller passes is kept as it is.
     */
    private String accsplit_flag;               //分账标识
    /**
     * This has the same meaning as OrderInformation.jump_scheme, so the two are kept in step by
     * whatever copies one into the other.
     */
    private String jump_scheme;                 //支付宝返回的跳转地址
    private String activity_no;                 //支付宝渠道营销活动号
    /**
     * The amount is text and is never parsed here, so its format is whatever the producer wrote.
     */
    private String benefit_amount;              //营销金额

    public void setSignKey(String signKey) {
        this.signKey = signKey;
    }

    public String getSignKey() {
        return signKey;
    }

    public void setMer_app_id(String mer_app_id) {
        this.mer_app_id = mer_app_id;
    }

    public String getMer_app_id() {
        return mer_app_id;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getOpenid() {
        return openid;
    }

    public void setBuyer_id(String buyer_id) {
        this.buyer_id = buyer_id;
    }

    public String getBuyer_id() {
        return buyer_id;
    }

    public void setWx_app_id(String wx_app_id) {
        this.wx_app_id = wx_app_id;
    }

    public String getWx_app_id() {
        return wx_app_id;
    }

    public void setGh_ori_id(String gh_ori_id) {
        this.gh_ori_id = gh_ori_id;
    }

    public String getGh_ori_id() {
        return gh_ori_id;
    }

    public void setPath_url(String path_url) {
        this.path_url = path_url;
    }

    public String getPath_url() {
        return path_url;
    }

    public void setMiniProgramType(String miniProgramType) {
        this.miniProgramType = miniProgramType;
    }

    public String getMiniProgramType() {
        return miniProgramType;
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

    public void setActivity_no(String activity_no) {
        this.activity_no = activity_no;
    }

    public String getActivity_no() {
        return activity_no;
    }

    public void setBenefit_amount(String benefit_amount) {
        this.benefit_amount = benefit_amount;
    }

    public String getBenefit_amount() {
        return benefit_amount;
    }
}
