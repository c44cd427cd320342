/*
 * Holds the permission a receiver needs to get the app-list broadcast.
 */
package me.privilin.helpcenter;

public final class Manifest {

    public static final class permission {
        public static final String outside_data_action_permission = "com.privilin.outside_data_action_permission";
    }
}
