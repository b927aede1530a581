package com.prileria.android.utils;

/**
 * commons-lang3 StringUtils plus display helpers.
 */
public class StringUtils extends org.apache.commons.lang3.StringUtils {

    /**
     * @return s when it is not blank, otherwise "" (never null)
     */
    public static String retIsNotBlank(String s) {
        return isNotBlank(s) ? s : "";
    }
}
