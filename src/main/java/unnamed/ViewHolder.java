/*
 * Supports view recycling in an adapter's getView. With no convertView, obtain inflates a new item
 * view tagged with its holder; otherwise it reads the holder back from the recycled view's tag and
 * updates its position. findView caches id lookups for the item view, and the setters chain on it.
 */
package unnamed;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public class ViewHolder {
	private SparseArray<View> views;
	private View itemView;
	private int position;
	public ViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
		this.position = position;
		this.views = new SparseArray<>();
		// Inflated against the parent to get its layout params, but not attached, as adapters
		// require.
		itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		itemView.setTag(this);
	}

	public static ViewHolder obtain(Context context, View convertView, ViewGroup parent,
			int layoutId, int position) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder(context, parent, layoutId, position);
		} else {
			// convertView must come from this class, with a holder tag and the same layout;
			// otherwise the cast fails or the views differ.
			holder = (ViewHolder) convertView.getTag();
			holder.position = position;
		}
		
		return holder;
	}

	public View getView() {
		return itemView;
	}
	
	@SuppressWarnings("unchecked")
	public <T extends View> T findView(int viewId) {
		View view = views.get(viewId);
		if (view == null) {
			view = itemView.findViewById(viewId);
			views.put(viewId, view);
		}
		return (T) view;
	}
	

	public ViewHolder setText(int viewId, String text) {
		TextView textView = findView(viewId);
		textView.setText(text);
		return this;
	}

	public ViewHolder setImageResource(int viewId, int resId) {
		ImageView imageView = findView(viewId);
		imageView.setImageResource(resId);
		return this;
	}

	public ViewHolder setVisibility(int viewId, int visibility) {
		View view = findView(viewId);
		view.setVisibility(visibility);
		return this;
	}
}
