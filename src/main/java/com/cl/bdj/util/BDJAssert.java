package com.cl.bdj.util;

/**
 * A failed assertion is logged with the caller's stack; the caller goes on with its own error
 * path.
 */
public final class BDJAssert {

    private BDJAssert() {
    }

    public static void doAssert(boolean condition, String msg) {
        if (!condition) {
            BDJTrace.error("assertion failed: " + msg);
            // Nothing is thrown. Under enable(false) only the error line shows, because printStack
            // prints nothing then.
            BDJTrace.printStack(new Throwable().getStackTrace());
        }
    }
}
