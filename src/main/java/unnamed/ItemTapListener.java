/*
 * A callback that receives the tapped view and its integer position.
 */
package unnamed;

import android.view.View;

public interface ItemTapListener  {

    void onItemTap(View  view, int position);
}
