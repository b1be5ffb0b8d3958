/*
 * Gives the app one lazily created ShoppingCartHelper, plus small helpers around SQLiteDatabase.
 * delete and query return 0 or null instead of failing when the database is null, and
 * closeDatabase ignores null. The two parse methods turn cursor rows into CourseProduct and
 * OffNowBean objects, reading columns by name. They read from the cursor's current position to its
 * end and leave closing the cursor to the caller.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import net.dramevel.bean.CourseProduct;
import net.dramevel.bean.OffNowBean;
import net.dramevel.db.ShoppingCartHelper;

public class DbUtils {
    private static ShoppingCartHelper dbHelper;
    private static int statusPending =0;
    private static int statusActive =1;
    /**
     * Only the first caller's context is used to build the helper; later calls return that same
     * helper whatever context they pass.
     */
    public static ShoppingCartHelper getInstance(Context context){
        if(dbHelper==null){
            synchronized (DbUtils.class){
                if(dbHelper==null){
                    dbHelper = new ShoppingCartHelper(context);
                }
            }
        }
        return dbHelper;
    }
    public static int delete(SQLiteDatabase db, String table, String whereClause, String[] whereArgs){
        int num = 0;
        if(db!=null){
            num = db.delete(table,whereClause,whereArgs);
        }
        return num;
    }
    /**
     * Returns null when db is null, so a caller must check the result before passing it to a parse
     * method.
     */
    public static Cursor query(SQLiteDatabase db, String table, String[] columns,
                               String selection, String[] selectionArgs, String groupBy,
                               String having, String orderBy){
        Cursor cursor = null;
        if(db!=null){
            cursor = db.query(table,columns,selection,selectionArgs,groupBy,having,orderBy);
        }
        return cursor;
    }
    public static void closeDatabase(SQLiteDatabase db){
        if(db!=null){
            db.close();
        }
    }
    public static List<CourseProduct> parseCourseProducts(Cursor cursor){
        List<CourseProduct> list = new ArrayList<>();
        // moveToNext starts from the current position. A fresh cursor at -1 yields every row,
        // while one already at its end yields an empty list.
        while (cursor.moveToNext()) {
            int course_name_index = cursor.getColumnIndex("course_title");
            int course_price_index = cursor.getColumnIndex("course_price");
            int course_end_index = cursor.getColumnIndex("course_time");
            int course_url_index = cursor.getColumnIndex("course_img");
            int course_id_index = cursor.getColumnIndex("course_id");
            int course_delivery_index = cursor.getColumnIndex("course_delivery");
            int course_vip_price = cursor.getColumnIndex("course_svip_price");
            // getColumnIndex gives -1 for a missing column, and reading index -1 throws, so the
            // cursor must include all these columns.
            String course_price = cursor.getString(course_price_index);
            String course_end_time = cursor.getString(course_end_index);
            String course_name = cursor.getString(course_name_index);
            String course_url = cursor.getString(course_url_index);
            // The id is read as an int and stored as text, e.g. 42 becomes "42".
            int product_id = cursor.getInt(course_id_index);
            String vip_price = cursor.getString(course_vip_price);
            String is_delivery = cursor.getString(course_delivery_index);
            // Price and VIP price are parsed with Float.parseFloat below, so a null or non-numeric
            // value in either column throws and aborts the whole list.
            CourseProduct product = new CourseProduct();
            product.setProductId("" + product_id);
            product.setName(course_name);
            //price
            product.setPrice(Float.parseFloat(course_price));
            //实际时间
            product.setPlaybackEndTime(course_end_time);
            //图片
            product.setMobileIconUrl(course_url);
            //vip价格
            product.setVipPrice(Float.parseFloat(vip_price));
            //对应的checkBox,默认为被选中
            product.setChecked(true);
            product.setDelivery(is_delivery);
            list.add(product);
        }
        return list;
    }
    public static List<OffNowBean> parseOffNowBeans(Cursor cursor){
        List<OffNowBean> list = new ArrayList<>();
        while (cursor.moveToNext()) {
            int course_name_index = cursor.getColumnIndex("course_title");
            int course_id_index = cursor.getColumnIndex("course_id");
            int off_course_status_index = cursor.getColumnIndex("off_status");
            int course_time_index = cursor.getColumnIndex("course_time");
            int hall_id_index = cursor.getColumnIndex("hall_id");
            int hall_name_index = cursor.getColumnIndex("hall_name");
            int course_url_index = cursor.getColumnIndex("course_img");
            int teacherName_index = cursor.getColumnIndex("teacher");
            int class_id_index = cursor.getColumnIndex("classId");
            int params_index = cursor.getColumnIndex("params_p");
            int consumerType_index = cursor.getColumnIndex("consumerType");
            int error_message_index = cursor.getColumnIndex("error_message");
            int totalSize_index = cursor.getColumnIndex("totalSize");
            int downloadSpeed_index = cursor.getColumnIndex("downLoad_speed");
            int localSize_index = cursor.getColumnIndex("downLoaded_size");

            // Status is read as an int and every other field as a string; sizes and speed are
            // parsed into numbers below.
            String off_course_title = cursor.getString(course_name_index);
            String off_course_id = cursor.getString(course_id_index);
            int off_course_status = cursor.getInt(off_course_status_index);
            String off_course_time =  cursor.getString(course_time_index);
            String off_course_hall_id = cursor.getString(hall_id_index);
            String off_course_h_name = cursor.getString(hall_name_index);
            String off_course_url = cursor.getString(course_url_index);
            String off_course_t_name = cursor.getString(teacherName_index);
            String off_course_o_id = cursor.getString(class_id_index);
            String off_course_con = cursor.getString(consumerType_index);
            String off_course_error = cursor.getString(error_message_index);
            String off_course_params = cursor.getString(params_index);
            String off_course_total = cursor.getString(totalSize_index);
            String off_course_speed = cursor.getString(downloadSpeed_index);
            String off_course_loc = cursor.getString(localSize_index);

            OffNowBean offNowBean = new OffNowBean();
            offNowBean.setClassTitle(off_course_title);
            offNowBean.setKnowledgeId(off_course_id);
            offNowBean.setStatus(off_course_status);
            offNowBean.setTime(off_course_time);
            offNowBean.setHallId(off_course_hall_id);
            offNowBean.setHallName(off_course_h_name);
            offNowBean.setImgUrl(off_course_url);
            offNowBean.setTeacherName(off_course_t_name);
            offNowBean.setClassId(off_course_o_id);
            offNowBean.setConsumerType(off_course_con);
            offNowBean.setP(off_course_params);
            // Empty or null size and speed texts become 0, so rows without progress values still
            // parse. A non-numeric value still throws.
            offNowBean.setDownSize(TextUtils.isEmpty(off_course_loc)?0:Double.parseDouble(off_course_loc));//已下载的字节数
            offNowBean.setAllSize(TextUtils.isEmpty(off_course_total)?0:Double.parseDouble(off_course_total));
            offNowBean.setSpeed(TextUtils.isEmpty(off_course_speed)?0:Float.parseFloat(off_course_speed));
            // The error message is set only when present, so the bean keeps its own default
            // otherwise.
            if (off_course_error!=null){
                offNowBean.setErr_message(off_course_error);
            }
            // Each parsed row is logged through DebugLog.
            DebugLog.debug("offNowBean toString---"+offNowBean.toString());
            list.add(offNowBean);
        }
        return list;
    }

}
