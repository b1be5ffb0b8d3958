package com.dramevel.downloadcommon.utils;

/**
 * Kind of a replay file, told by its name's ending.
 */
public enum FileType {
    XML, PNG, MP4, NONE
}
