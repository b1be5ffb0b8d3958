package com.growingio.android.sdk.collection;

import android.app.Application;

/**
 * Stand-in for GrowingIO's {@code GrowingIO} entry point (analytics SDK, not served). It keeps the
 * configuration and the user id it is given; nothing is sent anywhere.
 */
public class GrowingIO {
    private static GrowingIO instance = new GrowingIO();
    private Configuration configuration;
    private String userId;

    public static GrowingIO startWithConfiguration(Application application, Configuration configuration) {
        instance.configuration = configuration;
        return instance;
    }

    public static GrowingIO getInstance() {
        return instance;
    }

    public GrowingIO setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public GrowingIO clearUserId() {
        userId = null;
        return this;
    }
}
