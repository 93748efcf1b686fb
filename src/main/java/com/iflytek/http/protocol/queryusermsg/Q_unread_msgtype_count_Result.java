/*
 * Unread counts per message category. A fixed table of known categories builds the type list for
 * the request and names a type, while the counts themselves come from the parsed categories list.
 */
package com.iflytek.http.protocol.queryusermsg;

import com.iflytek.http.protocol.BaseResult;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 各类消息的未读数
 */
public class Q_unread_msgtype_count_Result extends BaseResult {
    /** 消息分类：类型号与名称 */
    private static final String[][] CATEGORIES = {
            {"19", "评论"}, {"20", "赞"}, {"21", "粉丝"}, {"22", "回复"}, {"26", "通知"}, {"28", "活动"}
    };

    public ArrayList<UserMessageCategory> categories;

    public List<String> getAllTypeList() {
        // Returns the type numbers in table order, "19" first and "28" last, ready for the
        // request's types argument.
        List<String> types = new ArrayList<String>();
        for (String[] category : CATEGORIES) {
            types.add(category[0]);
        }
        return types;
    }

    public int getAllTypeUnReadCount() {
        // Sums the server's per-category counts, so 2 comments and 3 likes give 5; a null list
        // gives 0.
        int count = 0;
        if (categories != null) {
            for (UserMessageCategory category : categories) {
                count += category.mUnreadCount;
            }
        }
        return count;
    }

    /**
     * 按消息类型取分类，不属于任何分类时返回null
     */
    public UserMessageCategory getCategoryByType(String type) {
        // Builds a new category from the table with an unread count of 0; it does not look in the
        // parsed categories list.
        for (String[] category : CATEGORIES) {
            if (category[0].equals(type)) {
                UserMessageCategory c = new UserMessageCategory();
                c.mType = category[0];
                c.mName = category[1];
                return c;
            }
        }
        return null;
    }

    public static class UserMessageCategory implements Serializable {
        public String mType;
        public String mName;
        public int mUnreadCount;
    }
}
