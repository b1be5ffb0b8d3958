/*
 * Common serializable base for every playback operation; it adds no fields.
 */
package com.rtmpt.playbackdata;

import java.io.Serializable;

/**
 * 回放操作基类
 */
public class OperationVo implements Serializable {
    private static final long serialVersionUID = 1L;
}
