/*
 * A ring show activity reduced to its id and name.
 */
package com.iflytek.http.protocol.ringshow.request;

import java.io.Serializable;

/**
 * 秀场活动
 */
public class RingShowAct implements Serializable {
    public String id;
    public String name;
}
