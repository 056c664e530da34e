/*
 * Compile-time constants: a logging flag set false, a log tag and an integer.
 */
package com.dornetec.nx5syz.imageload;

public interface Constants {
    public static final boolean LOG_ENABLED = false;
    public static final int HONEYCOMB = 11;
    public static final String LOGTAG = "UrlImageViewHelper";
}
