/*
 * Field checks built on TextUtil; the name checks count each CJK ideograph twice against a limit
 * of 32.
 */
package com.eltevio.dgc.util.text;

/**
 * 验证处理类
 */
public class ValidatorUtil extends TextUtil {

    public static final boolean isPhoneNumber(String str) {
        // Only 11 or 12 ASCII digits pass, with no separators or plus sign.
        return str != null && str.matches("\\d{11,12}");
    }

    public static final boolean isValidUsername(String str) {
        // For example, 10 ideographs plus 12 other characters give 22 + 10 = 32, which passes.
        return str != null && str.length() > 0 && str.length() + countChineseChars(str) <= 32;
    }

    public static final boolean isValidNickname(String str) {
        return str != null && str.length() > 0 && str.length() + countChineseChars(str) <= 32;
    }

}
