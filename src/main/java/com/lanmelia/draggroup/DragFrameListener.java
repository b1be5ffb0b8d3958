/*
 * Callbacks a drag frame fires while moving and when the move ends.
 */
package com.lanmelia.draggroup;

public interface DragFrameListener {
    void dragMoveEnd();
    void dragMoving();
}
