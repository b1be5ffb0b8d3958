/*
 * Shows the signed-in user's shopping cart, read from the local course table, and lets the user
 * tick items, see the total, delete ticked items or go on to order confirmation. loadCartItems
 * fills cartProducts and builds a CartAdapter over a list that holds the same product objects. As
 * a result, ticks made in the list rows change the very checked flags that calculateTotalPrice,
 * the pay button and the delete button read here. The select-all box, the total price text and the
 * adapter all act on those flags, and the adapter is also handed the total text and the box.
 * Deleting rewrites the database and then reloads the whole cart, which rebuilds the adapter.
 */
package net.dramevel.ui.activity;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.text.DecimalFormat;
import java.util.ArrayList;

import net.dramevel.KooApplication;
import net.dramevel.R;
import net.dramevel.db.ShoppingCartHelper;
import net.dramevel.adapter.CartAdapter;
import net.dramevel.bean.CourseProduct;
import net.dramevel.widget.CustomAlertDialog;
import net.dramevel.widget.EmptyView;

import unnamed.AppPreferences;
import unnamed.DbUtils;
import unnamed.DebugLog;
import unnamed.AppToast;

/**
 * 购物车
 */
public class ShoppingCartActivity extends BaseActivity {

    /**
     * Created anew on each load that finds rows, and stays null while no load has found any.
     */
    private CartAdapter cartAdapter;
    @BindView(R.id.listView)
    ListView mListView;
    @BindView(R.id.text_total_price)
    TextView mText_total_price;
    @BindView(R.id.check_box_select_all)
    CheckBox mCheck_box_select_all;
    @BindView(R.id.text_delete)
    TextView mText_delete;
    @BindView(R.id.relative_bottom)
    RelativeLayout mRelative_bottom;
    @BindView(R.id.text_to_pay)
    TextView mText_to_pay;
    @BindView(R.id.empty_view)
    EmptyView emptyView;

    private ShoppingCartHelper dbHelper;
    /**
     * Cleared and refilled by each non-empty load; its elements are the same objects the adapter
     * shows, so row ticks are visible here.
     */
    private ArrayList<CourseProduct> cartProducts = new ArrayList<>();// 存放所有的课程数据
    /**
     * Always two decimals: 30.5 prints as "30.50" and 0.0 as "0.00".
     */
    DecimalFormat priceFormat = new DecimalFormat("0.00");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping_cart);
        ButterKnife.bind(this);
        subscribeEvents();
    }

    private void subscribeEvents() {
        // Must be set before loadCartItems, which opens its database through dbHelper.
        dbHelper = DbUtils.getInstance(KooApplication.getInstance()); // 创建一个数据库对象
        loadCartItems();

        mText_to_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Only ticked products go to the order; with none ticked, a toast is shown and the
                // screen stays open.
                ArrayList<CourseProduct> list = new ArrayList<>();
                for (int i = 0; i < cartProducts.size(); i++) {
                    if (cartProducts.get(i).isChecked()) {
                        list.add(cartProducts.get(i));
                    }
                }
                if (list.size() != 0) {
                    Intent intent = new Intent(ShoppingCartActivity.this, AffirmOrderActivity.class);
                    // The ArrayList goes in as a Serializable extra, so its CourseProduct elements
                    // must be serializable for the intent to be delivered.
                    intent.putExtra("order_affirm", list);
                    intent.putExtra("activityMyCart",true);
                    // goods_address is set to false at the first ticked product whose delivery is
                    // "2"; if no product matches, the extra is left out entirely.
                    for (int i = 0; i < list.size(); i++) {
                        CourseProduct courseProduct = list.get(i);
                        if (courseProduct != null) {
                            if (!TextUtils.isEmpty(courseProduct.getDelivery()) && courseProduct.getDelivery().equals("2")) {
                                intent.putExtra("goods_address", false);
                                break;
                            }
                        }
                    }
                    startActivity(intent);
                    // The cart closes after handing off, so going back from the order screen does
                    // not return here.
                    finish();
                } else {
                    AppToast.show(activity, "请选择课程");
                }

            }
        });


        // 监听“全选”状态的改变事件
        mCheck_box_select_all.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @Instrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                VdsAgent.onCheckedChanged(this, buttonView, isChecked);
                // Cleared by CartAdapter when a single product is unchecked: keep the others.
                for (int i = 0; !isChecked && i < cartProducts.size(); i++) {
                    if (!cartProducts.get(i).isChecked()) {
                        return;
                    }
                }
                // Reached when the box is ticked, or when it is unticked while every product is
                // still ticked (the user cleared select-all directly); all flags then follow the
                // box.
                for (int i = 0; i < cartProducts.size(); i++) {
                    cartProducts.get(i).setChecked(isChecked);
                }
                // Redraws the rows so their own check boxes match the new flags.
                cartAdapter.notifyDataSetChanged();
                if (isChecked) {// 全选时设置
                    mText_total_price.setText(getString(R.string.competitive_price) + priceFormat.format(calculateTotalPrice()));
                } else {// 取消全选时清空[总价]
                    mText_total_price.setText(getString(R.string.competitive_price) + priceFormat.format(0.0));
                }

            }
        });

        // “删除”按钮的点击事件
        mText_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                boolean isSeleted = false; // 判断是否被选中（默认为false）
                for (int i = 0; i < cartProducts.size(); i++) {
                    if (cartProducts.get(i).isChecked()) {
                        isSeleted = true;
                        break;
                    }
                }

                // Nothing is deleted without confirmation: the confirm button runs
                // deleteCheckedCourses and then dismisses the dialog, while cancel only dismisses
                // it.
                if (isSeleted) {
                    final CustomAlertDialog dialog = new CustomAlertDialog(activity, 0.25);
                    dialog.show(getString(R.string.pay_point_out), "删除选中课程？", getString(R.string.pay_sure), new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            deleteCheckedCourses();
                            dialog.dismiss();
                        }
                    }, getString(R.string.pay_cancel), new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            dialog.dismiss();
                        }
                    });
                } else {
                    AppToast.show(activity, "您还没有选择课程");
                }

            }
        });
    }

    /**
     * 加载购物车商品
     */
    private void loadCartItems() {
        emptyView.showLoading("加载中...");
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        // Rows are filtered to the current user id, so each account sees only its own cart.
        Cursor cursor = DbUtils.query(database, "course", null, "userId='" + AppPreferences.getUserId() + "'", null, null, null, null);
        int count = cursor.getCount();
        if (count != 0) {// 购物车不为空
            emptyView.setVisibility(View.GONE);
            mRelative_bottom.setVisibility(View.VISIBLE);
            // 查找数据库中所有的课程
            ArrayList<CourseProduct> arrayList = (ArrayList<CourseProduct>) DbUtils.parseCourseProducts(cursor);
            cursor.close();
            // The list is replaced rather than appended to, so a reload after deletion keeps no
            // removed items.
            cartProducts.clear();
            cartProducts.addAll(arrayList);
            for (int i = 0; i < arrayList.size(); i++) {
                DebugLog.debug("shoppingCourse arrayList---" + arrayList.get(i).toString());
            }
            // 关闭数据库
            DbUtils.closeDatabase(database);
            // 调用CartAdapter适配器
            cartAdapter = new CartAdapter(activity, arrayList, mText_total_price, mCheck_box_select_all);
            mListView.setAdapter(cartAdapter);
            // setChecked fires the listener only when the state changes; if the box was already
            // ticked, the products keep the flags they were parsed with.
            mCheck_box_select_all.setChecked(true);
            // Set again here so the total reflects the current flags whether or not the listener
            // fired.
            mText_total_price.setText(getString(R.string.competitive_price) + priceFormat.format(calculateTotalPrice()));
        } else {// 购物车为空
            cursor.close();
            emptyView.setVisibility(View.VISIBLE);
            emptyView.showEmpty(R.drawable.icon_empty, "购物车暂时没有课程");
            mRelative_bottom.setVisibility(View.GONE);
        }

    }

    /**
     * 计算购物车商品总价
     */
    private double calculateTotalPrice() {
        double total_price = 0;  // 定义[总价格]，初始化为0
        // Sums only ticked products, using the VIP price when getVipInfo returns "2" or "3" and
        // the normal price otherwise. For example, ticked items at 10.5 and 20 for any other value
        // give 30.5, shown as "30.50", and an empty or fully unticked cart gives 0.
        for (int i = 0; i < cartProducts.size(); i++) {
            if (cartProducts.get(i).isChecked()) { // 判断是否“选中”
                if (AppPreferences.getVipInfo().equals("2") || AppPreferences.getVipInfo().equals("3")) {
                    total_price += cartProducts.get(i).getVipPrice();
                } else {
                    total_price += cartProducts.get(i).getPrice();
                }
            }
        }
        return total_price;
    }

    /**
     * 删除选中课程
     */
    private void deleteCheckedCourses() {
        SQLiteDatabase database = DbUtils.getInstance(KooApplication.getInstance()).getWritableDatabase();
        // Removes the row whose course_id and userId both match each ticked product, leaving
        // unticked rows and other users' rows alone.
        for (int i = 0; i < cartProducts.size(); i++) {
            if (cartProducts.get(i).isChecked()) {
                DebugLog.debug("mArray_course is checked:---" + cartProducts.get(i).getName());
                DbUtils.delete(database, "course", "course_id=? and userId=?",
                        new String[]{String.valueOf(cartProducts.get(i).getProductId()), AppPreferences.getUserId()});
            }
        }
        // Reloading rebuilds cartProducts, the adapter and the total from whatever rows remain.
        loadCartItems();
    }

}
