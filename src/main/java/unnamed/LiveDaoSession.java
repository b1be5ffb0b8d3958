/*
 * Builds one session's DAOs from the master's shared configs. Each config is cloned before its
 * identity scope is set, so this session's entity cache stays apart from other sessions. Each DAO
 * is then registered under its entity class so that generic session operations can find it. Only
 * the LiveParamsRequestParams DAO has a getter.
 */
package unnamed;

import java.util.Map;

import net.dramevel.bean.LiveBean;
import net.dramevel.bean.LiveParamsRequestParams;
import net.dramevel.bean.StudyRecord_Live;
import net.dramevel.greendao.LiveBeanDao;
import net.dramevel.greendao.LiveParamsRequestParamsDao;
import net.dramevel.greendao.StudyRecord_LiveDao;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class LiveDaoSession extends AbstractDaoSession {

    private final DaoConfig liveBeanConfig;
    private final DaoConfig liveParamsConfig;
    private final DaoConfig studyRecordConfig;

    private final LiveBeanDao liveBeanDao;
    private final LiveParamsRequestParamsDao liveParamsRequestParamsDao;
    private final StudyRecord_LiveDao studyRecordLiveDao;

    /**
     * daoConfigMap must hold entries for all three DAO classes, as the LiveDaoMaster constructor
     * provides; a missing entry makes get return null and the clone call throw.
     */
    public LiveDaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        liveBeanConfig = daoConfigMap.get(LiveBeanDao.class).clone();
        liveBeanConfig.initIdentityScope(type);

        liveParamsConfig = daoConfigMap.get(LiveParamsRequestParamsDao.class).clone();
        liveParamsConfig.initIdentityScope(type);

        studyRecordConfig = daoConfigMap.get(StudyRecord_LiveDao.class).clone();
        studyRecordConfig.initIdentityScope(type);

        // Each DAO is created after its config has been scoped, because the DAO receives that
        // scoped config together with this session.
        liveBeanDao = new LiveBeanDao(liveBeanConfig, this);
        liveParamsRequestParamsDao = new LiveParamsRequestParamsDao(liveParamsConfig, this);
        studyRecordLiveDao = new StudyRecord_LiveDao(studyRecordConfig, this);

        registerDao(LiveBean.class, liveBeanDao);
        registerDao(LiveParamsRequestParams.class, liveParamsRequestParamsDao);
        registerDao(StudyRecord_Live.class, studyRecordLiveDao);
    }

    public LiveParamsRequestParamsDao getLiveParamsRequestParamsDao() {
        return liveParamsRequestParamsDao;
    }

}
