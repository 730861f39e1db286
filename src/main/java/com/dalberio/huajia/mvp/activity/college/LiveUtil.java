package com.dalberio.huajia.mvp.activity.college;

/**
 * Length checks for live titles.
 */
public class LiveUtil {

    /**
     * Returns the length of str counting each non-ASCII character (e.g. Chinese) as 2 and every
     * other character as 1, so 30 allows 15 Chinese characters.
     */
    public static int getCharacterNum(String str) {
        int num = 0;
        for (int i = 0; i < str.length(); i++) {
            num += str.charAt(i) > 127 ? 2 : 1;
        }
        return num;
    }
}
