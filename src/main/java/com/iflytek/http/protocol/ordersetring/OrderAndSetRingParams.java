/*
 * Plain field bag for the order-and-set-ring request; OrderAndSetRingRequest serializes the public
 * fields directly as the JSON body, so the field names are the wire keys.
 */
package com.iflytek.http.protocol.ordersetring;

/**
 * 彩铃包月订购并设置请求的参数
 */
public class OrderAndSetRingParams {
    public String v;
    public String cn;
    public String pi;
    public String di;
    public String usid;
    public String a;
    public String an;
    public String phone;
    public String userid;
    /** 作品id */
    public String wno;
    /** 彩铃编号 */
    public String crno;
    /** 作品名 */
    public String wnm;
    /** 歌手 */
    public String un;
    /** 运营商类型 */
    public String ct;
    public String province;
}
