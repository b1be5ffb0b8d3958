/*
 * Shows the signed-in user's shopping cart, read from the local course table, and lets the user
 * select, remove and pay for courses. onCreate binds the views, gets the database helper, attaches
 * the listeners and then calls loadCart. loadCart fills the shared courses list that the adapter
 * also displays, reports a viewBasket record and shows the total. calculateTotal and
 * removeCheckedCourses both read each course's checked flag, so they work on the same
 * ShoppingCourse objects the adapter shows. The static instance field is set after the first load.
 */
package net.dramevel.ui;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.dramevel.R;
import net.dramevel.adapter.MyCartAdapter;
import net.dramevel.bean.ShoppingCourse;
import net.dramevel.db.CourseDao;
import net.dramevel.db.CourseDbHelper;
import net.dramevel.utils.HistoryUtils;
import net.ixleria.lib.net.Utils.LogUtil;

public class ActivityMyCart extends ActivityBase {

    /**
     * Assigned at the end of onCreate, so it refers to the most recently created cart activity.
     */
    public static ActivityMyCart instance;
    private ListView cartList;
    private RelativeLayout noCartLayout, cartShowLayout, bottomLayout;
    private TextView removeText;
    private CheckBox selectAllCheck;
    TextView totalPriceText;
    private Button seekCourseButton;
    private TextView toPayText;

    MyCartAdapter cartAdapter;

    private CourseDbHelper dbHelper;

    /**
     * This list is handed to MyCartAdapter. loadCart refills this same object in place rather than
     * replacing it, so the adapter keeps seeing the current cart.
     */
    ArrayList<ShoppingCourse> courses = new ArrayList<>();


    /**
     * Each listener is given this activity. This must run after bindViews, because before that
     * every view field is null.
     */
    private void setListeners() {
        toPayText.setOnClickListener(new ToPayClickListener(this));
        seekCourseButton.setOnClickListener(new SeekCourseClickListener(this));
        removeText.setOnClickListener(new RemoveClickListener(this));
        selectAllCheck.setOnCheckedChangeListener(new SelectAllCheckListener(this));
    }

    private void initDatabase() {
        dbHelper = CourseDao.getDbHelper(mContext);

    }

    private void bindViews() {
        cartList = (ListView) this.findViewById(R.id.list_my_cart);
        noCartLayout = (RelativeLayout) this.findViewById(R.id.relative_no_cart);
        cartShowLayout = (RelativeLayout) this.findViewById(R.id.relative_cart_show);
        bottomLayout = (RelativeLayout) this.findViewById(R.id.relative_bottom);

        removeText = (TextView) this.findViewById(R.id.text_remove_cart);
        selectAllCheck = (CheckBox) this.findViewById(R.id.check_box_select_all);
        totalPriceText = (TextView) this.findViewById(R.id.text_total_price);
        seekCourseButton = (Button) this.findViewById(R.id.btn_cart_seek_course);
        toPayText = (TextView) this.findViewById(R.id.text_to_pay);

    }


    /**
     * Reads every course row for the current user id. With rows, it shows the cart and bottom bar
     * and copies the rows into courses. It then reports a viewBasket record listing each product
     * with quantity 1 and creates the adapter once or notifies it on later calls. Finally it
     * checks select-all and writes the total to two decimals. With no rows, it shows the empty
     * layout and hides the remove text and bottom bar. The cursor and database are closed at the
     * end in both cases.
     */
    private void loadCart() {
        // 数据库中查找所要数据
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        Cursor cursor = CourseDao.query(db, "course", null,
                "userId=?"
                , new String[]{String.valueOf(mPrefs.getUserId())}, null, null, null);
        if (cursor.getCount() != 0) {
            cartShowLayout.setVisibility(View.VISIBLE);
            noCartLayout.setVisibility(View.GONE);

            bottomLayout.setVisibility(View.VISIBLE);
            final ArrayList<ShoppingCourse> shoppingCourse_arrayList = (ArrayList<ShoppingCourse>) CourseDao.cursorToCourses(cursor);
            LogUtil.d(TAG, "shoppingCourse arrayList---" + shoppingCourse_arrayList.size());

            if (shoppingCourse_arrayList.size() != 0) {
                // Clearing and then adding keeps the list object the adapter was built with, so
                // notifyDataSetChanged below sees the new contents.
                courses.clear();
                courses.addAll(shoppingCourse_arrayList);
                LogUtil.d(TAG, "mArray_course size--" + courses.size());
                // 上传浏览购物车的行爲
                ArrayList<Map<String, String>> products = new ArrayList<>();
                for (int i = 0; i < shoppingCourse_arrayList.size(); i++) {
                    Map<String, String> product = new HashMap<>();
                    product.put("id", shoppingCourse_arrayList.get(i).getProductId());
                    product.put("price", shoppingCourse_arrayList.get(i).getPrice());
                    product.put("quantity", "1");
                    products.add(product);
                }
                // 提交历史
                if (mPrefs != null && mPrefs.getUserName() != null)
                    HistoryUtils.report(HistoryUtils.createRecord("viewBasket", mPrefs.getUserName(), null, products), mContext);

                if (cartAdapter == null) {   // 第一次使用时用加载 之后即刷新
                    cartAdapter = new MyCartAdapter(mContext, courses, totalPriceText, selectAllCheck);
                    cartList.setAdapter(cartAdapter);
                } else {
                    cartAdapter.notifyDataSetChanged();
                }
                selectAllCheck.setChecked(true);
                DecimalFormat decimalFormat = new DecimalFormat("0.00");
                // The "0.00" pattern always prints two decimals: a total of 7 shows as 7.00 after
                // the price label, and 135.45 stays 135.45.
                totalPriceText.setText(getString(R.string.competitive_price) + decimalFormat.format(calculateTotal()));

            }
        } else { // 购物车中无课程
            cartShowLayout.setVisibility(View.GONE);
            noCartLayout.setVisibility(View.VISIBLE);

            removeText.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
        }

        cursor.close();
        CourseDao.closeDatabase(db);
    }


    /**
     * Adds up the prices of checked courses only, parsing each price string as a double; a
     * non-numeric price throws NumberFormatException. It then takes 10% off when the VIP level is
     * "2" or "3". Example: checked prices "100" and "50.5" give 150.5. At level "2" that becomes
     * 135.45, while level "1" keeps 150.5.
     */
    final double calculateTotal() {
        double total = 0;
        for (int i = 0; i < courses.size(); i++) {
            if (courses.get(i).isChecked())
                total += Double.parseDouble(courses.get(i).getPrice());
        }

        if (mPrefs.getVipLevel().equals("2") || mPrefs.getVipLevel().equals("3")) {
            // vip
            total *= 0.9D;
        }
        return total;
    }


    /**
     * Deletes each checked course from the course table, matching both its product id and the
     * current user id so other users' rows stay. It then calls loadCart, which rebuilds courses,
     * the list and the total from what remains.
     */
    final void removeCheckedCourses() {
        CourseDbHelper dbHelper = CourseDao.getDbHelper(mContext);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        for (int i = 0; i < courses.size(); i++) {
            if (courses.get(i).isChecked()) {
                LogUtil.d(TAG, "mArray_course is checked:---" + courses.get(i).getName());
                CourseDao.delete(db, "course", "course_id=? and userId=?", new String[]{
                        String.valueOf(courses.get(i).getProductId())
                        , mPrefs.getUserId()
                });
            }
        }
        // 删除后重新加载 购物车内容
        loadCart();
    }

    /**
     * Deletes every given course for the current user without looking at its checked flag; the
     * parameter hides the courses field. Unlike removeCheckedCourses, it does not reload, so the
     * screen keeps showing these courses until loadCart runs again.
     */
    public void removeCourses(ArrayList<ShoppingCourse> courses) {
        CourseDbHelper dbHelper = CourseDao.getDbHelper(mContext);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        for (int i = 0; i < courses.size(); i++) {
            LogUtil.d(TAG, "mArray_course is checked:---" + courses.get(i).getName());
            CourseDao.delete(db, "course", "course_id=? and userId=?", new String[]{
                    String.valueOf(courses.get(i).getProductId())
                    , mPrefs.getUserId()
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_cart);
        // bindViews must come before setListeners and loadCart, and initDatabase before loadCart,
        // since those use the views and dbHelper.
        bindViews();
        initDatabase();
        setListeners();
        loadCart();

        instance = this;
    }

}
