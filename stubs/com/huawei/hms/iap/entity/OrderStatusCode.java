/* Stand-in for the IAP status codes (stubs/): distinct codes chosen for the stand-in. */
package com.huawei.hms.iap.entity;

public class OrderStatusCode {
    public static final int ORDER_STATE_SUCCESS = 0;
    public static final int ORDER_STATE_FAILED = 60001;
    public static final int ORDER_STATE_CANCEL = 60002;
    public static final int ORDER_HWID_NOT_LOGIN = 60003;
    public static final int ORDER_PRODUCT_OWNED = 60004;
    public static final int ORDER_PRODUCT_NOT_OWNED = 60005;
    public static final int ORDER_ACCOUNT_AREA_NOT_SUPPORTED = 60006;
    public static final int ORDER_NOT_ACCEPT_AGREEMENT = 60055;
}
