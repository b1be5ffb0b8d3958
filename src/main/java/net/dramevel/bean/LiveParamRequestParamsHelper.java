/*
 * Keeps request parameters per user and live id in a greenDAO table. insertRequestParamsData
 * writes a JSON map text, reusing an existing row's key and sep; getRequestParamsData decodes that
 * map; updateSep and getSep change and read the sep column. Both readers share the cached query
 * field, built by whichever runs first and rebound on every call inside runInTx.
 */
package net.dramevel.bean;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.dramevel.KooApplication;
import net.dramevel.greendao.LiveParamsRequestParamsDao;

import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

import unnamed.AppPreferences;

public class LiveParamRequestParamsHelper {
    private LiveParamsRequestParamsDao dao = KooApplication.getComponent().getLiveParamsRequestParamsDao();
    private Query<LiveParamsRequestParams> query;

    /**
     * Matches on the userId argument, while updateSep, getSep and getRequestParamsData match on
     * AppPreferences.getUserId(); a row saved under another user id is not seen by them.
     */
    public void insertRequestParamsData(String userId, int liveId, String mapJson) {
        LiveParamsRequestParams requestParams = new LiveParamsRequestParams(userId, liveId, mapJson);
        QueryBuilder<LiveParamsRequestParams> queryBuilder = dao.queryBuilder();
        queryBuilder.where(LiveParamsRequestParamsDao.Properties.userId.eq(userId), LiveParamsRequestParamsDao.Properties.liveId.eq(liveId));
        // limit(1) keeps unique() from failing when more than one row matches; it returns null
        // when none does.
        LiveParamsRequestParams data = queryBuilder.limit(1).unique();
        if (data != null) {
            // The new object starts with a null Id and sep; copying both makes insertOrReplace
            // overwrite the found row and keep its sep. Example: a row with Id 3 and sep "x" stays
            // Id 3, sep "x" with the new mapJson.
            requestParams.setSep(data.getSep());
            requestParams.setId(data.getId());
        }
        dao.insertOrReplace(requestParams);
    }

    public Map<String,String> getRequestParamsData(String userId, int liveId) {
        final List<LiveParamsRequestParams> paramsList = new ArrayList();
        KooApplication.getComponent().runInTx(new Runnable() {
            @Override
            public void run() {
                if (query == null) {
                    QueryBuilder<LiveParamsRequestParams> queryBuilder = dao.queryBuilder();
                    queryBuilder.where(LiveParamsRequestParamsDao.Properties.userId.eq(AppPreferences.getUserId()), LiveParamsRequestParamsDao.Properties.liveId.eq(liveId));
                    query = queryBuilder.build();
                }
                // A greenDAO query belongs to the thread that built it; forCurrentThread returns
                // an instance usable on this thread.
                Query<LiveParamsRequestParams> query1 = query.forCurrentThread();
                if (query1 != null) {
                    // the cached query keeps its first values, so bind the current ones
                    query1.setParameter(0, AppPreferences.getUserId());
                    query1.setParameter(1, liveId);
                    paramsList.addAll(query1.list());
                }
            }
        });
        // Only the first row is used; null when none. Gson decodes into a plain Map, so values are
        // strings only when the stored JSON has string values.
        return paramsList != null && paramsList.size() > 0 ? new Gson().fromJson(paramsList.get(0).getMapJson(), Map.class) : null;

    }

    public void updateSep(int liveId, String sep) {
        QueryBuilder<LiveParamsRequestParams> queryBuilder = dao.queryBuilder();
        queryBuilder.where(LiveParamsRequestParamsDao.Properties.userId.eq(AppPreferences.getUserId()), LiveParamsRequestParamsDao.Properties.liveId.eq(liveId));
        LiveParamsRequestParams data = queryBuilder.limit(1).unique();
        // With no row yet, nothing is written, so a sep set before insertRequestParamsData is
        // lost.
        if (data != null) {
            data.setSep(sep);
            dao.update(data);
        }
    }

    public String getSep(int liveId) {
        final List<LiveParamsRequestParams> paramsList = new ArrayList();
        KooApplication.getComponent().runInTx(new Runnable() {
            @Override
            public void run() {
                if (query == null) {
                    QueryBuilder<LiveParamsRequestParams> queryBuilder = dao.queryBuilder();
                    queryBuilder.where(LiveParamsRequestParamsDao.Properties.userId.eq(AppPreferences.getUserId()), LiveParamsRequestParamsDao.Properties.liveId.eq(liveId));
                    query = queryBuilder.build();
                }
                Query<LiveParamsRequestParams> query1 = query.forCurrentThread();
                if (query1 != null) {
                    // the cached query keeps its first values, so bind the current ones
                    query1.setParameter(0, AppPreferences.getUserId());
                    query1.setParameter(1, liveId);
                    paramsList.addAll(query1.list());
                }
            }
        });
        // Null both when no row exists and when the row's sep was never set.
        return paramsList.size()>0 ?paramsList.get(0).getSep():null;
    }
}
