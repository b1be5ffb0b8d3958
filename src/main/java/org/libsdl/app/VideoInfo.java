package org.libsdl.app;

/**
 * A replay video: its address and length in seconds.
 */
public class VideoInfo {
    public String url;
    public int duration;
}
