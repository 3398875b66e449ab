/*
 * Collects string constants used across the app. These include storage keys for login and merchant
 * data (LOGIN_TOKEN is the key ApiRetrofit uses to read the token from SPUtils), HTML page names,
 * and tags for the four tab-bar entries. All are static final String literals, so Java inlines
 * their values into every class that uses them.
 */
package com.privetec.walletapp.api;

/**
 * 常量管理
 */

public class ConstantFactory {

    //登录token
    public static final String LOGIN_TOKEN = "token";

    //登录信息 手机号
    public static final String LOGIN_PHONE = "login_phone";

    //公钥
    public static final String PUBLIC_RSAKEY = "public_rsakey";

    //私钥
    public static final String PRIVATE_RSAKEY = "private_rsakey";

    //链上地址
    public static final String PAY_ADDRESS = "pay_address";

    //是否认证  根据认证状态显示 不同的页面
    public static final String IS_EXAMINE = "isExamine";

    /**
     * A separate key from IS_EXAMINE. Its value differs, so the two keys read and write different
     * entries.
     */
    public static final String IS_EXAMINE_HOME = "is_examine_home";

    //商家id
    public static final String MERCHANT_ID = "merchant_id";

    //商家名字
    public static final String MERCHANT_NAME = "merchant_name";

    /**
     * Key for the merchant number, stored apart from MERCHANT_ID.
     */
    public static final String MERCHANT_NO = "merchant_no";//编号

    //企业认证 首页点击入口
    public static final String ENTER_PRISE_STATUS = "enterpriseStatus";

    //法人认证 首页点击入口
    public static final String LEGAL_PERSON_STATUS = "legalPersonStatus";

    //店铺认证  首页点击入口
    public static final String STORE_STATUS = "storeStatus";

    //结算认证  首页认证点击入口
    public static final String SETTLE_MENT_STATUS = "settlementStatus";
    //重置时间
    public static final String DOWN_TIMER_REGISTER = "down_timer_register";

    /**
     * 页面url
     */
    //用户协议
    public static final String ACCTOUN_REGISTER = "userAgreement.html";
    //忘记密码
    public static final String FORGET_PASSWORD = "forgetPwd.html";
    //费率明细
    public static final String RATE_SPECIFICATION = "rateSpecification.html";
    //技术服务
    public static final String TECHNICAL_SERVICE = "TSAgreement.html";
    //客户产品
    public static final String TZ_CUSTOMER = "appProducts.html";
    /**
     * A bare page file name, like the other page constants here, with no host or path attached.
     */
    public static final String TZ_CUSTOMER_TOW = "privacyPolicy.html";
    //扫码收款
    public static final String SCAN_QR = "richScan.html";
    //专属收款码
    public static final String SK_URL = "exclusiveQRC.html";

    //标签栏 首页
    public static final String TAB_HOME = "tab_home";

    //标签栏 交易
    public static final String TAB_ACTIVITY = "tab_activity";

    //标签栏 优惠活动
    public static final String TAB_TOW = "tab_tow";

    //标签栏 个人中心
    public static final String TAB_ME = "tab_me";

}
