package com.cyvato.o2oApp;

public class CONSTANT {
    /**
     * The member's API key, sent as X-Key while it is non-empty.
     */
    public static String X_KEY = "";

    /**
     * The three parts of Codec's DESede key (24 bytes joined).
     */
    public static final char[] THE_ARRAY_FIRST = {'o', '2', 'o', 'A', 'p', 'p', 'K', 'e'};
    public static final char[] THE_ARRAY_SECOND = {'y', 'P', 'a', 'r', 't', 'T', 'w', 'o'};
    public static final char[] THE_ARRAY_THIRD = {'L', 'a', 's', 't', 'P', 'a', 'r', 't'};
}
