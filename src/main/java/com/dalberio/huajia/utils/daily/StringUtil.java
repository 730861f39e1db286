package com.dalberio.huajia.utils.daily;

public class StringUtil {
    /**
     * True for null, "" and the text "null".
     */
    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0 || "null".equals(str);
    }
}
