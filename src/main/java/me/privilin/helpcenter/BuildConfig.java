package me.privilin.helpcenter;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
