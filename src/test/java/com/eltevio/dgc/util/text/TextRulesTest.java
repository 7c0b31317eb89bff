/*
 * Pins fixed input and output pairs of TextUtil and ValidatorUtil; no Android runtime is used.
 */
package com.eltevio.dgc.util.text;

import static org.junit.Assert.*;

import org.junit.Test;

public class TextRulesTest {

    @Test
    public void formatDistanceByRange() {
        // 99 gives the less-than text, 149 rounds down to 100m and 150 up to 200m, 1150 gives
        // 1.2km, 10499 gives 10km, and a very large distance gives the unknown text.
        assertEquals("<100m", TextUtil.formatDistance(99));
        assertEquals("100m", TextUtil.formatDistance(149));
        assertEquals("200m", TextUtil.formatDistance(150));
        assertEquals("1.2km", TextUtil.formatDistance(1150));
        assertEquals("10km", TextUtil.formatDistance(10499));
        assertEquals("未知", TextUtil.formatDistance(10000000));
    }

    @Test
    public void namesHoldThirtyTwoUnitsWithChineseCountedTwice() {
        // Sixteen Chinese characters are 32 units, the limit, so one more Latin letter (33) fails;
        // Latin letters count one each, so 32 pass and 33 fail.
        String sixteenChinese = "杭州西湖断桥残雪苏堤春晓平湖秋月";
        assertTrue(ValidatorUtil.isValidUsername(sixteenChinese));
        assertFalse(ValidatorUtil.isValidUsername(sixteenChinese + "a"));
        assertTrue(ValidatorUtil.isValidNickname("abcdefghijabcdefghijabcdefghij12"));
        assertFalse(ValidatorUtil.isValidNickname("abcdefghijabcdefghijabcdefghij123"));
        assertFalse(ValidatorUtil.isValidUsername(""));
    }

    @Test
    public void numbersAndAppending() {
        assertTrue(ValidatorUtil.isPhoneNumber("057187065871"));
        assertFalse(ValidatorUtil.isPhoneNumber("1381234567a"));
        // isNumeric takes a leading minus and more digits than a long holds, but no decimal point;
        // appendAll skips a null.
        assertTrue(TextUtil.isNumeric("-12345678901234567890"));
        assertFalse(TextUtil.isNumeric("1.5"));
        assertEquals("ab", TextUtil.appendAll(new StringBuffer("a"), null, "b").toString());
    }
}
