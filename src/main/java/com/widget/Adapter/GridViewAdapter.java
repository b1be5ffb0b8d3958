/*
 * Feeds a grid of emoticon images whose file names come from a config file, in either static face
 * mode or gif mode. The mode picks the cell layout, the asset folder and the tag prefix. getView
 * loads each cell's bitmap through the same tag string that getPicTag builds.
 */
package com.widget.Adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.gkdemo.gksdk.R;
import com.utils.UIUtils;

public class GridViewAdapter extends BaseAdapter {
	LayoutInflater inflater;
	private String[] listName;
	private Context context;
	private Boolean bGif = false;

	public GridViewAdapter(Context context,String listFile,Boolean bGif) {
		this.bGif  = bGif;
		this.context = context;
		inflater = LayoutInflater.from(context);
		listName = UIUtils.getPicListFromConfigFile(context, listFile);
	}
	
	/**
	 * Builds an img markup string. In gif mode, .gif in the name becomes .swf and the
	 * swf/dynamicface folder is used, so a.gif yields a path ending in swf/dynamicface/a.swf.
	 */
	public String getImgSrc(int position)
	{
		String imgName = listName[position];
		String sRootPath;
		if (bGif) {
			imgName = imgName.replaceAll(".gif", ".swf");
			 sRootPath = UIUtils.getAssetsUrl() + "student/assets/swf/dynamicface/";
		}else{
			sRootPath = UIUtils.getAssetsUrl() + "student/assets/images/chat/";
		}
		String strContent = "<img source=\"";
		strContent += sRootPath + imgName;
		strContent += "\"/>";
		return strContent;
	} 
	
	/**
	 * Wraps the file name in the tag with a gif/ or face/ prefix; in face mode, a.png gives
	 * <KOOPICTAG>face/a.png</KOOPICTAG>.
	 */
	public String getPicTag(int position)
	{
		String strContent;
		if (bGif) {
			strContent = "<KOOPICTAG>gif/"+  listName[position] +"</KOOPICTAG>";
		}else{
			strContent = "<KOOPICTAG>face/"+  listName[position] +"</KOOPICTAG>";
		}
		return strContent;
	}
	

	@Override
	public int getCount() {
		return listName.length;
	}

	@Override
	public Object getItem(int position) {
		return listName[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new view is inflated for every cell; convertView is not reused.
		View view;
		ImageView image;
		if (bGif) {
			view = inflater.inflate(R.layout.gifitem_, parent, false);
			image = (ImageView) view.findViewById(R.id.gifImage);
		}else{
			view = inflater.inflate(R.layout.faceitem_, parent, false);
			image = (ImageView) view.findViewById(R.id.ItemImage);
		}
		Bitmap bitmap = UIUtils.getBitmapFromImgUrl(context, getPicTag(position));
		
		image.setImageBitmap(bitmap);
		return view;
	}

	/**
	 * getCount and getItem read listName, so the grid must not query the adapter after this.
	 */
	public void clean()
	{
		context = null;
		listName = null;
	}
}
