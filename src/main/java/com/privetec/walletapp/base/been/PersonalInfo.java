/*
 * Holds a merchant's profile: head image path, numeric id, merchant number, phone, name and a
 * real-name status code. The existing field comments give the meaning and allowed values of each
 * field. Values come in through the six-argument constructor or the setters, and toString prints
 * them all.
 */
package com.privetec.walletapp.base.been;

/**
 * personal's been
 */
public class PersonalInfo {
    //（服务器路径+文件名字）
    private String headImage;
    /**
     * A primitive int, so it reads 0 until it is set.
     */
    private int merchantId;
    //（商户号）
    private String merchantNo;
    //（商户手机号码）
    private String phone;
    //（商户名称）
    private String merchantName;
    //（是否实名（1.未实名，2.实名但未绑定银行卡，3，实名并且绑定银行卡））
    private int isExamine;

    public PersonalInfo() {
    }

    /**
     * Parameter order matches the field order, with headImage first and isExamine last.
     */
    public PersonalInfo(String headImage, int merchantId, String merchantNo, String phone, String merchantName, int isExamine) {
        this.headImage = headImage;
        this.merchantId = merchantId;
        this.merchantNo = merchantNo;
        this.phone = phone;
        this.merchantName = merchantName;
        this.isExamine = isExamine;
    }

    public String getHeadImage() {
        return headImage;
    }

    public void setHeadImage(String headImage) {
        this.headImage = headImage;
    }

    public int getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(int merchantId) {
        this.merchantId = merchantId;
    }

    public String getMerchantNo() {
        return merchantNo;
    }

    public void setMerchantNo(String merchantNo) {
        this.merchantNo = merchantNo;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    /**
     * The field comment lists only 1, 2 and 3, but an object built with the no-arg constructor
     * holds 0 here until it is set.
     */
    public int getIsExamine() {
        return isExamine;
    }

    public void setIsExamine(int isExamine) {
        this.isExamine = isExamine;
    }

    /**
     * On an object made with the no-arg constructor this yields PersonalInfo{headImage='null',
     * merchantId=0, merchantNo='null', phone='null', merchantName='null', isExamine=0}.
     */
    @Override
    public String toString() {
        return "PersonalInfo{" +
                "headImage='" + headImage + '\'' +
                ", merchantId=" + merchantId +
                ", merchantNo='" + merchantNo + '\'' +
                ", phone='" + phone + '\'' +
                ", merchantName='" + merchantName + '\'' +
                ", isExamine=" + isExamine +
                '}';
    }
}
