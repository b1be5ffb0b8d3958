/*
 * Shows whether the device is online. When connected, the icon is hidden and a normal-status text
 * is shown; otherwise the icon and an error text are shown. onCreate sets the first state from
 * isConnected, and onNetChange keeps it updated as changes arrive.
 */
package net.dramevel.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import net.dramevel.R;

public class TestActivity2 extends BaseActivity {
    private TextView networkIcon;
    private TextView networkStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test2);
        networkIcon = (TextView) findViewById(R.id.textView);
        networkStatus = (TextView) findViewById(R.id.txtView);
        if (isConnected()) {
            networkIcon.setVisibility(View.GONE); 
            networkStatus.setText("网络连接正常");
        } else {
            networkIcon.setVisibility(View.VISIBLE);
            networkStatus.setText("网络连接异常");
        }
    }

    @Override
    public void onNetChange(int networkType) {
        // Any network type other than -1 counts as connected.
        super.onNetChange(networkType);
        // -1 表示没有网络连接
        if (networkType == -1) {
            networkIcon.setVisibility(View.VISIBLE);
            networkStatus.setText("网络连接异常");
        } else {
            networkIcon.setVisibility(View.GONE);
            networkStatus.setText("网络连接正常");
        }

    }

}
