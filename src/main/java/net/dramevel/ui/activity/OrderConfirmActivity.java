/*
 * Shows the products about to be ordered with their total, any member discount and an optional
 * coupon, then submits the order to the server. onCreate fills the product list from either a
 * plain product list or a promotion bundle, requests the user's coupons, and draws the list and
 * totals. The submit button either asks for a delivery address first or posts the order straight
 * away. Network replies become messages for OrderHandler, which reads and writes the activity's
 * coupons and flags and then opens PayResultActivity or PayActivity. The coupon and address
 * screens report back through onActivityResult under request codes 1000 and 1001.
 */
package net.dramevel.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.lang.ref.WeakReference;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

import net.dramevel.R;
import net.dramevel.adapter.ConfirmOrderAdapter;
import net.dramevel.bean.Coupon;
import net.dramevel.bean.CourseProduct;
import net.dramevel.bean.CoursePromotion;
import net.dramevel.bean.OrderConfirm;
import net.dramevel.bean.OrderSubmit;
import net.dramevel.bean.PromotionList;
import net.dramevel.widget.CustomListView;
import net.ixleria.lib.net.NetworkManager;

import unnamed.ApiUrls;
import unnamed.AppPreferences;
import unnamed.DebugLog;
import unnamed.AppToast;

public class OrderConfirmActivity extends BaseActivity {

    @BindView(R.id.text_submit_order)
    TextView mText_submit_order;
    @BindView(R.id.list_order_affirm)
    CustomListView mList_order;
    @BindView(R.id.linear_order_point)  //页面底部的订单提示
            LinearLayout mLinear_order_point;
    @BindView(R.id.relative_coupon)
    RelativeLayout mRelative_coupon;
    @BindView(R.id.text_total_price)
    TextView mText_total_price;
    @BindView(R.id.text_total_count)
    TextView mText_total_count;
    @BindView(R.id.text_coupon_count)
    TextView mText_coupon_count;
    @BindView(R.id.text_cheap_count)
    TextView mText_cheap_count;
    /**
     * Rows shown and submitted. The list is filled once in onCreate, and on the non-bundle path
     * its product ids form the order.
     */
    private ArrayList<CourseProduct> products = new ArrayList<CourseProduct>();
    /**
     * Replaced as a whole when the coupon list reply has at least one entry. Each click on the
     * coupon row resets its isChecked flags.
     */
    private ArrayList<Coupon> coupons = new ArrayList<Coupon>();
    /****
     * 收货的信息
     **/
    private boolean supportDelivery = false;
    /**
     * Formats to two decimals, so 45 becomes "45.00" and 0.5 becomes "0.50".
     */
    DecimalFormat priceFormat = new DecimalFormat("0.00");
    private OrderHandler handler = new OrderHandler(this);
    /**
     * Payable sum before any coupon. Coupon handling subtracts from it but never stores the result
     * back, so re-picking a coupon always starts again from this value.
     */
    private double totalPrice;
    /**
     * Id of the coupon picked in the selector, or 0 for none. The value 0 also keeps
     * selectCouponId out of the submit request.
     */
    private long selectedCouponId;
    /**
     * Non-null only when the screen is opened from a bundle. Its presence switches pricing to the
     * bundle's discount amount and switches submission to the promotion id.
     */
    private PromotionList promotion;//组合套餐列表信息
    private boolean fromCart;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_confirm);
        ButterKnife.bind(this);
        // The coupon request starts before the views are filled. Its reply touches only coupons
        // and the coupon row, so it may arrive at any point afterwards.
        loadUserParams();
        supportDelivery = getIntent().getBooleanExtra("goods_address", false);//如果是true表示要显示物流信息  如果不支持则隐藏。
        @SuppressWarnings("unchecked")
        ArrayList<CourseProduct> affirmProducts = (ArrayList<CourseProduct>) getIntent().getSerializableExtra("order_affirm");//订单信息
        promotion = (PromotionList) getIntent().getSerializableExtra("order_affirm_combination");//套餐列表价格信息
        products.clear();
        // Exactly one of the two extras must be present. With both or neither, the list stays
        // empty and the total stays 0.
        if (affirmProducts != null && promotion == null) {
            //如果选择的商品列表不为空,并且这里套餐的为空,则显示订单信息的数据
            products.addAll(affirmProducts);
        } else if (promotion != null && affirmProducts == null) {
            //如果从套餐列表处跳转过来的数据
            products.addAll(toCopyCourseProducts(promotion.getProductList()));//价格信息
            // This replaces the flag read from the intent above, so for bundles the intent's
            // delivery flag has no effect.
            supportDelivery = promotion.isHaveProfile();//套餐里面是否包含配件
        }
        //如果开启物流则设置显示
        if (supportDelivery) {
            mLinear_order_point.setVisibility(View.VISIBLE);
        } else {
            mLinear_order_point.setVisibility(View.GONE);
        }
        //是否从购物车过来
        fromCart = getIntent().getBooleanExtra("activityMyCart", false);
        //设置数据
        showOrderList(products);
        // Listeners are attached last, after products and totalPrice are set, because both click
        // paths read them.
        subscribeEvents();
    }

    /**
     * 页面的数据显示
     */
    private void showOrderList(ArrayList<CourseProduct> allProduct) {
        // Without a bundle the prices add up, so prices 30 and 20 give 50. With a bundle the loop
        // assigns the bundle's discount amount on every pass, so the total is that amount for a
        // non-empty list and 0 for an empty one.
        if (allProduct != null) {
            for (int i = 0; i < allProduct.size(); i++) {
                /**如果商品数据不为空 则判断是不是以套餐的方式购买*/
                if (promotion != null) {
                    totalPrice = promotion.getDiscountAmount();//如果是以套餐产品来购买
                } else {
                    totalPrice += allProduct.get(i).getPrice();//累加单价
                }

            }
        }
        //会员享受9折优惠
        if (AppPreferences.getVipInfo().equals("2") || AppPreferences.getVipInfo().equals("3")) {
            totalPrice = totalPrice * 0.9;
        }
        ConfirmOrderAdapter adapter = new ConfirmOrderAdapter(activity, allProduct, R.layout.item_confirm_order_list, supportDelivery);
        mList_order.setAdapter(adapter);
        mText_total_price.setText("应付：" + getString(R.string.competitive_price) + priceFormat.format(totalPrice));
        mText_total_count.setText(getString(R.string.competitive_price) + priceFormat.format(totalPrice));
        // Runs after the discount, so the amount gathered here matches the amount shown.
        reportOrderAmount(allProduct);
    }

    private void subscribeEvents() {
        mText_submit_order.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // With delivery, the address screen opens first and submission waits for its
                // RESULT_OK under request code 1001. Without delivery, the order is sent at once.
                if (supportDelivery) {
                    startActivityForResult(new Intent(activity, ProfileAddressActivity.class), 1001);//收货地址
                } else {
                    if (promotion != null) {//如果是从套餐列表跳转过来的
                        submitPromotionOrder();
                    } else {
                        submitOrderByProducts();//通过产品列表提交订单
                    }
                }
            }
        });
        mRelative_coupon.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Marks only the currently chosen coupon as checked before the selector opens, so
                // the selector starts from the current choice. With selectedCouponId 0, every
                // coupon is cleared unless one has id 0.
                for (int i = 0; i < coupons.size(); i++) {
                    if (coupons.get(i).getId() == selectedCouponId) {
                        coupons.get(i).setIsChecked(true);//如果已经点击选中优惠券则
                    } else {
                        coupons.get(i).setIsChecked(false);//否则默认未选中
                    }
                }
                Intent intent = new Intent(activity, SelectCouponActivity.class);
                // The same extra key carries the single chosen coupon back in onActivityResult.
                intent.putExtra("select_coupon", coupons);
                startActivityForResult(intent, 1000);//1000 表示进入选择优惠券界面
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled returns change nothing, so backing out of the address screen leaves the order
        // unsubmitted.
        if (resultCode == RESULT_OK) {
            Coupon coupon;
            switch (requestCode) {
                case 1000://优惠券列表
                    // data is expected to be non-null and to hold a Coupon under this key whenever
                    // the result is RESULT_OK.
                    coupon = (Coupon) data.getSerializableExtra("select_coupon");
                    DebugLog.debug("onActivityResult coupon is checked--" + coupon.toString());
                    if (coupon.isChecked()) {
                        selectedCouponId = coupon.getId();
                        // A total of 45.00 with a coupon of 50 gives -5, which is shown as 0; a
                        // coupon of 10 gives 35.00. The negative case prints the bare integer 0
                        // rather than a formatted "0.00".
                        double total = totalPrice - coupon.getCouponAmount();
                        if (total < 0) {
                            mText_total_count.setText(getResources().getString(R.string.competitive_price) + 0);
                            mText_total_price.setText("应付：" + getResources().getString(R.string.competitive_price) + 0);
                        } else {
                            mText_total_price.setText("应付：" + getResources().getString(R.string.competitive_price) + priceFormat.format(total));
                            mText_total_count.setText(getResources().getString(R.string.competitive_price) + priceFormat.format(total));
                        }
                        // The coupon amount is appended as returned, without priceFormat.
                        mText_coupon_count.setText("-" + getResources().getString(R.string.competitive_price) + coupon.getCouponAmount());
                        mText_coupon_count.setVisibility(View.VISIBLE);
                        mText_cheap_count.setVisibility(View.VISIBLE);
                        mText_cheap_count.setText("(" + getResources().getString(R.string.preferential_price) + ": " + getResources().getString(R.string.competitive_price) + coupon.getCouponAmount() + ")");
                    } else {
                        // Unchecking clears the choice, restores the pre-coupon total and hides
                        // both discount labels.
                        selectedCouponId = 0;
                        double total = totalPrice;
                        mText_total_price.setText("应付：" + getResources().getString(R.string.competitive_price) + priceFormat.format(total));
                        mText_total_count.setText(getResources().getString(R.string.competitive_price) + priceFormat.format(total));
                        mText_coupon_count.setVisibility(View.GONE);
                        mText_cheap_count.setVisibility(View.GONE);
                    }
                    break;
                case 1001:
                    // Reaching this case submits through the same promotion-or-products choice as
                    // the click path without delivery.
                    if (promotion != null) {
                        submitPromotionOrder();//如果是通过套餐来提交数据
                    } else {
                        submitOrderByProducts();
                    }
                    break;
            }
        }
    }

    /**
     * 组装行为分析的数据: 总价格, 购买商品的id
     */
    public void reportOrderAmount(ArrayList<CourseProduct> courseProducts) {
        // Gathers the total, the comma-joined product ids and the session id into a local map.
        HashMap global = new HashMap();
        global.put("orderActTolAmt", String.valueOf(totalPrice));
        global.put("buyProductIds", joinProductIds(courseProducts));
        global.put("sid", AppPreferences.getSid());
    }

    /**
     * Sends the products' ids as one comma-separated string, with the session id and a platform
     * tag. The coupon id is added only when one is selected.
     */
    private void submitOrderByProducts() {
        HashMap<String, String> mysubmit = new HashMap<String, String>();
        mysubmit.put("sid", AppPreferences.getSid());//用户在系统中的唯一标识
        mysubmit.put("productIdsStr", joinProductIds(products));
        mysubmit.put("sourse", "android");
        if (selectedCouponId != 0) {
            mysubmit.put("selectCouponId", String.valueOf(selectedCouponId));
        }
        submitOrder(mysubmit);
    }

    /**
     * Sends the bundle id instead of product ids, along with the session id, the platform tag and
     * any selected coupon.
     */
    private void submitPromotionOrder() {
        HashMap<String, String> mysubmit = new HashMap<String, String>();
        mysubmit.put("sid", AppPreferences.getSid());
        // Both callers check promotion first, so on the shown paths the id is always sent.
        if (promotion != null) {
            mysubmit.put("promotionId", String.valueOf(promotion.getId()));
        }
        mysubmit.put("sourse", "android");
        if (selectedCouponId != 0) {
            mysubmit.put("selectCouponId", String.valueOf(selectedCouponId));
        }
        submitOrder(mysubmit);
    }

    /**
     * Both submit paths end here. A reply whose obj array has at least one entry is posted as
     * message 2. Any other reply is parsed as a JSON object, and its message text, or an empty
     * string, is posted as 1000 for a toast.
     */
    private void submitOrder(HashMap<String, String> mysubmit) {
        NetworkManager.getInstance(this).asyncPostRequest(ApiUrls.getInstance().getApiHost()
                + "/koo/api/order/submit", mysubmit, null, new HandlerInterpret(this, handler, 1000, -1) {
            @Override
            public void interpret(String json) {
                OrderConfirm orderConfirm = OrderConfirm.fromJsonToObj(json);
                if (orderConfirm != null && orderConfirm.getObj() != null && orderConfirm.getObj().length > 0) {
                    handler.obtainMessage(2, orderConfirm).sendToTarget();
                } else {
                    JsonObject result = JsonParser.parseString(json).getAsJsonObject();
                    handler.obtainMessage(1000, result.has("message") ? result.get("message").getAsString() : "").sendToTarget();
                }
            }
        });
    }

    /**
     * Ids 12, 34 and 56 join to "12,34,56", and a null or empty list gives "". The first id is
     * appended on its own so the result has no leading comma.
     */
    private String joinProductIds(ArrayList<CourseProduct> prouduct_list) {
        StringBuilder mArray_course = new StringBuilder();
        if (prouduct_list != null && prouduct_list.size() > 0) {
            mArray_course.append(prouduct_list.get(0).getProductId());
            for (int i = 1; i < prouduct_list.size(); i++) {
                mArray_course.append(",").append(prouduct_list.get(i).getProductId());
            }
        }
        DebugLog.debug("mArray_course string---" + mArray_course.toString());
        return mArray_course.toString();
    }

    /**
     * Turns bundle entries into CourseProduct rows, so the adapter and the id joining treat both
     * entry modes alike. Prices are narrowed to float and the member price is set to 90 percent,
     * so 100 gives 90.0. Every row starts unchecked, and the product id is turned into a string.
     */
    private ArrayList<CourseProduct> toCopyCourseProducts(ArrayList<CoursePromotion> coursePromotions) {
        ArrayList<CourseProduct> courseProducts = new ArrayList<CourseProduct>();
        for (int i = 0; i < coursePromotions.size(); i++) {
            CoursePromotion coursePromotion = coursePromotions.get(i);
            CourseProduct courseProduct = new CourseProduct();
            courseProduct.setName(coursePromotion.getName());
            courseProduct.setPrice((float) coursePromotion.getPrice());
            courseProduct.setVipPrice((float) (coursePromotion.getPrice() * 0.9));
            courseProduct.setPlaybackEndTime(coursePromotion.getPlaybackEndTime());
            courseProduct.setMobileIconUrl(coursePromotion.getMobileIconUrl());
            courseProduct.setChecked(false);
            courseProduct.setProductId(coursePromotion.getProductId() + "");
            courseProducts.add(courseProduct);
        }
        return courseProducts;
    }

    /**
     * Asks the coupon list endpoint for this user's coupons and posts the parsed array, which may
     * be null, as message 0.
     */
    private void loadUserParams() {
        HashMap params = new HashMap();
        params.put("sid", AppPreferences.getSid());
        params.put("userId", AppPreferences.getUserId());
        NetworkManager.getInstance(this).asyncPostRequest(ApiUrls.getInstance().getApiHost()
                + "/koo/api/coupon/list", params, null, new HandlerInterpret(this, handler, -1, -1) {
            @Override
            public void interpret(String json) {
                handler.obtainMessage(0, Coupon.fromJsonToArray(json)).sendToTarget();
            }
        });
    }

    /**
     * Receives this screen's network results. It holds the activity only through a weak reference
     * so a pending request does not keep a closed screen alive, and it drops messages once the
     * activity has been collected.
     */
    static class OrderHandler extends Handler {
        private WeakReference<OrderConfirmActivity> activityRef;

        OrderHandler(OrderConfirmActivity activity) {
            activityRef = new WeakReference<OrderConfirmActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            OrderConfirmActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case 0:
                    ArrayList<Coupon> couponList = (ArrayList<Coupon>) msg.obj;
                    Log.d("tag", "activityOrderAffirm:--arrayCoupon" + couponList);
                    // A null or empty list leaves both the coupon row and the previous coupons
                    // untouched.
                    if (couponList != null && couponList.size() != 0) {
                        activity.mRelative_coupon.setVisibility(View.VISIBLE);
                        activity.coupons.clear();
                        activity.coupons.addAll(couponList);
                    }
                    break;
                // This message is posted only when obj has at least one entry, so index 0 exists.
                case 2:
                    OrderConfirm orderConfirm = (OrderConfirm) msg.obj;
                    OrderSubmit Product = orderConfirm.getObj()[0];
                    Product.getProductList();
                    // Status 1 goes straight to a successful result screen. Any other status opens
                    // PayActivity, which reads the SupportDelivery and product_price extras set
                    // here.
                    if (Product.getStatus() == 1) {
                        Intent intent = new Intent(activity, PayResultActivity.class);
                        intent.putExtra("pay_result", true);
                        activity.startActivity(intent);
                        // Both branches finish this screen, removing it from the back stack.
                        activity.finish();
                    } else {
                        Intent intent = new Intent(activity, PayActivity.class);
                        if (activity.supportDelivery) {
                            intent.putExtra("SupportDelivery", true);//代表支持物流配送
                        } else {
                            intent.putExtra("SupportDelivery", false);
                        }
                        intent.putExtra("product_price", Product);
                        activity.startActivity(intent);
                        activity.finish();
                    }
                    if (activity.fromCart) {
                    }
                    break;
                // Shows the server's message from a failed submission; the message may be empty.
                case 1000:
                    String errorMsg = (String) msg.obj;
                    AppToast.show(activity, errorMsg);
                    break;
            }
        }
    }
}
