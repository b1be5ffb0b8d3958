package com.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The replay seek label: a position without a class start time counts from 00:00:00. */
public class ToolsUtilsTest {

    @Test
    public void aPositionWithoutAStartTimeCountsFromZero() {
        assertEquals("1:05", ToolsUtils.getTimeByStartTimeAndSeconds(null, 65));
        assertEquals("01:02:05", ToolsUtils.getTimeByStartTimeAndSeconds1(null, 3725));
    }
}
