/*
 * Tapping a bound platform row asks the activity to confirm unbinding it, passing the platform
 * taken from the adapter and the label shown in the row.
 */
package net.dramevel.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import net.dramevel.R;

/**
 * 点一个已绑定的平台：确认后解绑。
 */
public class PlatformItemClickListener implements AdapterView.OnItemClickListener {

    private final ActivityBindMessage activity;

    public PlatformItemClickListener(ActivityBindMessage activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The name is read from the row's text view, so it is the text on screen, not a value from
        // the adapter.
        String name = ((TextView) view.findViewById(R.id.text_bind_platform)).getText().toString();
        // position is used as the adapter index, so header rows in the list view would shift it.
        activity.confirmUnbind(activity.adapter.getPlatform(position), name);
    }
}
