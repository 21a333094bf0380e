/*
 * Holds one permission name string as a constant in a nested class.
 */
package com.pelverix.android;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.quaderia.XplodeSDKUnity.permission.C2D_MESSAGE";
    }
}
