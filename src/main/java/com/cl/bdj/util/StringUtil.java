package com.cl.bdj.util;

import java.util.ArrayList;

public final class StringUtil {

    private StringUtil() {
    }

    /**
     * Every separator ends a piece, so empty pieces are kept: "/a//b" gives "", "a", "", "b".
     */
    public static String[] split(String str, char separator) {
        ArrayList pieces = new ArrayList();
        int start = 0;
        int pos;
        // The result always has one more piece than there are separators. An empty string gives
        // one empty piece.
        while ((pos = str.indexOf(separator, start)) != -1) {
            pieces.add(str.substring(start, pos));
            start = pos + 1;
        }
        pieces.add(str.substring(start));
        return (String[]) pieces.toArray(new String[pieces.size()]);
    }

    /**
     * The decimal value padded with leading zeros, e.g. 12 with length 5 gives "00012".
     */
    public static String toZeroPadString(int value, int length) {
        // A negative value is padded before its sign: -5 with length 4 gives "00-5".
        return toZeroPadString(Integer.toString(value), length);
    }

    /**
     * A string longer than length comes back unchanged.
     */
    public static String toZeroPadString(String str, int length) {
        StringBuffer buf = new StringBuffer();
        for (int i = str.length(); i < length; i++) {
            buf.append('0');
        }
        return buf.append(str).toString();
    }

    /**
     * Backslashes become '/' and runs of separators fold into one, e.g. "a//b" gives "a/b"; null
     * stays null.
     */
    public static String makePathPretty(String path) {
        if (path == null) {
            return null;
        }
        String result = path.replace('\\', '/');
        int pos;
        // Each pass removes one slash of a pair, so "a///b" takes two passes to become "a/b". A
        // leading "//" also folds, so "//x" gives "/x".
        while ((pos = result.indexOf("//")) != -1) {
            result = result.substring(0, pos) + result.substring(pos + 1);
        }
        return result;
    }
}
