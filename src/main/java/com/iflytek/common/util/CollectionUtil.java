/*
 * Null-tolerant collection helpers: a null collection counts as empty and has size zero.
 */
package com.iflytek.common.util;

import java.util.Collection;

/**
 * 集合工具
 */
public final class CollectionUtil {

    public static boolean isEmpty(Collection<?> c) {
        return c == null || c.isEmpty();
    }

    public static int size(Collection<?> c) {
        return c == null ? 0 : c.size();
    }
}
