package com.cl.bdj.util;

/**
 * The platform's log. Lines go to System.out, which BDJLoggingManager redirects once at start;
 * enable(false) silences info, trace and stack lines, while warnings and errors always show.
 */
public final class BDJTrace {

    /**
     * This flag is static and unsynchronized, so one enable call affects every caller in the
     * runtime.
     */
    private static boolean s_enabled = true;

    private BDJTrace() {
    }

    public static void enable(boolean enabled) {
        s_enabled = enabled;
    }

    public static void info(String msg) {
        if (s_enabled) {
            print("INFO", msg);
        }
    }

    public static void warning(String msg) {
        print("WARNING", msg);
    }

    public static void error(String msg) {
        print("ERROR", msg);
    }

    public static void trace(String msg) {
        if (s_enabled) {
            print("TRACE", msg);
        }
    }

    public static void printStack(StackTraceElement[] stack) {
        // Stack lines are gated like info and trace, while warning and error always print.
        if (!s_enabled || stack == null) {
            return;
        }
        for (int i = 0; i < stack.length; i++) {
            System.out.println("\tat " + stack[i]);
        }
    }

    private static void print(String level, String msg) {
        // Each message is a single println, for example "[BDJ ERROR] assertion failed: x".
        System.out.println("[BDJ " + level + "] " + msg);
    }
}
