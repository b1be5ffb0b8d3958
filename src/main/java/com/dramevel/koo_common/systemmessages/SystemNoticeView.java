/*
 * Shows a permission notice with an icon, a message and, in some cases, a button that passes the
 * click to a listener. setCurType picks the icon, text and button visibility and records which
 * permission is missing. The button's click then calls the camera or mic method of the
 * GoSettingListener, according to that recorded type. The denied flags stay set until the view is
 * hidden through setVisibility.
 */
package com.dramevel.koo_common.systemmessages;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import net.dramevel.R;

/**
 * 摄像头 麦克风 权限提示
 */

public class SystemNoticeView extends RelativeLayout{

    /**
     * Static, so the value is shared by every instance; the click handler reads ownType instead,
     * so each instance's own setCurType call decides which listener method its click fires.
     */
    public static int curType = 1;
    /**
     * Per-instance copy of the last type passed to setCurType. The click handler branches on it,
     * so a click while the type is 1 (button hidden anyway) does nothing.
     */
    private int ownType = 1;
    private Context context;
    private TextView tipText, permissionButton;
    private ImageView tipIcon;
    /**
     * Set by setCurType for types 2 and 3 and cleared only when the view is set GONE or INVISIBLE,
     * so after setCurType(2) then setCurType(3) both are true.
     */
    public boolean cameraDenied = false, micDenied = false;
    private GoSettingListener goSettingListener;

    public SystemNoticeView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public SystemNoticeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public SystemNoticeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView()
    {
        // Inflating with this as root attaches the layout's views as children of this view; every
        // constructor runs this before any setter can touch them.
        View view = LayoutInflater.from(context).inflate(R.layout.notice_system, this);
        tipIcon = (ImageView) view.findViewById(R.id.systipicon);
        tipText = (TextView) view.findViewById(R.id.systips);
        permissionButton = view.findViewById(R.id.permissionSet);
        permissionButton.setOnClickListener(new OnClickListener()
        {
            @Override
            @Instrumented
            public void onClick(View v)
            {
                VdsAgent.onClick(this, v);
                // With no listener registered, the click is dropped silently.
                if (goSettingListener != null)
                {
                    if (ownType == 2)
                    {
                        goSettingListener.onSettingCameraClick();
                    }
                    else if (ownType == 3)
                    {
                        goSettingListener.onSettingMicClick();
                    }
                }
            }
        });
    }

    /**
     * 1:没有音频权限
     * 2:没有相机权限
     * 3:没有麦克风权限
     * @param type
     */
    public void setCurType(int type)
    {
        curType = type;
        ownType = type;
        // A type other than 1, 2 or 3 still overwrites both stored types but leaves the icon, text
        // and button as they were.
        switch (type)
        {
            case 1:
                tipIcon.setBackgroundResource(R.drawable.notice_system_audio);
                tipText.setText("你的麦克风已被关闭，如需开启请联系老师!");
                permissionButton.setVisibility(View.GONE);
                break;
            case 2:
                cameraDenied = true;
                tipIcon.setBackgroundResource(R.drawable.notice_system_camera);
                tipText.setText("你的相机未开启，请在设置中开启,");
                permissionButton.setVisibility(View.VISIBLE);
                break;
            case 3:
                micDenied = true;
                tipIcon.setBackgroundResource(R.drawable.notice_system_audio);
                tipText.setText("你的麦克风未开启，请在设置中开启，");
                permissionButton.setVisibility(View.VISIBLE);
                break;
        }
    }

    public int getCurType()
    {
        // Returns the static value, which reflects the last setCurType call on any instance, not
        // necessarily this one.
        return curType;
    }

    public void setGoSettingListener(GoSettingListener goSettingListener)
    {
        this.goSettingListener = goSettingListener;
    }
    public interface GoSettingListener
    {
        void onSettingCameraClick();
        void onSettingMicClick();
    }


    @Override
    public void setVisibility(int visibility)
    {
        // VISIBLE leaves the flags untouched; both hidden states reset them before the normal
        // visibility change.
        if (visibility == View.GONE || visibility == View.INVISIBLE)
        {
            micDenied = false;
            cameraDenied = false;
        }
        super.setVisibility(visibility);
    }
}
