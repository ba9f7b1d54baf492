package com.Syrarex.Football;

/** Fake {@code Manifest} class that we use to access {@code permission.C2D_MESSAGE}.
 */
public final class Manifest {
    public static final class permission {
        /**
         * The package name followed by .permission.C2D_MESSAGE.
         */
        public static final String C2D_MESSAGE="com.Syrarex.Football.permission.C2D_MESSAGE";
    }
}
