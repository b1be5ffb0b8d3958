/*
 * Lazily created holder that opens the download-info DAO from the shared DatabaseManager session
 * and keeps the last DAO opened in a public field.
 */
package unnamed;

import android.content.Context;

import com.dramevel.downloadcommon.greendao.DownLoadInfoDao;

public class DaoProvider {
    public DownLoadInfoDao dao;
    private static DaoProvider instance;

    public static DaoProvider getInstance() {
        if (instance == null) {
            instance = new DaoProvider();
        }
        return instance;
    }

    /**
     * Only the first call's dbName reaches DatabaseManager; later names are ignored and the DAO
     * from the same session comes back.
     */
    public DownLoadInfoDao openDao(Context context, String dbName) {
        dao = DatabaseManager.getInstance(context, dbName).getSession().getDownLoadInfoDao();
        return dao;
    }

}
