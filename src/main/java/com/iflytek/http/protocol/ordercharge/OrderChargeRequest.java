/*
 * Places a charge order for a phone number, sending every argument as a string parameter.
 */
package com.iflytek.http.protocol.ordercharge;

import com.iflytek.http.protocol.BaseRequest;
import com.iflytek.http.protocol.BaseResult;

/**
 * 计费订购（彩铃功能费/炫铃包月），chargeType按位：1彩铃 2、4炫铃
 */
public class OrderChargeRequest extends BaseRequest {
    public OrderChargeRequest(String phone, int chargeType, String chargeCode, String chargeId,
                              String userChargeType) {
        super("order_charge", 305, BaseResult.class);
        params.addStringParam("phone", phone);
        // The bit set is sent as decimal text: ring (1) plus DIY bit 4 gives 5, sent as "5".
        params.addStringParam("chargetype", String.valueOf(chargeType));
        params.addStringParam("chargecode", chargeCode);
        params.addStringParam("chargeid", chargeId);
        params.addStringParam("userchargetype", userChargeType);
    }
}
