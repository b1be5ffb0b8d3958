package com.media;

import java.util.ArrayList;

/**
 * 正在播放的音视频流
 */
public class AVPools extends ArrayList<AVUserMedia> {
}
