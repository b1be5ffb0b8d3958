/*
 * Per-session greenDAO object that holds the single DownLoadInfoDao.
 */
package unnamed;

import com.dramevel.downloadcommon.greendao.DownLoadInfoDao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DownloadSession extends AbstractDaoSession {

    private final DaoConfig downLoadInfoDaoConfig;

    private final DownLoadInfoDao downLoadInfoDao;

    public DownloadSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloned so that setting this session's identity scope leaves the master's shared config
        // untouched. The master must have registered DownLoadInfoDao, or get returns null and this
        // line throws.
        downLoadInfoDaoConfig = daoConfigMap.get(DownLoadInfoDao.class).clone();
        downLoadInfoDaoConfig.initIdentityScope(type);

        downLoadInfoDao = new DownLoadInfoDao(downLoadInfoDaoConfig, this);

        // Registering under DownloadInfo lets the session's generic entity calls find this DAO.
        registerDao(DownloadInfo.class, downLoadInfoDao);
    }
    
    public DownLoadInfoDao getDownLoadInfoDao() {
        return downLoadInfoDao;
    }

}
