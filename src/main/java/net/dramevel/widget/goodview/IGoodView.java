/*
 * Shared defaults for a text animation: white 16 sp text, alpha from 1.0 to 0.0, Y offset 0 to 60,
 * over a duration of 800.
 */
package net.dramevel.widget.goodview;

import android.graphics.Color;

public interface IGoodView {

	public int DURATION = 800;// 消失时间长度
	public int DISTANCE = 60;// 移动距离
	public int TEXT_SIZE = 16;// sp
	public int TEXT_COLOR = Color.WHITE;
	public String TEXT = "";

	public float FROM_ALPHA = 1.0f;
	public float TO_ALPHA = 0.0f;

	public int FROM_Y_DELTA = 0;
	public int TO_Y_DELTA = 60;// 移动距离
}
