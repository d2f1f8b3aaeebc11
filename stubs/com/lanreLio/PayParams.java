/* Replacement for the game framework's PayParams (stubs/): one pay request and its result; its string and int
 * fields round-trip through PayParams2HashMap and the map constructor. */
package com.lanreLio;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class PayParams {
    private int payId;
    private int payPrice;
    private String payCode;
    private String payDesc;
    private int payTimes = 1;
    private String userdata;
    private int payResult;
    private String reason;
    private String reasonCode;
    private String tradeId;
    private BasePayAgent payAgent;
    private Context context;

    public PayParams() {
    }

    /** Restores the fields PayParams2HashMap saved; absent ones stay null or 0. */
    public PayParams(Map<String, String> map) {
        payId = toInt(map.get("payId"));
        payPrice = toInt(map.get("payPrice"));
        payCode = map.get("payCode");
        payDesc = map.get("payDesc");
        payTimes = toInt(map.get("payTimes"));
        userdata = map.get("userdata");
        payResult = toInt(map.get("payResult"));
        reason = map.get("reason");
        reasonCode = map.get("reasonCode");
        tradeId = map.get("tradeId");
    }

    public static HashMap<String, String> PayParams2HashMap(PayParams params) {
        HashMap<String, String> map = new HashMap<>();
        map.put("payId", String.valueOf(params.payId));
        map.put("payPrice", String.valueOf(params.payPrice));
        map.put("payCode", params.payCode);
        map.put("payDesc", params.payDesc);
        map.put("payTimes", String.valueOf(params.payTimes));
        map.put("userdata", params.userdata);
        map.put("payResult", String.valueOf(params.payResult));
        map.put("reason", params.reason);
        map.put("reasonCode", params.reasonCode);
        map.put("tradeId", params.tradeId);
        return map;
    }

    private static int toInt(String value) {
        return value == null ? 0 : Integer.parseInt(value);
    }

    public int getPayId() {
        return payId;
    }

    public void setPayId(int payId) {
        this.payId = payId;
    }

    /** The price in cents. */
    public int getPayPrice() {
        return payPrice;
    }

    public void setPayPrice(int payPrice) {
        this.payPrice = payPrice;
    }

    /** The channel's product id of the fee item: the one set, else the code of the pay agent's item of this id and price. */
    public String getPayCode() {
        if (payCode == null && payAgent != null && payAgent.mFeeInfo != null) {
            FeeInfo.FeeItem item = payAgent.mFeeInfo.getFeeItem(payId, payPrice);
            return item == null ? null : item.getCode();
        }
        return payCode;
    }

    public void setPayCode(String payCode) {
        this.payCode = payCode;
    }

    public String getPayDesc() {
        return payDesc;
    }

    public void setPayDesc(String payDesc) {
        this.payDesc = payDesc;
    }

    /** 1 for a first pay, 2 for the second pay PayManager offers after a failed one. */
    public int getPayTimes() {
        return payTimes;
    }

    public void setPayTimes(int payTimes) {
        this.payTimes = payTimes;
    }

    public String getUserdata() {
        return userdata;
    }

    public void setUserdata(String userdata) {
        this.userdata = userdata;
    }

    /** 0 paid, 1 failed or cancelled, -2 agent not inited. */
    public int getPayResult() {
        return payResult;
    }

    public void setPayResult(int payResult) {
        this.payResult = payResult;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getReasonCode() {
        return reasonCode;
    }

    public void setReasonCode(String reasonCode) {
        this.reasonCode = reasonCode;
    }

    public String getTradeId() {
        return tradeId;
    }

    public void setTradeId(String tradeId) {
        this.tradeId = tradeId;
    }

    public BasePayAgent getPayAgent() {
        return payAgent;
    }

    public void setPayAgent(BasePayAgent payAgent) {
        this.payAgent = payAgent;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public String toString() {
        return "PayParams" + PayParams2HashMap(this);
    }
}
