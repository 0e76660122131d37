package com.dravodor.shared;

/** The version of this software. */
public class Version {

    private static final String VERSION = "1.0-SNAPSHOT";

    public static String getVersion() {
        return VERSION;
    }
}
