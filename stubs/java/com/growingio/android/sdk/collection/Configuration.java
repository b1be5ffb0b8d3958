package com.growingio.android.sdk.collection;

/**
 * Stand-in for GrowingIO's start-up {@code Configuration} (analytics SDK, not served): keeps the
 * settings the app passes to {@link GrowingIO#startWithConfiguration}.
 */
public class Configuration {
    boolean trackAllFragments;
    String channel;

    public Configuration trackAllFragments() {
        trackAllFragments = true;
        return this;
    }

    public Configuration setChannel(String channel) {
        this.channel = channel;
        return this;
    }
}
