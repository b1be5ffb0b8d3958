/*
 * Shows the bundle offers for the product whose id arrives in the launching Intent under
 * "productId", and lets a signed-in user buy every course in one offer. onCreate binds the views,
 * then loadCombinations fetches the offers and inflates one view_combination row per offer into
 * mLinear_combination, filling in its prices and a child course list. A row's buy button joins
 * that offer's child product ids into a comma-separated string and hands it to submitPurchase. On
 * success, submitPurchase opens WebViewActivity at the returned URL. Both request callbacks share
 * loginPrompted, so an invalid-session reply shows the re-login dialog at most once per activity
 * instance.
 */
package net.dramevel.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.dramevel.KooApplication;
import net.dramevel.R;
import net.dramevel.adapter.CombinationAdapter;
import net.dramevel.bean.CombinationListBO;
import net.dramevel.bean.StringDataBO;
import net.dramevel.nets.callback.CallbackException;
import net.dramevel.widget.CustomListView;
import net.dramevel.widget.EmptyView;

import unnamed.ApiRequests;
import unnamed.AppPreferences;
import unnamed.ResponseCallback;
import unnamed.AppToast;

public class CombinationActivity extends BaseActivity {
    /**
     * Read from the launching Intent in subscribeEvents; the retry handler and the buy flow both
     * work from the id captured when loading started.
     */
    private String productId;
    @BindView(R.id.linear_combination)
    LinearLayout mLinear_combination;//分组的布局

    @BindView(R.id.empty_view)
    EmptyView emptyView;//空布局

    /**
     * Set by whichever callback first sees RESP_CODE_SID_INVALID; it is never reset, so later
     * invalid-session replies on this screen stay silent.
     */
    private boolean loginPrompted;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_combination);
        ButterKnife.bind(this);
        // Must run after ButterKnife.bind, because loadCombinations uses emptyView straight away
        // and would hit a null field if called earlier.
        subscribeEvents();
    }

    private void subscribeEvents() {
        productId = getIntent().getStringExtra("productId");
        // Without a "productId" extra no request is made, and the screen keeps the layout exactly
        // as inflated.
        if (productId != null) {
            loadCombinations(productId);
        }

    }

    private void loadCombinations(final String productId) {
        // The loading state stays visible until the callback either hides emptyView or shows an
        // error in it.
        emptyView.showLoading("加载中...");
        Map<String, String> mMap = new HashMap<>();
        mMap.put("productId", productId);
        // onNext casts the result to CombinationListBO, so this endpoint must reply with that type
        // or the cast throws.
        ApiRequests.getCombinations(mMap, new ResponseCallback(this) {
            @Override
            public void onNext(Object o) {
                showCombinations((CombinationListBO) o);
            }

            public void showCombinations(final CombinationListBO combinationListBO) {
                // Hidden first on every reply; the empty and error branches below call showEmpty
                // on it again.
                emptyView.setVisibility(View.GONE);
                if (combinationListBO.getErrorCode() == 0) {
                    // An offer list with no entries shows the empty placeholder and adds no rows.
                    if (combinationListBO == null || combinationListBO.getData().size() == 0) {
                        emptyView.showEmpty(R.drawable.icon_empty, "暂时没有组合购买课程");
                    } else {
                        DecimalFormat df = new DecimalFormat("0.00");

                        for (int i1 = 0; i1 < combinationListBO.getData().size(); i1++) {
                            // Inflated with no parent, so the root layout attributes in the row
                            // XML are not applied; addView below attaches the row with the
                            // container's default layout params.
                            View view = LayoutInflater.from(activity).inflate(R.layout.view_combination, null);
                            TextView text_combination_title = view.findViewById(R.id.text_combination_title);
                            TextView text_price_combination = view.findViewById(R.id.text_price_combination);
                            TextView text_price_svip = view.findViewById(R.id.text_price_svip);
                            TextView text_buy_now = view.findViewById(R.id.text_buy_now);
                            CustomListView customListView = view.findViewById(R.id.customListView);

                            text_combination_title.setText(combinationListBO.getData().get(i1).getName());
                            // Trailing zeros are removed by plain text replacement: if the prices
                            // print as 99.00 and 20.5, the string "  ¥ 99.00 省 ¥ 20.5" becomes "
                            // ¥ 99 省 ¥ 20.5". The ".00" replacement has to run before ".0",
                            // otherwise "99.00" would become "990".
                            text_price_combination.setText(("  ¥ " + (combinationListBO.getData().get(i1).getPreferentialPrice()) + " 省 ¥ " + combinationListBO.getData().get(i1).getEconomizePrice()).replace(".00", "").replace(".0", ""));
                            // Uses the same format and trimming as the line above, applied to the
                            // SVIP price and its saving.
                            text_price_svip.setText(("  ¥ " + combinationListBO.getData().get(i1).getSvipPrice() + " 省 ¥ " + combinationListBO.getData().get(i1).getSvipEconomizePrice()).replace(".00", "").replace(".0", ""));

                            // Each row gets its own adapter over that offer's child courses, shown
                            // in the row's CustomListView.
                            CombinationAdapter combinationAdapter = new CombinationAdapter(activity, combinationListBO.getData().get(i1).getChilList(), R.layout.item_group_child);
                            customListView.setAdapter(combinationAdapter);

                            // A final copy of the loop index, which the click listener below needs
                            // in order to capture it and find its own offer later.
                            final int finalI = i1;
                            text_buy_now.setOnClickListener(new View.OnClickListener() {
                                @Override
                                @Instrumented
                                public void onClick(View v) {
                                    VdsAgent.onClick(this, v);
                                    // With no stored session id the user is sent to LoginActivity,
                                    // and no purchase request is made.
                                    if (TextUtils.isEmpty(AppPreferences.getSid())) {
                                        startActivity(new Intent(activity, LoginActivity.class));
                                    } else {
                                        List<String> childIds = new ArrayList<>();
                                        for (int i = 0; i < combinationListBO.getData().get(finalI).getChilList().size(); i++) {
                                            childIds.add(""+(combinationListBO.getData().get(finalI).getChilList().get(i)).getProductId());
                                        }
                                        // List.toString gives "[12, 34]"; removing the brackets
                                        // and spaces leaves "12,34", the comma-separated form that
                                        // submitPurchase expects.
                                        String productIds = childIds.toString().replace("[", "").replace("]", "").replace(" ", "");
                                        // Sends buy type 1 with all child ids of this offer in a
                                        // single request.
                                        submitPurchase( 1,productIds);
                                    }
                                }
                            });
                            // Rows are appended in the order the server returns them.
                            mLinear_combination.addView(view);
                        }
                    }
                } else if (combinationListBO.getErrorCode() == CallbackException.RESP_CODE_SID_INVALID) {
                    if (!loginPrompted) {
                        showReLoginDialog();
                        loginPrompted = true;
                    }
                } else {
                    // Any other error code shows the server's error message in the empty view.
                    emptyView.showEmpty(R.drawable.icon_empty, combinationListBO.getErrorMessage());
                }
            }


            @Override
            public void onError(Throwable e) {
                // The retry tap calls loadCombinations again with the same product id and shows
                // the loading state again.
                emptyView.showError(R.drawable.icon_loading_fail, "从前有座山，山里没信号...", "点击刷新", new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View view) {
                        VdsAgent.onClick(this, view);
                        loadCombinations(productId);
                    }
                });
            }
        });
    }

    /**
     * productIds：以逗号分隔的课程id
     */
    private void submitPurchase(int buyType, String productIds) {
        HashMap<String, String> param = new HashMap<>();
        param.put("buyType", String.valueOf(buyType));
        param.put("productIds", productIds);
        // onNext casts the result to StringDataBO; on success its data holds the URL that the web
        // view opens.
        ApiRequests.payForSection(param, new ResponseCallback(this) {

            @Override
            public void onNext(Object o) {
                handlePurchaseResult((StringDataBO) o);
            }

            public void handlePurchaseResult(StringDataBO stringDataBO) {
                if (stringDataBO.getErrorCode() == 0) {
                    // A successful reply with empty data does nothing, so the user stays on this
                    // screen with no feedback.
                    if (!TextUtils.isEmpty(stringDataBO.getData())) {
                        Bundle bundle = new Bundle();
                        bundle.putString("intent_key_url", stringDataBO.getData());
                        bundle.putString("intent_key_title", "购买课程");
                        bundle.putBoolean("intent_key_is_show_toolbar", true);
                        // The keys and values in the bundle are what WebViewActivity.start
                        // receives: the URL, the title, and a flag to show the toolbar.
                        WebViewActivity.start(CombinationActivity.this, bundle);
                    }
                } else if (stringDataBO.getErrorCode() == CallbackException.RESP_CODE_SID_INVALID) {
                    // Uses the same once-only guard as the list request, so one dialog covers both
                    // calls.
                    if (!loginPrompted) {
                        showReLoginDialog();
                        loginPrompted = true;
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // Uses the application context, so the toast does not hold a reference to this
                // activity.
                AppToast.show(KooApplication.getInstance(), "立即报名失败,再试一下吧");
            }
        });
    }
}
