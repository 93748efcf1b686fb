/*
 * One ring show column with an id, a name and a type string.
 */
package com.iflytek.http.protocol.ringshow.request;

import java.io.Serializable;

/**
 * 秀场栏目，type为"2"是话题广场
 */
public class RingShowColumn implements Serializable {
    public String id;
    public String name;
    public String type;
}
