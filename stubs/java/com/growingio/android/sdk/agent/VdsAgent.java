package com.growingio.android.sdk.agent;

/**
 * Stand-in for GrowingIO's {@code VdsAgent} under the SDK's older package name (analytics SDK, not
 * served). It is the same agent as {@link com.growingio.android.sdk.autoburry.VdsAgent}.
 */
public class VdsAgent extends com.growingio.android.sdk.autoburry.VdsAgent {
}
