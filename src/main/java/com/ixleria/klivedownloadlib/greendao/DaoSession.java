/*
 * Holds one DAO per entity for a single database session, each built from a per-session copy of
 * the master's DAO config. clear empties both identity caches.
 */
package com.ixleria.klivedownloadlib.greendao;

import com.ixleria.klivedownloadlib.model.KLiveDownloadEntity;
import com.ixleria.klivedownloadlib.model.ProgressUpdata;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;


public class DaoSession extends AbstractDaoSession {

    private final DaoConfig kLiveDownloadEntityDaoConfig;
    private final DaoConfig progressUpdataDaoConfig;

    private final KLiveDownloadEntityDao kLiveDownloadEntityDao;
    private final ProgressUpdataDao progressUpdataDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloned so this session's identity scope lives in its own config; initializing the shared
        // master config would let cached entities leak between sessions.
        kLiveDownloadEntityDaoConfig = daoConfigMap.get(KLiveDownloadEntityDao.class).clone();
        kLiveDownloadEntityDaoConfig.initIdentityScope(type);

        progressUpdataDaoConfig = daoConfigMap.get(ProgressUpdataDao.class).clone();
        progressUpdataDaoConfig.initIdentityScope(type);

        kLiveDownloadEntityDao = new KLiveDownloadEntityDao(kLiveDownloadEntityDaoConfig, this);
        progressUpdataDao = new ProgressUpdataDao(progressUpdataDaoConfig, this);

        // Maps each entity class to its DAO so generic session calls such as insert or load with
        // an entity find the right table.
        registerDao(KLiveDownloadEntity.class, kLiveDownloadEntityDao);
        registerDao(ProgressUpdata.class, progressUpdataDao);
    }
    
    /**
     * Cached entities are dropped, so later loads read fresh rows.
     */
    public void clear() {
        kLiveDownloadEntityDaoConfig.clearIdentityScope();
        progressUpdataDaoConfig.clearIdentityScope();
    }

    public KLiveDownloadEntityDao getKLiveDownloadEntityDao() {
        return kLiveDownloadEntityDao;
    }

    public ProgressUpdataDao getProgressUpdataDao() {
        return progressUpdataDao;
    }

}
