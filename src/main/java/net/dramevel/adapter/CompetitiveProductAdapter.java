/*
 * Lists CompetitiveProduct items with name, date and time span, teacher, sale count, price and a
 * remote icon. addItemTop prepends a batch to the held list and redraws, and getProductId maps a
 * clicked position back to its product. Each getView formats the text fields and starts an image
 * load. A failed load reveals the row's product-name label, which is otherwise hidden.
 */
package net.dramevel.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.text.DecimalFormat;
import java.util.ArrayList;

import net.dramevel.R;
import net.dramevel.bean.CompetitiveProduct;

public class CompetitiveProductAdapter extends BaseAdapter {
	private ArrayList<CompetitiveProduct>	mCompetitiveProduct;
	private Context							mContext;

	public CompetitiveProductAdapter(ArrayList<CompetitiveProduct> mCompetitiveProduct,
		Context context) {
		this.mCompetitiveProduct = mCompetitiveProduct;
		this.mContext = context;
	}

	/**
	 * Starts with an empty list that addItemTop fills.
	 */
	public CompetitiveProductAdapter(Context context) {
		this(new ArrayList<CompetitiveProduct>(), context);
	}

	/**
	 * Puts the products before those already shown.
	 */
	public void addItemTop(ArrayList<CompetitiveProduct> products) {
		mCompetitiveProduct.addAll(0, products);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mCompetitiveProduct.size();
	}

	@Override
	public Object getItem(int position) {
		return mCompetitiveProduct.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final CompetitiveProduct temp = mCompetitiveProduct.get(position);
		// Pattern "0.00" gives two decimals, e.g. 12.5 becomes "12.50" and 3 becomes "3.00".
		DecimalFormat decimalFormat = new DecimalFormat("0.00");
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_competitive_product,
				parent, false);
		}
		TextView competitiveName = ViewHolder.get(convertView, R.id.text_competitive_name);
		TextView competitiveTime = ViewHolder.get(convertView, R.id.text_competitive_time);
		TextView competitiveTeacher = ViewHolder.get(convertView, R.id.text_competitive_teacher);
		TextView competitiveSaleCount = ViewHolder.get(convertView, R.id.text_competitive_saleCount);
		TextView competitivePrice = ViewHolder.get(convertView, R.id.text_competitive_price);
		final TextView tvProductName = ViewHolder.get(convertView, R.id.tv_product_name);
		final ImageView competitiveImg = ViewHolder.get(convertView, R.id.img_competitive_product);

		competitiveName.setText(temp.getName());
		// The date part joins the characters at indices 0–1 and 3–4 with a dash and drops index 2,
		// e.g. "12x25" becomes "12-25", so the string needs at least five characters. Two spaces
		// and the next start and end times follow.
		if (temp.getTime() != null) {
			competitiveTime.setText(temp.getTime().substring(0, 2) + "-"
				+ temp.getTime().substring(3, 5) + "  " + temp.getNextStartTime() + "-"
				+ temp.getNextEndTime());
		}

		competitiveTeacher.setText(
			mContext.getResources().getString(R.string.competitive_teacher) + " :  "
				+ temp.getTeacherNames());
		// The raw price is set first, so an isFree value other than "1" or "0" leaves this raw
		// text shown.
		competitivePrice.setText(temp.getPrice());
		if (temp.getIsFree().equals("1")) {
			// 免费课程
			competitivePrice.setText(mContext.getString(R.string.competitive_isFree));
			// 字体颜色
			competitivePrice.setTextColor(mContext.getResources().getColor(
				R.color.font_competitive_isfree));
		} else if (temp.getIsFree().equals("0")) {
			// 课程原价
			competitivePrice.setText(mContext.getResources().getString(R.string.competitive_price)
				+ " " + decimalFormat.format(Double.parseDouble(temp.getPrice())));
			competitivePrice.setTextColor(mContext.getResources().getColor(
				R.color.font_competitive_nofree));
		}

		/**
		 * 课程购买人数达到一万时，转化为以万为单位显示。
		 */

		if (temp.getSaleCount() >= 10000) {
			int w = temp.getSaleCount() / 10000;
			int q = (temp.getSaleCount() - w * 10000) / 1000;
			int b = (temp.getSaleCount() - w * 10000 - q * 1000) / 100;
			int s = (temp.getSaleCount() - w * 10000 - q * 1000 - b * 100) / 10;
			int g = temp.getSaleCount() - w * 10000 - q * 1000 - b * 100 - s * 10;
			competitiveSaleCount.setText(w + "." + q + b + s + g
				+ mContext.getString(R.string.wang));
		} else {
			competitiveSaleCount.setText(temp.getSaleCount() + "");
		}

		tvProductName.setText(temp.getName());
		// The name label is hidden on every bind and is shown only by the failure callback below.
		tvProductName.setVisibility(View.GONE);
		ImageLoader imageLoader = ImageLoader.getInstance();
		// The image id looked up from the product id picks the display options, and the loader is
		// initialised with the app config before each display call.
		temp.setImg_id(net.dramevel.utils.ImageLoader.getInstance().getImageId(String.valueOf(temp.getProductId())));
		imageLoader.init(net.dramevel.utils.ImageLoader.getInstance().getConfig(mContext));
		imageLoader.displayImage(temp.geticonUrlStr(), competitiveImg,
			net.dramevel.utils.ImageLoader.getInstance().getOptions(temp.getImg_id()),
			new ImageLoadingListener() {

						@Override
						public void onLoadingStarted(String imageUri, View view) {
						}

						// On a failed load the item is flagged to show its name, and the row's
						// name label becomes visible.
						@Override
						public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
							temp.setIsShowName(true);
							setTitle(tvProductName);
						}

						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						}

						@Override
						public void onLoadingCancelled(String imageUri, View view) {
						}
					});
		return convertView;
	}

	public int getProductId(int index) {
		return mCompetitiveProduct.get(index).getProductId();
	}

	final void setTitle(TextView title) {
		title.setVisibility(View.VISIBLE);
	}
}
