/*
 * Builds one head by inflating view_headname into this RelativeLayout, writing the name into its
 * text view and handing the url to Glide for the circular image. Its only constructor takes the
 * name and url, so the view is built in code rather than from XML attributes.
 */
package com.dramevel.koo_main.fragment.product;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dramevel.koo_main.R;

import de.hdodenhof.circleimageview.CircleImageView;

import com.bumptech.glide.Glide;

public class NameHeadView extends RelativeLayout {

    private TextView teachername;
    private CircleImageView teacherhead;

    public NameHeadView(Context context,String name,String headUrl) {
        super(context);
        init(context,name,headUrl);
    }

    private void init(Context context,String name,String url) {
        // Passing this as the root attaches the inflated views to this layout, which lets the
        // findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.view_headname,this);
        teachername = (TextView) findViewById(R.id.teachername);
        teacherhead = (CircleImageView) findViewById(R.id.teacherhead);
        teachername.setText(name);
        // Glide loads the image asynchronously, so the picture can appear after the name is
        // already on screen.
        Glide.with(context).load(url).into(teacherhead);
    }

}
