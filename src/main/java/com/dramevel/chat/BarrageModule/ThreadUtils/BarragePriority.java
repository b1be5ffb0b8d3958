/*
 * Three priority levels that can be attached to barrage display tasks.
 */
package com.dramevel.chat.BarrageModule.ThreadUtils;

public enum BarragePriority
{
  HIGH, NORMAL, LOW
}
