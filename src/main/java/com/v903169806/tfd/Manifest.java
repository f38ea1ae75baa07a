/*
 * Holds a permission-name string constant in a nested static class.
 */
package com.v903169806.tfd;

public final class Manifest {
    public static final class permission {
        public static final String INTERACT_ACROSS_USERS_FULL = "android.permission.INTERACT_ACROSS_USERS_FULL";
    }
}
