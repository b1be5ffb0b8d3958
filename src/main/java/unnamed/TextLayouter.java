package unnamed;

import android.graphics.Paint;

import java.util.List;
import java.util.Map;

/**
 * Rows of the barrage: their top offsets for a text size and view height, and text widths.
 */
public class TextLayouter {
    // pixels per second the barrage moves
    public int speed = 200;

    /**
     * Fills rows with the top offset of every row that fits the height and marks them all free.
     */
    public void layout(String textSize, List rows, Map<Integer, Boolean> slots, int height) {
        int rowHeight = (int) (Integer.parseInt(textSize) * 1.5f);
        rows.clear();
        slots.clear();
        for (int top = 0, i = 0; rowHeight > 0 && top + rowHeight <= height; top += rowHeight, i++) {
            rows.add(top);
            slots.put(i, true);
        }
    }

    public float measureWidth(String text, int textSize) {
        Paint paint = new Paint();
        paint.setTextSize(textSize);
        return paint.measureText(text);
    }
}
