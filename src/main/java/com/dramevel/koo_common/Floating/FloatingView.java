/*
 * Shows a name and an id in two text views of an inflated layout, raised above its siblings; only
 * the constructor taking both strings inflates and fills it, while the attribute constructor
 * leaves it empty.
 */
package com.dramevel.koo_common.Floating;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.dramevel.R;

public class FloatingView extends RelativeLayout{
    private TextView nameView;
    private TextView idView;
    
    public FloatingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public FloatingView(final Context context, final String studentName, final String studentId) {
        super(context);
        init(context,studentName,studentId);
    }
    
    /**
     * bringToFront runs last, so the filled view moves to the top of its parent's drawing order.
     */
    private void init(Context context, String studentName, String studentId) {
        LayoutInflater.from(context).inflate(R.layout.floatingview, this);
        nameView = findViewById(R.id.studentName);
        idView = findViewById(R.id.studentId);
        nameView.setText(studentName);
        idView.setText(studentId);
        bringToFront();
    }
}
