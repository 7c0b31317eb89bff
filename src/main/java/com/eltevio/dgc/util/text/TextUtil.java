/*
 * Static text helpers: counting CJK ideographs, a numeric check, concatenation that skips nulls,
 * half-up rounding, and a distance formatter that picks unit and precision by size.
 */
package com.eltevio.dgc.util.text;

import java.math.BigDecimal;
import java.math.BigInteger;

public class TextUtil {

    /**
     * 统计输入字的个数
     */
    public static final int countChineseChars(String str) {
        int count = 0;
        if (str != null) {
            for (int i = 0, l = str.length(); i < l; i++) {
                char cc = str.charAt(i);
                // Counts single chars in this CJK ideograph range; characters outside the BMP,
                // which take two chars, are never counted.
                if (cc >= 0x4E00 && cc <= 0x9FBB) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * 是否是数字
     */
    public static final boolean isNumeric(String str) {
        boolean ret = false;
        try {
            // Accepts an optional sign and digits only, with no decimal point or spaces. Null and
            // "" throw and give false.
            new BigInteger(str);
            ret = true;
        } catch (Exception ignore) {
        }
        return ret;
    }


    /**
     * 把文本连接起来
     */
    public static final StringBuffer appendAll(StringBuffer stringBuffer, String... str) {
        // A null buffer comes back as null, and null elements are skipped.
        if (stringBuffer != null && str != null && str.length != 0) {
            for (int i = 0; i < str.length; i++) {
                if (str[i] != null) {
                    stringBuffer.append(str[i]);
                }
            }
        }
        return stringBuffer;
    }

    /**
     * 将double按指定小数位数四舍五入
     */
    public static final double roundDouble(double d, int keepDecimal) {
        // valueOf goes through Double.toString, so 2.675 kept to 2 places gives 2.68 rather than
        // 2.67.
        return BigDecimal.valueOf(d).setScale(keepDecimal, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * 格式化距离
     *
     * @param distance 距离，单位：m
     */
    public static String formatDistance(int distance) {
        String distanceStr = null;
        if (distance < 100) {
            distanceStr = "<100m";
        } else if (distance < 1000) {
            // Rounds half up to hundreds: 149 gives 100m, 150 gives 200m, and 950 gives "1000m".
            distanceStr = ((distance + 50) / 100 * 100) + "m";
        } else if (distance < 10000) {
            // One decimal place: 1250 gives 1.25, which rounds to "1.3km".
            distanceStr = roundDouble(distance / 1000.0, 1) + "km";
        } else if (distance < 10000000) {
            // Integer division truncates, so 12,900 gives "12km".
            distanceStr = distance / 1000 + "km";
        } else {
            distanceStr = "未知";
        }
        return distanceStr;
    }
}
