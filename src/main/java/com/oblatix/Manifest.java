/*
 * Exposes two permission name strings as compile-time constants, grouped under a nested class.
 */
package com.oblatix;

public final class Manifest {

    public static final class permission {
        /**
         * Callers compile these literals in, so changing one requires recompiling them.
         */
        public static final java.lang.String C2D_MESSAGE = "com.mcu.LinkHome.permission.C2D_MESSAGE";
        public static final java.lang.String LogService = "com.mcu.LinkHome.main.LogService";
    }
}
