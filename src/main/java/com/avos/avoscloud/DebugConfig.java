package com.avos.avoscloud;

/*
The development configures
 */
public final class DebugConfig {

    /**
     * Compile-time constant, so branches guarded by it are dropped when it is false.
     */
    public static final boolean DEBUG = false;
}
