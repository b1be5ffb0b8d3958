/*
 * Builds a screen that lists the recommended bundles of a course, one inflated card per promotion
 * in the CombinationBuy passed in the intent under "combination_preferential". onCreate binds the
 * container and then calls populatePromotions, which fills each card's prices, product list and
 * buy button. With no bundle in the intent the screen closes at once.
 */
package net.dramevel.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DecimalFormat;

import net.dramevel.R;
import net.dramevel.adapter.ProductIntroAdapter;
import net.dramevel.bean.CombinationBuy;
import net.dramevel.widget.CustomListView;
import net.ixleria.lib.net.Utils.LogUtil;

/**
 * 推荐组合页面
 * 
 */
public class ActivityCombination extends ActivityBase {

	/**
	 * Container that receives one card per promotion; it must be bound in onCreate before
	 * populatePromotions, or addView fails on null.
	 */
	LinearLayout promotionLayout;
	String hallName;

	/**
	 * Reads the bundle and hall name from the intent, then builds and appends one card per entry
	 * of getPromotionList(), in array order.
	 */
	private void populatePromotions(){
		CombinationBuy cb = (CombinationBuy) getIntent().getSerializableExtra("combination_preferential");
		hallName = getIntent().getStringExtra("hallName");
		DecimalFormat df = new DecimalFormat("0.00");
		LogUtil.d(TAG, "hallName---" + hallName);
		// Without a bundle the screen finishes; the else branch keeps the loop from running, since
		// finish() does not return by itself.
		if(cb == null){
			finish();
		}else{
			for(int i=0; i< cb.getPromotionList().length; i++){
				// Inflated with a null parent, so the card's root layout attributes are not
				// applied when it is added to promotionLayout.
				View view = LayoutInflater.from(mContext).inflate(R.layout.oldcourse_view_combination, null);
				CustomListView listView = (CustomListView) view.findViewById(R.id.list_combination);
				TextView combinationPrice = (TextView) view.findViewById(R.id.text_amount_to);
				TextView combinationBuy = (TextView) view.findViewById(R.id.text_combination_buy);
				TextView combinationVip = (TextView) view.findViewById(R.id.text_combination_vip_price);
				Button buyNowBt = (Button) view.findViewById(R.id.btn_buy_now);
				// DecimalFormat "0.00" always shows two decimals, e.g. 12.5 becomes "12.50" and 3
				// becomes "3.00", placed after the competitive_price string.
				combinationPrice.setText(getResources().getString(R.string.competitive_price) + 
						df.format(cb.getPromotionList()[i].getCostAmout()));
				combinationBuy.setText(getResources().getString(R.string.competitive_price)  +
						df.format(cb.getPromotionList()[i].getDiscountAmount()));
				combinationVip.setText("SVIP: " + getString(R.string.competitive_price)  +
						df.format(cb.getPromotionList()[i].getVipDiscountAmount()));
				// Each card gets its own adapter over that promotion's products, with the user's
				// VIP type from preferences.
				ProductIntroAdapter adapter = new ProductIntroAdapter(cb.getPromotionList()[i].getProductList(),this,mPrefs.getVipType());
				listView.setAdapter(adapter);
				listView.setOnItemClickListener(new CombinationItemClickListener(this,adapter));
				// The buy listener receives the whole bundle plus index i, which identifies the
				// promotion of this card.
				buyNowBt.setOnClickListener(new CombinationBuyClickListener(this,cb,i));
				promotionLayout.addView(view);
			}
		}	
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before findViewById, and the container found before
		// populatePromotions runs.
		setContentView(R.layout.oldcourse_combination);
		promotionLayout = (LinearLayout) findViewById(R.id.linear_combination);
		populatePromotions();
	}
}
