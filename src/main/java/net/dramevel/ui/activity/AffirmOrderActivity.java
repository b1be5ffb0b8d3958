/*
 * Shows an order confirmation screen for either a list of course products or one promotion bundle,
 * taken from the launching intent, and runs the coupon, price and submit calls to the order API.
 * On creation it fills products, binds the list and asks for the coupons that apply. The coupon
 * reply picks the first coupon, or none, and starts a price request whose result updates the
 * totals. Submitting posts the order and opens a result or payment screen. Every network callback
 * posts to AffirmOrderHandler, which does the UI work, and a non-null promotion switches every
 * request to the promotion form.
 */
package net.dramevel.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

public class AffirmOrderActivity extends BaseActivity {

    @BindView(R.id.text_submit_order)
    TextView mText_submit_order;
    @BindView(R.id.list_order_affirm)
    CustomListView mList_order;
    @BindView(R.id.linear_order_point)
    LinearLayout mLinear_order_point;
    @BindView(R.id.relative_coupon)
    RelativeLayout mRelative_coupon;// 优惠券
    @BindView(R.id.text_total_price)
    TextView mText_total_price;// 总价
    @BindView(R.id.text_total_count)
    TextView mText_total_count;// 总价
    @BindView(R.id.text_coupon_count)
    TextView mText_coupon_count;// 优惠券金额
    @BindView(R.id.text_cheap_count)
    TextView mText_cheap_count;// 优惠金额

    /**
     * Coupons from the coupons endpoint, replaced on each reply. The whole list goes to the
     * selection screen with the current choice marked.
     */
    private ArrayList<Coupon> coupons = new ArrayList<>();

    /**
     * Id of the coupon used for pricing and submission, where 0 means none. When it is 0 the
     * submit methods leave out selectCouponId.
     */
    private long selectedCouponId;


    /**
     * Comes from the goods_address extra, or from the promotion's profile flag when a promotion is
     * passed. It controls the address row, the submit path and the SupportDelivery extra sent to
     * payment.
     */
    private boolean needAddress = false;// 是否需要地址

    private ArrayList<CourseProduct> products = new ArrayList<>();


    /**
     * Set only when the intent carries a promotion. When it is non-null, every request uses the
     * promotion id instead of product ids.
     */
    private PromotionList promotion;

    private boolean fromCart ;// 是否来自购物车


    /**
     * Formats the price returned by the price endpoint to two decimals, so 12.5 becomes "12.50".
     */
    DecimalFormat priceFormat = new DecimalFormat("0.00");


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_confirm);
        ButterKnife.bind(this);
        initUserParams();
        needAddress = getIntent().getBooleanExtra("goods_address", false);


        // Exactly one of the two extras is expected. With both or neither present, products stays
        // empty and needAddress keeps the value from the intent.
        ArrayList<CourseProduct> courseProducts = (ArrayList<CourseProduct>) getIntent().getSerializableExtra("order_affirm");
        promotion = (PromotionList) getIntent().getSerializableExtra("order_affirm_combination");


        products.clear();
        if (courseProducts != null && promotion == null) {
            products.addAll(courseProducts);
        } else if (promotion != null && courseProducts == null) {
            // Promotion items are converted to CourseProduct so the same adapter can show them,
            // and the promotion's own flag replaces needAddress.
            products.addAll(convertToProducts(promotion.getProductList()));
            needAddress = promotion.isHaveProfile();
        }


        if (needAddress) {
            mLinear_order_point.setVisibility(View.VISIBLE);
        } else {
            mLinear_order_point.setVisibility(View.GONE);
        }

        fromCart = getIntent().getBooleanExtra("activityMyCart", false);
        bindOrderList(products);
    }

    /**
     * Attaches the adapter, then starts the coupon request that begins the coupon-then-price
     * chain. The click listeners are attached here too, so the buttons respond only after this
     * runs.
     */
    private void bindOrderList(ArrayList<CourseProduct> products) {
        ConfirmOrderAdapter adapter = new ConfirmOrderAdapter(activity, products, R.layout.item_confirm_order_list, needAddress);
        mList_order.setAdapter(adapter);
        buildOrderParams(products);
        subscribeEvents();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // Request 1000 returns from the coupon picker. A checked coupon becomes the selection
            // and is shown as a discount, while an unchecked one clears the selection to 0. In
            // both cases the price is requested again with the new id.
            case 1000: {
                Coupon coupon = (Coupon) data.getSerializableExtra("select_coupon");
                DebugLog.debug("onActivityResult coupon is checked--" + coupon.toString());
                if (coupon.isChecked()) {
                    selectedCouponId = coupon.getId();
                    mText_coupon_count.setText("-" + getResources().getString(R.string.competitive_price) + coupon.getCouponAmount());
                    mText_coupon_count.setVisibility(View.VISIBLE);
                    mText_cheap_count.setVisibility(View.VISIBLE);
                    mText_cheap_count.setText("(" + getResources().getString(R.string.preferential_price) + ": " + getResources().getString(R.string.competitive_price) + coupon.getCouponAmount() + ")");
                } else {
                    selectedCouponId = 0;
                    mText_coupon_count.setVisibility(View.GONE);
                    mText_cheap_count.setVisibility(View.GONE);
                }
                if (promotion != null) {
                    requestPromotionCoupon(selectedCouponId);
                } else {
                    requestProductCoupon(selectedCouponId);
                }
            }
            break;
            // Request 1001 returns from the address screen. Because only an OK result reaches this
            // point, an order that needs an address is submitted only after the address step
            // succeeds.
            case 1001: {
                if (promotion != null) {
                    submitPromotionOrder();
                } else {
                    submitProductOrder();
                }
            }
            break;
        }
    }




    private void subscribeEvents() {
        // Orders that need an address open the address screen first and are submitted later from
        // onActivityResult. Other orders submit right away on the promotion or product path.
        mText_submit_order.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (needAddress) {
                    Intent addressIntent = new Intent(activity, ProfileAddressActivity.class);
                    startActivityForResult(addressIntent, 1001);
                } else {
                    if (promotion != null) {
                        submitPromotionOrder();
                    } else {
                        submitProductOrder();
                    }
                }
            }
        });
        mRelative_coupon.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Marks only the coupon whose id equals selectedCouponId as checked before the
                // list is handed over, so the picker opens showing the current choice.
                for (int i = 0; i < coupons.size(); i++) {
                    if (coupons.get(i).getId() == selectedCouponId) {
                        coupons.get(i).setIsChecked(true);
                    } else {
                        coupons.get(i).setIsChecked(false);
                    }
                }
                Intent intent = new Intent(activity, SelectCouponActivity.class);
                intent.putExtra("select_coupon", coupons);
                startActivityForResult(intent, 1000);
            }
        });
    }



    private void submitPromotionOrder() {
        HashMap<String, String> params = new HashMap<>();
        params.put("sid", AppPreferences.getSid());
        if (promotion != null) {
            params.put("promotionId", String.valueOf(promotion.getId()));
        }
        params.put("sourse", "android");
        if (selectedCouponId != 0) {
            params.put("selectCouponId", String.valueOf(selectedCouponId));
        }
        submitOrder(params);
    }

    /**
     * Product orders send the comma-joined product ids where promotion orders send the promotion
     * id. The other parameters are the same as in submitPromotionOrder.
     */
    private void submitProductOrder() {
        HashMap<String, String> params = new HashMap<>();
        params.put("sid", AppPreferences.getSid());
        params.put("productIdsStr", joinProductIds(products));
        params.put("sourse", "android");
        if (selectedCouponId != 0) {
            params.put("selectCouponId", String.valueOf(selectedCouponId));
        }
        submitOrder(params);
    }

    /**
     * Posts the order. A reply whose obj array has at least one element goes to the handler as
     * 1002, which routes to payment. Any other reply sends the server message, or an empty string
     * if it has none, as 1000 to be shown as a toast. The codes 1000 and 1001 given to
     * HandlerInterpret are the codes the handler treats as a toast and as a forced re-login.
     */
    private void submitOrder(HashMap<String, String> params) {
        NetworkManager.getInstance(this).asyncPostRequest(ApiUrls.getInstance().getApiHost()
                + "/koo/api/order/submit", params, null, new HandlerInterpret(this, handler, 1000, 1001) {
            @Override
            public void interpret(String json) {
                OrderConfirm orderConfirm = OrderConfirm.fromJsonToObj(json);
                if (orderConfirm != null && orderConfirm.getObj() != null && orderConfirm.getObj().length > 0) {
                    handler.obtainMessage(1002, orderConfirm).sendToTarget();
                } else {
                    JsonObject result = JsonParser.parseString(json).getAsJsonObject();
                    handler.obtainMessage(1000, result.has("message") ? result.get("message").getAsString() : "").sendToTarget();
                }
            }
        });
    }




    /**
     * Requests the price of the product list with the given coupon id, where 0 means none. pAmount
     * is always sent as 0.
     */
    private void requestProductCoupon(long couponId) {
        if (coupons != null) {
            HashMap<String, String> params = new HashMap<>();
            params.put("sid", AppPreferences.getSid());
            params.put("userId", AppPreferences.getUserId());
            params.put("productIds", joinProductIds(products));
            params.put("couponCardId", String.valueOf(couponId));
            params.put("pAmount", String.valueOf(0));
            requestPrice(params);
        } else {
            handler.obtainMessage(1000, "获取订单信息失败，请重试").sendToTarget();
            finish();
        }
    }

    /**
     * Promotion version of requestProductCoupon, keyed by promotion id. With no promotion it
     * queues a failure toast and closes the screen.
     */
    private void requestPromotionCoupon(long couponId) {
        if (promotion != null) {
            HashMap<String, String> params = new HashMap<>();
            params.put("sid", AppPreferences.getSid());
            params.put("userId", AppPreferences.getUserId());
            params.put("promotionId", String.valueOf(promotion.getId()));
            params.put("couponCardId", String.valueOf(couponId));
            params.put("pAmount", String.valueOf(0));
            requestPrice(params);
        } else {
            handler.obtainMessage(1000, "获取订单信息失败，请重试").sendToTarget();
            finish();
        }
    }

    /**
     * Posts the price request. A reply with code 0 sends its obj value, formatted to two decimals,
     * as message 2 to update the totals. Any other reply sends its message as 1004, which shows it
     * and closes the screen.
     */
    private void requestPrice(HashMap<String, String> params) {
        NetworkManager.getInstance(this).asyncPostRequest(ApiUrls.getInstance().getApiHost()
                + "/koo/api/order/price", params, null, new HandlerInterpret(this, handler, 1000, 1001) {
            @Override
            public void interpret(String json) {
                JsonObject result = JsonParser.parseString(json).getAsJsonObject();
                if (result.has("code") && result.get("code").getAsInt() == 0) {
                    handler.obtainMessage(2, priceFormat.format(result.get("obj").getAsDouble())).sendToTarget();
                } else {
                    handler.obtainMessage(1004, result.has("message") ? result.get("message").getAsString() : "").sendToTarget();
                }
            }
        });
    }


    /**
     * Asks the coupons endpoint which coupons apply to this promotion or product set. The first
     * coupon returned is selected automatically through message 0. An empty or unparsable reply
     * sends message 1, which prices the order with no coupon, so a price request follows either
     * way.
     */
    private void buildOrderParams(ArrayList<CourseProduct> mArray_course) {
        HashMap<String, String> orderCouponParams = new HashMap<>();
        if (promotion != null) {
            orderCouponParams.put("promotionId", String.valueOf(promotion.getId()));
        } else {
            orderCouponParams.put("productIds", joinProductIds(mArray_course));
        }
        orderCouponParams.put("sid", AppPreferences.getSid());
        NetworkManager.getInstance(this).asyncPostRequest(ApiUrls.getInstance().getApiHost()
                + "/koo/api/order/coupons", orderCouponParams, null, new HandlerInterpret(this, handler, 1000, 1001) {
            @Override
            public void interpret(String json) {
                ArrayList<Coupon> list = Coupon.fromJsonToArray(json);
                coupons.clear();
                if (list != null) {
                    coupons.addAll(list);
                }
                if (coupons.isEmpty()) {
                    handler.sendEmptyMessage(1);
                } else {
                    handler.obtainMessage(0, coupons.get(0)).sendToTarget();
                }
            }
        });
    }


    /**
     * Joins product ids with commas and no trailing separator, so ids 12, 7 and 30 give "12,7,30".
     * Null or empty input gives an empty string.
     */
    private String joinProductIds(ArrayList<CourseProduct> mArray_course) {
        StringBuilder orderStringBuilder = new StringBuilder();
        if (mArray_course != null && mArray_course.size() > 0) {
            orderStringBuilder.append(mArray_course.get(0).getProductId());
            for (int i = 1; i < mArray_course.size(); i++) {
                orderStringBuilder.append(",").append(mArray_course.get(i).getProductId());
            }
        }
        DebugLog.debug("mArray_course string---" + orderStringBuilder.toString());
        return orderStringBuilder.toString();
    }


    /**
     * Copies the shown fields of each promotion item into a new, unchecked CourseProduct. The VIP
     * price is 90% of the price, so 100.0 gives 90.0, and the numeric product id is turned into a
     * string.
     */
    private ArrayList<CourseProduct> convertToProducts(ArrayList<CoursePromotion> productList) {
        ArrayList<CourseProduct> goods = new ArrayList<>();
        for (int i = 0; i < productList.size(); i++) {
            CoursePromotion coursePromotion = productList.get(i);
            CourseProduct course = new CourseProduct();
            course.setName(coursePromotion.getName());
            course.setPrice((float) coursePromotion.getPrice());
            course.setVipPrice((float) (coursePromotion.getPrice() * 0.9));
            course.setPlaybackEndTime(coursePromotion.getPlaybackEndTime());
            course.setMobileIconUrl(coursePromotion.getMobileIconUrl());
            course.setChecked(false);
            course.setProductId(coursePromotion.getProductId() + "");
            goods.add(course);
        }
        return goods;
    }


    private void initUserParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("sid", AppPreferences.getSid());
        params.put("userId", AppPreferences.getUserId());
    }



    /**
     * Network callbacks post to this handler, so the UI updates run in handleMessage.
     */
    private AffirmOrderHandler handler = new AffirmOrderHandler(this);

    /**
     * Static and holding only a weak reference, so queued messages do not keep the activity alive.
     * Messages that arrive after the activity is collected are dropped.
     */
    static class AffirmOrderHandler extends Handler {
        private WeakReference<AffirmOrderActivity> activityRef;

        AffirmOrderHandler(AffirmOrderActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            AffirmOrderActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case 1000: {
                    AppToast.show(activity, (String) msg.obj);
                }
                break;
                // Message 0 carries the first coupon from the coupons reply. It is shown as the
                // discount, becomes the selection, and starts a price request with its id.
                case 0: {
                    Coupon coupon = (Coupon) msg.obj;
                    activity.mText_coupon_count.setText("-" + activity.getResources().getString(R.string.competitive_price) + coupon.getCouponAmount());
                    activity.mText_coupon_count.setVisibility(View.VISIBLE);
                    activity.mText_cheap_count.setVisibility(View.VISIBLE);
                    activity.mText_cheap_count.setText("(" + activity.getResources().getString(R.string.preferential_price) + ": " + activity.getResources().getString(R.string.competitive_price) + coupon.getCouponAmount() + ")");
                    activity.selectedCouponId = coupon.getId();
                    if (activity.promotion != null) {
                        activity.requestPromotionCoupon(coupon.getId());
                    } else {
                        activity.requestProductCoupon(coupon.getId());
                    }
                }
                break;
                // Message 1 means no coupons apply. The selection is cleared and the price is
                // requested with coupon id 0.
                case 1: {
                    activity.selectedCouponId = 0;
                    if (activity.promotion != null) {
                        activity.requestPromotionCoupon(0);
                    } else {
                        activity.requestProductCoupon(0);
                    }
                }
                break;
                // Message 2 carries the formatted total, which is written into both total views.
                case 2: {
                    String totalPriceStr = (String) msg.obj;
                    activity.mText_total_price.setText("合计：" + activity.getString(R.string.competitive_price) +totalPriceStr);
                    activity.mText_total_count.setText(activity.getString(R.string.competitive_price)  + totalPriceStr);
                }
                break;
                // A failed price request leaves no valid total, so the screen closes after the
                // toast.
                case 1004: {
                    String message = (String) msg.obj;
                    AppToast.show(activity, message);
                    activity.finish();
                }
                break;
                // Only the first submitted order in the reply is read. Status 1 goes straight to
                // the result screen with pay_result true. Any other status opens the payment
                // screen with the order and a flag for whether delivery applies. Both paths close
                // this screen.
                case 1002: {
                    OrderConfirm orderConfirm = (OrderConfirm) msg.obj;
                    OrderSubmit orderPrice = orderConfirm.getObj()[0];
                    orderPrice.getProductList();

                    if (orderPrice.getStatus() == 1) {
                        Intent intent = new Intent(activity, PayResultActivity.class);
                        intent.putExtra("pay_result", true);
                        activity.startActivity(intent);
                        activity.finish();
                    } else {
                        Intent intent=new Intent(activity, PayActivity.class);
                        if(activity.needAddress){
                            intent.putExtra("SupportDelivery",true);
                        }else {
                            intent.putExtra("SupportDelivery",false);
                        }
                        intent.putExtra("product_price",orderPrice);
                        activity.startActivity(intent);
                        activity.finish();
                    }

                    if (activity.fromCart) {

                    }
                }
                break;
                // Code 1001 clears the stored login data and opens the login screen with
                // retry_login set, then closes this screen.
                case 1001:
                    AppToast.show(activity, activity.getResources().getString(R.string.code_9708));
                    AppPreferences.clearLoginData();
                    Intent loginIntent = new Intent(activity, LoginActivity.class);
                    loginIntent.putExtra("retry_login", true);
                    activity.startActivity(loginIntent);
                    activity.finish();
                    break;
            }
        }
    }
}
