// Stand-in for TwinklingRefreshLayout (com.lcodecore.tkrefreshlayout), which is not served: the header a refresh layout
// shows while it refreshes.
package com.lcodecore.tkrefreshlayout;

import android.view.View;

public interface IHeaderView {
    View getView();

    void startAnim();

    void reset();
}
