/*
 * One ranking list entry: id, name, description and picture.
 */
package com.iflytek.http.protocol.rank;

import java.io.Serializable;

/**
 * 一个排行榜
 */
public class RankTop implements Serializable {
    public String id;
    public String name;
    public String desc;
    public String pic;
}
