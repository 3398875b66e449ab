package com.privetec.walletapp.base.been;

/**
 * 商户进件支付（AppServlet）的返回
 */
public class wxBeen {
}
