/*
 * Reads and writes thread_info rows for the downloader. Each public method is synchronized and
 * passes its SQL to one of three helpers; each helper borrows the shared database from
 * DatabaseManager and gives it back when done, so the connection closes whenever no call holds it.
 * Rows are matched by url alone or by url together with thread_id.
 */
package com.minevan.download.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.minevan.download.entites.ThreadInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The thread_info rows: one per download thread of a file (thread_id holds the class's task id).
 */
public class ThreadDAOImpl implements ThreadDAO {
    /**
     * Counted handle from DatabaseManager.getInstance, shared by every DAO instance in the
     * process.
     */
    private DatabaseManager mDatabaseManager;

    public ThreadDAOImpl(Context context) {
        mDatabaseManager = DatabaseManager.getInstance(DBHelper.getInstance(context));
    }

    @Override
    public synchronized void insertThread(ThreadInfo threadInfo) {
        // Values follow the column list; the ThreadInfo id goes into thread_id.
        execute("insert into thread_info(thread_id,url,start,end,finished) values(?,?,?,?,?)",
                new Object[]{threadInfo.getId(), threadInfo.getUrl(), threadInfo.getStart(), threadInfo.getEnd(), threadInfo.getFinished()});
    }

    @Override
    public synchronized void deleteThread(String url, int thread_id) {
        execute("delete from thread_info where url = ? and thread_id = ?", new Object[]{url, thread_id});
    }

    @Override
    public synchronized void updateThread(String url, int thread_id, long finished) {
        execute("update thread_info set finished = ? where url = ? and thread_id = ?", new Object[]{finished, url, thread_id});
    }

    @Override
    public synchronized List<ThreadInfo> getThreads(String url) {
        // Returns an empty list, never null, when no row has this url.
        return query("select * from thread_info where url = ?", new String[]{url});
    }

    @Override
    public synchronized List<ThreadInfo> getThreadsByUrlAndClassId(String url, String classId) {
        // classId is matched against thread_id, the column that ThreadInfo's id maps to.
        return query("select * from thread_info where url = ? and thread_id = ?", new String[]{url, classId});
    }

    @Override
    public synchronized void deleteThreadByUrl(String url) {
        execute("delete from thread_info where url = ?", new Object[]{url});
    }

    /** Marks every thread of the file as done up to sum. */
    @Override
    public synchronized void updateThreadByUrl(String url, long sum) {
        execute("update thread_info set finished = ? where url = ?", new Object[]{sum, url});
    }

    @Override
    public synchronized boolean isExistsByUrl(String url) {
        return exists("select _id from thread_info where url = ?", new String[]{url});
    }

    @Override
    public synchronized boolean isExists(String url, int thread_id) {
        // The int id is passed as text because rawQuery takes only String arguments.
        return exists("select _id from thread_info where url = ? and thread_id = ?", new String[]{url, String.valueOf(thread_id)});
    }

    @Override
    public synchronized void deleteThreadById(int id) {
        // Deletes rows with that thread_id under every url, not just one file.
        execute("delete from thread_info where thread_id = ?", new Object[]{id});
    }

    @Override
    public synchronized boolean isExistsByUrlAndThreadId(String url, String threadId) {
        return exists("select _id from thread_info where url = ? and thread_id = ?", new String[]{url, threadId});
    }

    /**
     * Each borrow is paired with closeDatabase, which lowers the shared count; the last give-back
     * closes the connection.
     */
    private void execute(String sql, Object[] args) {
        SQLiteDatabase db = mDatabaseManager.getWritableDatabase();
        db.execSQL(sql, args);
        mDatabaseManager.closeDatabase();
    }

    private List<ThreadInfo> query(String sql, String[] args) {
        SQLiteDatabase db = mDatabaseManager.getReadableDatabase();
        List<ThreadInfo> list = new ArrayList<>();
        Cursor cursor = db.rawQuery(sql, args);
        while (cursor.moveToNext()) {
            // Columns are looked up by name on each row, so the query may select them in any order
            // but must include all five.
            list.add(new ThreadInfo(cursor.getInt(cursor.getColumnIndex("thread_id")), cursor.getString(cursor.getColumnIndex("url")),
                    cursor.getLong(cursor.getColumnIndex("start")), cursor.getLong(cursor.getColumnIndex("end")),
                    cursor.getLong(cursor.getColumnIndex("finished"))));
        }
        // The cursor is closed before the database is given back, since giving it back may close
        // the connection.
        cursor.close();
        mDatabaseManager.closeDatabase();
        return list;
    }

    private boolean exists(String sql, String[] args) {
        SQLiteDatabase db = mDatabaseManager.getReadableDatabase();
        Cursor cursor = db.rawQuery(sql, args);
        // True when at least one row matches; the selected _id itself is never read.
        boolean exists = cursor.moveToNext();
        cursor.close();
        mDatabaseManager.closeDatabase();
        return exists;
    }
}
