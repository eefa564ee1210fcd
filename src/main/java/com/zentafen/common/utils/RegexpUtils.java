package com.zentafen.common.utils;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * 正则校验工具类
 */
public class RegexpUtils {

    private static final String REGEX_HTTP_URL = "^https?://[\\w.-]+(:\\d{1,5})?(/\\S*)?$";
    private static final String REGEX_CHINESE = "^[\\u4e00-\\u9fa5·]+$";
    /**
     * 18-digit resident ID: area code, birth date 18xx-20xx, sequence, check digit or X.
     */
    private static final String REGEX_ID_NUM =
            "^[1-9]\\d{5}(18|19|20)\\d{2}(0[1-9]|1[0-2])(0[1-9]|[12]\\d|3[01])\\d{3}[\\dXx]$";

    /**
     * With no rule from the server any password passes.
     */
    public static boolean checkPwdByRegex(String pwd, String regex) {
        if (TextUtils.isEmpty(regex)) {
            return true;
        }
        return pwd != null && Pattern.matches(regex, pwd);
    }

    public static boolean checkHttpUrl(String url) {
        return url != null && Pattern.matches(REGEX_HTTP_URL, url);
    }

    public static boolean verifyChinese(String text) {
        return text != null && Pattern.matches(REGEX_CHINESE, text);
    }

    public static boolean verifyIdNum(String idNum) {
        return idNum != null && Pattern.matches(REGEX_ID_NUM, idNum);
    }
}
