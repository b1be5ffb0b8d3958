/*
 * Builds the order confirmation screen from the halls and per-hall course lists passed in the
 * launching Intent, showing one inflated block per hall and a running total. The total is the sum
 * of every course price, cut to 90% for user types "2" and "3". When the coupon picker returns,
 * the chosen coupon is checked against the current hall's products and minimum order price,
 * capped, and stored by hall index. All totals are then recomputed from the stored coupons.
 * Submitting posts the session id, the comma-joined product ids and the hallId-couponId pairs to
 * the order-generation endpoint.
 */
package net.dramevel.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import net.dramevel.R;
import net.dramevel.api.ApiUrls;
import net.dramevel.adapter.CartOrderAdapter;
import net.dramevel.bean.Coupon;
import net.dramevel.bean.ShoppingCourse;
import net.dramevel.bean.ShoppingHall;
import net.dramevel.widget.CustomListView;
import net.dramevel.widget.ToastFactory;
import net.ixleria.lib.net.NetworkManager;
import net.ixleria.lib.net.Utils.LogUtil;

import roboguice.inject.InjectView;

/**
 * 提交订单
 *
 */
public class ActivitySubmitOrder extends ActivityBase implements View.OnClickListener {


    /**
     * Receives one inflated item_cart_order view per hall, added in hall order, so the child index
     * equals the hall index.
     */
    @InjectView(R.id.linear_cart_order)
    LinearLayout linearCartOrder;
    @InjectView(R.id.text_total_count)
    TextView textTotalCount;
    @InjectView(R.id.text_submit_order)
    TextView submitOrderText;
    @InjectView(R.id.text_price_count)
    TextView priceCountText;
    @InjectView(R.id.text_cheap_price)
    TextView cheapPriceText;

    /**
     * Set from the have_coupon extra; decides whether each hall's coupon row and hall header are
     * shown.
     */
    private boolean haveCoupon = false;
    /**
     * After onCreate this is the sum of all course prices, already reduced to 90% for user types
     * "2" and "3"; coupon discounts are subtracted from it only for display.
     */
    private double totalPrice = 0;
    /**
     * Coupon chosen for each hall, keyed by the hall index as a decimal string; a new choice for
     * the same hall replaces the old entry, so there is at most one coupon per hall.
     */
    private Map<String, Coupon> selectedCoupons = new HashMap<String, Coupon>();
    /**
     * Rebuilt from selectedCoupons after every coupon result, in the same order as
     * couponHallIndexes.
     */
    ArrayList<Coupon> usedCoupons = new ArrayList<Coupon>();
    /**
     * Result flag of validateCoupon: set true only when a coupon passes, and reset by
     * onActivityResult right after it is read.
     */
    private boolean couponUsable = false;
    ArrayList<String> couponHallIndexes = new ArrayList<String>();
    /**
     * halls and courseGroups are index-aligned: courseGroups.get(i) holds the courses of
     * halls.get(i).
     */
    private ArrayList<ShoppingHall> halls = new ArrayList<ShoppingHall>();
    private ArrayList<ArrayList<ShoppingCourse>> courseGroups = new ArrayList<ArrayList<ShoppingCourse>>();
    private ArrayList<String> productIds = new ArrayList<String>(); // 商品id 集合 不包含优惠劵
    /**
     * Ends up pointing at the last hall's header layout; it is only used inside the onCreate loop.
     */
    private View hallLayout;
    /**
     * Entries have the form hallId-couponId, one per hall with a selected coupon, in HashMap key
     * order.
     */
    private ArrayList<String> couponIds = new ArrayList<String>();
    OrderStateHolder callbackHandler = new OrderStateHolder(this);
    /**
     * Hall position the returning coupon result is applied to; it indexes linearCartOrder,
     * courseGroups and selectedCoupons alike.
     */
    int currentHallIndex;

    /**
     * Joins ids with commas and no trailing separator, e.g. ["a","b","c"] gives "a,b,c"; a null or
     * empty list gives an empty string.
     */
    private String joinIds(ArrayList<String> productIds) {
        StringBuilder joinedPids = new StringBuilder();
        if (productIds != null && productIds.size() > 0) {
            joinedPids.append(productIds.get(0));
            for (int i = 1; i < productIds.size(); i++) {
                joinedPids.append(",").append(productIds.get(i));
            }
        }
        return joinedPids.toString();
    }

    /**
     * 提交订单
     */
    private void submitOrder() {
        Map<String, String> parameters = new HashMap<String, String>();
        parameters.put("sid", mPrefs.getSid());
        parameters.put("productIdsStr", joinIds(productIds));
        parameters.put("sourse", "android");
        parameters.put("selectCouponIds", joinIds(couponIds));
        LogUtil.d(TAG, "orderConfirm intro---" + joinIds(productIds));
        // The post is asynchronous and its result goes to OrderPostCallback; selectCouponIds is an
        // empty string when no coupon was chosen.
        NetworkManager.getInstance(mContext).asyncPostRequest(ApiUrls.ORDERS_GENERATE, parameters,
                null, new OrderPostCallback(this));
    }

    /**
     * A coupon passes if it has no product limit or shares at least one product id with the hall,
     * and the hall total reaches its minimum order price. On failure it shows a toast and returns
     * with couponUsable unchanged; on success, or for a null coupon, it sets couponUsable to true.
     */
    private void validateCoupon(Coupon coupon, ArrayList<String> hallProductIds, double orderTotalPrice) {
        for (int j = 0; j < hallProductIds.size(); j++) {
            LogUtil.d(TAG, "mProductIds coupon limit---" + hallProductIds.get(j));
        }
        if (coupon != null) {
            if (coupon.getLimitProductIds() != null) {
                boolean containFlag = false;
                // Only the keys of the limit map are compared, and a single match is enough.
                Set<String> limitIds = coupon.getLimitProductIds().keySet();
                for (String couponId : limitIds) {
                    for (int m = 0; m < hallProductIds.size(); m++) {
                        if (hallProductIds.get(m).equals(couponId)) {
                            containFlag = true;
                        }
                    }
                }
                if (!containFlag) {
                    ToastFactory.showToast(mContext, getString(R.string.coupon_can_not_use));
                    return;
                }
            }
            // 判断价格
            if (coupon.getLimitOrderPrice() != null) {
                // Example: a hall total of 80 with a limit of "100" gives 80 - 100 < 0, so the
                // coupon is rejected; a non-numeric limit throws NumberFormatException.
                double couponLimitPrice = Double.parseDouble(coupon.getLimitOrderPrice());
                if ((orderTotalPrice - couponLimitPrice) < 0) {
                    ToastFactory.showToast(mContext, getString(R.string.coupon_limit_order));
                    return;
                }
            }
        }
        couponUsable = true;
    }

    /***
     * 选择优惠劵返回
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        DecimalFormat df = new DecimalFormat("0.00");
        switch (requestCode) {
            case 1:
                // Only request code 1 with RESULT_OK is handled; any other code or a cancelled
                // result leaves prices and selections unchanged.
                if (resultCode == Activity.RESULT_OK) {
                    Coupon selectedCoupon = (Coupon) data.getSerializableExtra("select_coupon");
                    LogUtil.d(TAG, "coupon intro---" + selectedCoupon.toString());
                    // Child views were added in hall order, so currentHallIndex selects both the
                    // view and the matching course group.
                    View currentHallView = linearCartOrder.getChildAt(currentHallIndex);
                    TextView currentTextCouponAssist = (TextView) currentHallView.findViewById(R.id.text_coupon_assist);
                    TextView currentTextCouponCount = (TextView) currentHallView.findViewById(R.id.text_coupon_count);
                    ArrayList<String> hallProductIds = new ArrayList<String>();
                    // The hall subtotal is the raw sum of course prices, without the 90% reduction
                    // applied to totalPrice.
                    double orderTotalPrice = 0;
                    for (int k = 0; k < courseGroups.get(currentHallIndex).size(); k++) {
                        hallProductIds.add(courseGroups.get(currentHallIndex).get(k).getProductId());
                        orderTotalPrice += Double.parseDouble(courseGroups.get(currentHallIndex).get(k).getPrice());
                    }

                    // An unchecked coupon removes any coupon stored for this hall and restores the
                    // select prompt.
                    if (selectedCoupon.isChecked()) {
                        LogUtil.d(TAG, "is can use---" + couponUsable);
                        validateCoupon(selectedCoupon, hallProductIds, orderTotalPrice);
                        if (couponUsable) {
                            // Reset at once so the next validation starts from false.
                            couponUsable = false;
                            selectedCoupons.put(String.valueOf(currentHallIndex), selectedCoupon);
                            currentTextCouponAssist.setText(getString(R.string.my_coupon));
                            currentTextCouponCount.setVisibility(View.VISIBLE);
                            // 判断 优惠劵抵用金额总和大于订单 总价格 修正价格
                            double maxCouponAmount = (mPrefs.getUserType().equals("3") || mPrefs.getUserType().equals("2")) ? orderTotalPrice * 0.9 : orderTotalPrice;
                            if (selectedCoupon.getCouponAmount() > maxCouponAmount) {
                                selectedCoupon.setCouponAmount(maxCouponAmount);
                            }
                            currentTextCouponCount.setText(getString(R.string.competitive_price) + df.format(selectedCoupon.getCouponAmount()));
                        } else {
                            // A rejected coupon also removes any coupon chosen earlier for this
                            // hall.
                            selectedCoupons.remove(String.valueOf(currentHallIndex));
                            currentTextCouponAssist.setText(getString(R.string.select_coupon));
                            currentTextCouponCount.setVisibility(View.GONE);
                        }

                    } else {
                        selectedCoupons.remove(String.valueOf(currentHallIndex));
                        currentTextCouponAssist.setText(getString(R.string.select_coupon));
                        currentTextCouponCount.setVisibility(View.GONE);
                    }
                    // The derived lists and the discount sum are rebuilt from selectedCoupons, so
                    // each hall counts at most once however many times coupons were picked.
                    Set<String> couponIndexs = selectedCoupons.keySet();
                    couponIds.clear();
                    usedCoupons.clear();
                    couponHallIndexes.clear();
                    double couponAppliedTotalPrice = 0;

                    for (String index : couponIndexs) {
                        LogUtil.d(TAG, "coupon_map to string---" + selectedCoupons.get(index).toString());
                        usedCoupons.add(selectedCoupons.get(index));
                        couponHallIndexes.add(index);
                        LogUtil.d(TAG, "coupon_map index string---" + index);
                        couponIds.add(halls.get(Integer.parseInt(index)).getHallId() + "-" + selectedCoupons.get(index).getId());
                        // 更新优惠总价格
                        couponAppliedTotalPrice += selectedCoupons.get(index).getCouponAmount();
                    }
                    // 更新价格
                    double currentTotalPrice = totalPrice - couponAppliedTotalPrice;
                    LogUtil.d(TAG, "price_total_shold---" + currentTotalPrice);
                    LogUtil.d(TAG, "shopping cart submit ---" + couponAppliedTotalPrice);
                    // Example: a totalPrice of 200 with coupons of 30 and 20 shows 150.00 and a
                    // discount of 50.00. If the coupons reach or exceed the total, both price
                    // fields show 0.00 and the discount shown is the whole totalPrice.
                    if (currentTotalPrice <= 0) {
                        LogUtil.d(TAG, "price_total_should---");
                        textTotalCount.setText(getString(R.string.competitive_price) + "0.00");
                        priceCountText.setText(getString(R.string.competitive_price) + "0.00");
                        cheapPriceText.setText("(" + getResources().getString(R.string.preferential_price)
                                + getResources().getString(R.string.competitive_price)  + df.format(totalPrice) + ")");
                    } else {
                        textTotalCount.setText(getString(R.string.competitive_price) + df.format(currentTotalPrice));
                        priceCountText.setText(getString(R.string.competitive_price) + df.format(currentTotalPrice));
                        cheapPriceText.setText("(" + getResources().getString(R.string.preferential_price)
                                + getResources().getString(R.string.competitive_price)  + df.format(couponAppliedTotalPrice) + ")");
                    }
                }
                break;
        }
    }

    /***
     * 获取上一界面传过来的数目 初始化界面 加载列表 ，提交订单
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submit_order);

        final DecimalFormat df = new DecimalFormat("0.00");
       //获取上一界面传过来的数目
        haveCoupon = getIntent().getBooleanExtra("have_coupon", false);
        @SuppressWarnings("unchecked")
        ArrayList<ShoppingHall> hallIds = (ArrayList<ShoppingHall>) getIntent().getSerializableExtra("array_hall");
        @SuppressWarnings("unchecked")
        ArrayList<ArrayList<ShoppingCourse>> shoppingCourses = (ArrayList<ArrayList<ShoppingCourse>>) getIntent().getSerializableExtra("array_shopping");

        // Both array extras are required and must have matching positions; a missing extra makes
        // addAll throw NullPointerException.
        halls.addAll(hallIds);
        courseGroups.addAll(shoppingCourses);

        submitOrderText.setOnClickListener(this);
        // 加载列表 购物车商品
        for (int i = 0; i < hallIds.size(); i++) {
            // Inflated without a parent, then appended to linearCartOrder, so its position there
            // equals i.
            View cartOrderView = LayoutInflater.from(mContext).inflate(R.layout.item_cart_order, null);
            LinearLayout linearCartHall = (LinearLayout) cartOrderView.findViewById(R.id.linear_cart_hall);
            TextView textHallOrderName = (TextView) cartOrderView.findViewById(R.id.text_hall_name);
            CustomListView listCartOrderCourse = (CustomListView) cartOrderView.findViewById(R.id.list_cart_order_course);
            RelativeLayout relativeSelectCoupon = (RelativeLayout) cartOrderView.findViewById(R.id.relative_select_coupon);
            hallLayout = linearCartHall;
            for (int j = 0; j < shoppingCourses.get(i).size(); j++) {

                // Each course price is parsed and added to the grand total; a non-numeric price
                // throws NumberFormatException.
                totalPrice += Double.parseDouble(shoppingCourses.get(i).get(j).getPrice());
                LogUtil.d(TAG, "orderConfirm intro---" + shoppingCourses.get(i).toString() + "");
                productIds.add(shoppingCourses.get(i).get(j).getProductId());
            }

            // Each hall's coupon row gets its own listener, built with that hall's index.
            relativeSelectCoupon.setOnClickListener(new CouponSelectListener(this, i));

            // 优惠劵 是否可用
            if (haveCoupon) {
                relativeSelectCoupon.setVisibility(View.VISIBLE);
                hallLayout.setVisibility(View.VISIBLE);
            } else {
                relativeSelectCoupon.setVisibility(View.GONE);
                hallLayout.setVisibility(View.GONE);
            }
            for (int k = 0; k < shoppingCourses.get(i).size(); k++) {
            }
            textHallOrderName.setText(hallIds.get(i).getHallName());
            listCartOrderCourse.setAdapter(new CartOrderAdapter(mContext, shoppingCourses.get(i), mPrefs.getUserType()));
            linearCartOrder.addView(cartOrderView);

        }
        // The 90% reduction is applied once to the grand total after all halls are summed, e.g.
        // 200 becomes 180.
        if (mPrefs.getUserType().equals("2") || mPrefs.getUserType().equals("3")) {
            totalPrice = totalPrice * 0.9;
        }
        textTotalCount.setText(getString(R.string.competitive_price) + df.format(totalPrice));
        priceCountText.setText(getString(R.string.competitive_price) + df.format(totalPrice));
    }

    @Override
    public void onClick(View clickView) {
        // Only the submit button is registered with this listener, in onCreate.
        switch (clickView.getId()) {
            case R.id.text_submit_order:
                submitOrder();
                break;

        }
    }

}
