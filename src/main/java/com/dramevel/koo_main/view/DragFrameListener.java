/*
 * Callbacks from DragFrameLayout: one for each move step, one for the end of a drag at touch-up,
 * and one for a touch shorter than 100 ms.
 */
package com.dramevel.koo_main.view;

public interface DragFrameListener {
	void dragMoving();
	void dragMoveEnd();
	void onClick();
}
