/*
 * Asks for the unread counts of the given message types for one user.
 */
package com.iflytek.http.protocol.queryusermsg;

import com.iflytek.http.protocol.BaseRequest;

import java.util.List;

/**
 * 查询用户各类消息的未读数
 */
public class Q_unread_msgtype_count_Request extends BaseRequest {
    public Q_unread_msgtype_count_Request(String userId, List<String> types) {
        super("q_unread_msgtype_count", 292, Q_unread_msgtype_count_Result.class);
        params.addStringParam("userid", userId);
        StringBuilder sb = new StringBuilder();
        // Joins with commas and no trailing separator: ["19","20"] becomes "19,20", and an empty
        // list sends an empty string.
        for (String type : types) {
            sb.append(sb.length() > 0 ? "," : "").append(type);
        }
        params.addStringParam("types", sb.toString());
    }
}
