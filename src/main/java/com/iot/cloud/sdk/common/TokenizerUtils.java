/*
 * Splits a trigger condition such as "temp>=30" into key, operator and value around the first
 * comparison operator found. It returns null for empty input, no operator, or any failure while
 * splitting.
 */
package com.iot.cloud.sdk.common;

import com.iot.cloud.sdk.util.StringUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TokenizerUtils {
    /**
     * Two-character operators come first in the alternation, so at the same position ">=" is
     * matched rather than ">"; for example, "a>=5" yields ">=".
     */
    public static final String SYMBOL_PATTERN_STRING = "(>=|<=|!=|>|<|=)";
    private static volatile Pattern sSymbolPattern;

    public static String[] splitTrigger(String str) {
        if (StringUtils.isEmpty(str)) {
            return null;
        }

        // The Pattern is compiled once, on first use. The volatile field plus the second null
        // check inside the lock stop threads from compiling it twice or seeing it half-built.
        if (sSymbolPattern == null) {
            synchronized (TokenizerUtils.class) {
                if (sSymbolPattern == null) {
                    sSymbolPattern = Pattern.compile(SYMBOL_PATTERN_STRING);
                }
            }
        }

        try {
            Matcher matcher = sSymbolPattern.matcher(str);
            if (matcher.find()) {
                String symbol = matcher.group();
                // None of these operators contains a regex metacharacter, so split treats each one
                // literally. "a>" leaves a single part, so args[1] throws and the catch returns
                // null. "a>1>2" keeps only "a" and "1".
                String[] args = str.split(symbol);

                return new String[]{args[0], symbol, args[1]};
            } else {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

}
