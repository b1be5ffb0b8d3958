/*
 * Names the tables and columns of the download database and builds the CREATE and DROP statements
 * for them. A fresh install runs only onCreate at the current version and never goes through
 * onUpgrade. So the knowledge table's create string must list every column that DBOpenHelper's
 * upgrade cases add.
 */
package com.ixleria.downLoad.db;

public class DBConstants {


    /**
     * This name appears in both statement strings below and in every ALTER TABLE step in
     * DBOpenHelper, so all schema changes target this one table.
     */
    public static final String IXLERIA_KNOWLEDGE_TABTLE = "ixleria_knowledge_table";           //知识点缓存表
    public static final String IXLERIA_KNOWLEDGE_USER_ID = "user_id";                           //知识点所属用户名cookie
    public static final String IXLERIA_KNOWLEDGE_PRODUCT_ID = "product_id";                           //所属产品id
    public static final String IXLERIA_KNOWLEDGE_COURSE_ID = "course_id";                             //所属子课程id
    public static final String IXLERIA_KNOWLEDGE_KNOWLEDGE_ID = "knowledge_id";                     //知识点id
    public static final String IXLERIA_KNOWLEDGE_KNOWLEDGE_NAME = "knowledge_name";                 //知识点名称
    public static final String IXLERIA_KNOWLEDGE_DOWNLOAD_STATE = "download_state";                 //下载状态
    public static final String IXLERIA_KNOWLEDGE_DOWNLOADEDTSNUMS = "downloadedTsNums";             //已经下载的ts文件数量
    public static final String IXLERIA_KNOWLEDGE_ALLTSNUMS = "allTsNums";                           //该视频总的ts文件数量
    public static final String IXLERIA_KNOWLEDGE_DOWNLOAD_ROOT_PATH = "download_root_path";         //该视频保存的跟路径

    public static final String IXLERIA_KNOWLEDGE_REQUEST_TIME = "video_request_time";             //缓存此视频的时间
    public static final String IXLERIA_KNOWLEDGE_EXPIRES_TIME = "video_expires_time";              //过期时间.请求seed返回的时间加上seed的时间
    public static final String IXLERIA_KNOWLEDGE_VIDEO_ID = "video_id";                        //该视频的video_id 用来点击是获取seed文件
    public static final String IXLERIA_KNOWLEDGE_VIDEO_SIZE = "video_size";                        //该视频的大小 单位为m
    public static final String IXLERIA_KNOWLEDGE_M3U8_VERSION = "m3u8_version";                    //该视频的版本号
    public static final String IXLERIA_KNOWLEDGE_IS_XUANXIUKE = "isXuanXiuKe";                   //是否是选修课程
    public static final String IXLERIA_KNOWLEDGE_LEARNINGSUBJECTID = "learningSubjectId";         //同用产品子学科id
    public static final String IXLERIA_KNOWLEDGE_SPARE_ID = "spare_id";         //该视频的spare_id 新考研中视频的唯一标识
    /**
     * Declared as Integer in the create statement, but DBOpenHelper's version 4 step adds it with
     * no type and a quoted default of '0'.
     */
    public static final String IXLERIA_KNOWLEDGE_IS_AUTO_PAUSE = "is_auto_pause";           //视频点播专用  是否被自动暂停的课程  0:没有被自动暂停 1：被自动暂停
    public static final String IXLERIA_KNOWLEDGE_START_DOWNLOAD_TIME = "start_download_time";             //开始视频下载的时间

    public static final String IXLERIA_KNOWLEDGE_DOWNLOAD_URL = "download_url";                                    //新视频回放 获取的mp4的url  地址有可以过期的时间
    public static final String IXLERIA_KNOWLEDGE_OBJ = "obj";                                                      //新视频回放 跟product_id绑定
    public static final String IXLERIA_KNOWLEDGE_FINISH_DOWNLOAD_TIME = "finish_download_time";                    //新视频回放 下载的完成时间

    public static final String IXLERIA_DOWNLOAD_PRODUCT_TYPE = "download_product_type";             //标记是高考还是考研的p课程
    /**
     * SQLite sets column affinity from the declared type text. CHAR gives TEXT, INTEGER and
     * Integer give INTEGER, and BLOB gives BLOB. Long contains no INT, so it falls to NUMERIC.
     * Because of IF NOT EXISTS, the statement does nothing on an existing table and never adds
     * columns to an old one; that is left to DBOpenHelper's upgrade steps.
     */
    public static final String IXLERIA_KNOWLEDGE_TABTLE_SQL_CREATE =
            "CREATE TABLE IF NOT EXISTS " + IXLERIA_KNOWLEDGE_TABTLE + "( _id INTEGER PRIMARY KEY AUTOINCREMENT, "

                    + IXLERIA_KNOWLEDGE_USER_ID + " CHAR, "
                    + IXLERIA_KNOWLEDGE_PRODUCT_ID + " Long, "
                    + IXLERIA_KNOWLEDGE_COURSE_ID + " Long, "
                    + IXLERIA_KNOWLEDGE_LEARNINGSUBJECTID + " Long, "
                    + IXLERIA_KNOWLEDGE_KNOWLEDGE_ID + " Long, "
                    + IXLERIA_KNOWLEDGE_KNOWLEDGE_NAME + " CHAR, "
                    + IXLERIA_KNOWLEDGE_DOWNLOAD_STATE + " INTEGER ,"
                    + IXLERIA_KNOWLEDGE_DOWNLOADEDTSNUMS + " Long ,"
                    + IXLERIA_KNOWLEDGE_ALLTSNUMS + " Long ,"
                    + IXLERIA_KNOWLEDGE_DOWNLOAD_ROOT_PATH + " CHAR, "
                    + IXLERIA_KNOWLEDGE_REQUEST_TIME + " Long ,"
                    + IXLERIA_KNOWLEDGE_EXPIRES_TIME + " Long  ,"

                    + IXLERIA_DOWNLOAD_PRODUCT_TYPE + " Integer ,"
                    + IXLERIA_KNOWLEDGE_VIDEO_ID + " Long , "
                    + IXLERIA_KNOWLEDGE_M3U8_VERSION + " CHAR ,"
                    + IXLERIA_KNOWLEDGE_VIDEO_SIZE + " Long ,"


                    + IXLERIA_KNOWLEDGE_IS_XUANXIUKE + " Integer ," + IXLERIA_KNOWLEDGE_START_DOWNLOAD_TIME + " Long ," + IXLERIA_KNOWLEDGE_FINISH_DOWNLOAD_TIME + " Long ," + IXLERIA_KNOWLEDGE_IS_AUTO_PAUSE + " Integer ,"
                    + IXLERIA_KNOWLEDGE_SPARE_ID + " CHAR ,"
                    + IXLERIA_KNOWLEDGE_DOWNLOAD_URL + " CHAR ,"
                    + IXLERIA_KNOWLEDGE_OBJ + " BLOB "
                    + ")";
    /**
     * Drops the whole table with its rows; IF EXISTS keeps it from failing when the table was
     * never created.
     */
    public static final String IXLERIA_KNOWLEDGE_TABTLE_SQL_DROP = "drop table if exists " + IXLERIA_KNOWLEDGE_TABTLE;



    /**
     * A second table for plain file downloads, which tracks downloaded and total file size instead
     * of ts counts. It reuses the knowledge table's user, product, knowledge, state and root path
     * column names.
     */
    public static final String FILE_DOWNLOAD_TABLE = "file_download_table";
    public static final String FILE_NAME = "file_name";
    public static final String DOWNLOADED_FILE_SIZE = "downloaded_file_size";
    public static final String ALL_FILE_SIZE = "all_file_size";
    /**
     * Rows are identified by user_id, product_id and knowledge_id plus a file_name. There is no
     * course_id column, so queries on this table cannot narrow by course.
     */
    public static final String FILE_DOWNLOAD_TABLE_SQL_CREATE = "CREATE TABLE IF NOT EXISTS " + FILE_DOWNLOAD_TABLE + "( _id INTEGER PRIMARY KEY AUTOINCREMENT, " + IXLERIA_KNOWLEDGE_USER_ID + " CHAR, " + IXLERIA_KNOWLEDGE_PRODUCT_ID + " Long, " + IXLERIA_KNOWLEDGE_KNOWLEDGE_ID + " Long, " + FILE_NAME + " CHAR, " + IXLERIA_KNOWLEDGE_DOWNLOAD_STATE + " INTEGER ,"
            + DOWNLOADED_FILE_SIZE + " Long ," + ALL_FILE_SIZE + " Long ," + IXLERIA_KNOWLEDGE_DOWNLOAD_ROOT_PATH + " CHAR " + ") ";
    /**
     * Uses the same IF EXISTS guard as the knowledge drop and removes only this table.
     */
    public static final String FILE_DOWNLOAD_TABLE_SQL_DROP = "drop table if exists " + FILE_DOWNLOAD_TABLE;
}
