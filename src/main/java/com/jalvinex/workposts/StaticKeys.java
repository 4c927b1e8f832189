/*
 * Shared constants: a key name and int codes for post stages, with separate codes for driver
 * posts.
 */
package com.jalvinex.workposts;

public class StaticKeys {
    public static final String Type = "type";

    public static final int PRE_ORDER = 0;
    public static final int ORDER = 1;
    public static final int REVIEW = 2;
    public static final int DONE = 5;

    public static final int ORDER_DRIVER = 3;
    public static final int REVIEW_DRIVER = 9;
    public static final int DONE_DRIVER = 4;
}
