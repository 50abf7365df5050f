/*
 * Declares one permission name string, read as Manifest.permission.C2D_MESSAGE.
 */
package com.ixlara.gouravsharma.indianrailwayenquiry;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.ixlara.exampleuser.indianrailwayenquiry.permission.C2D_MESSAGE";
    }
}
