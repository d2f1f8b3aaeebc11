/* Stand-in for the HMS sign-in parameters (stubs/): the scopes asked for are not modelled; every sign-in gives the whole account. */
package com.huawei.hms.support.hwid.request;

public class HuaweiIdAuthParams {
    public static final HuaweiIdAuthParams DEFAULT_AUTH_REQUEST_PARAM = new HuaweiIdAuthParams();
}
