/*
 * Caches child-view lookups in a SparseArray stored as the view's tag, so rebinding a recycled row
 * skips findViewById. The view's tag must not be used for anything else, or the cast fails.
 */
package unnamed;

import android.util.SparseArray;
import android.view.View;

public class ViewFinder {
        public static <T extends View> T findView(View v, int id) {
            SparseArray<View> viewHolder = (SparseArray<View>) v.getTag();
            if (viewHolder == null) {
                viewHolder = new SparseArray<>();
                v.setTag(viewHolder);
            }

            View childView = viewHolder.get(id);
            if (childView == null) {
                childView = v.findViewById(id);
                viewHolder.put(id, childView);
            }

            return (T) childView;
        }

}
