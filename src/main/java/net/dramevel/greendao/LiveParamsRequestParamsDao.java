/*
 * Maps LiveParamsRequestParams objects to the LIVE_PARAMS_REQUEST_PARAMS table for greenDAO, with
 * an auto-increment Long key in the _id column. Properties fixes the order of the five columns.
 * createTable, the 1-based bind slots in both bindValues overloads and the cursor offsets in both
 * readEntity overloads all follow that order. A new entity with a null id gets its key from
 * SQLite, and updateKeyAfterInsert copies that key back onto the entity.
 */
package net.dramevel.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import net.dramevel.bean.LiveParamsRequestParams;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import unnamed.LiveDaoSession;

/**
 * DAO for table "LIVE_PARAMS_REQUEST_PARAMS".
 */
public class LiveParamsRequestParamsDao extends AbstractDao<LiveParamsRequestParams, Long> {

    public static final String TABLENAME = "LIVE_PARAMS_REQUEST_PARAMS";

    /**
     * Properties of entity LiveParamsRequestParams.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Only id is flagged as the primary key; it uses the boxed Long type so it can be null
         * before the first insert.
         */
        public final static Property id = new Property(0, Long.class, "Id", true, "_id");
        public final static Property userId = new Property(1, String.class, "userId", false, "USER_ID");
        public final static Property liveId = new Property(2, int.class, "liveId", false, "LIVE_ID");
        public final static Property sep = new Property(3, String.class, "sep", false, "SEP");
        public final static Property mapJson = new Property(4, String.class, "mapJson", false, "MAP_JSON");
    }


    public LiveParamsRequestParamsDao(DaoConfig config, LiveDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // With INTEGER PRIMARY KEY AUTOINCREMENT, _id is the SQLite rowid, and values from deleted
        // rows are not handed out again.
        db.execSQL("CREATE TABLE " + constraint + "\"LIVE_PARAMS_REQUEST_PARAMS\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: Id
                "\"USER_ID\" TEXT," + // 1: userId
                "\"LIVE_ID\" INTEGER NOT NULL ," + // 2: liveId
                "\"SEP\" TEXT," + // 3: sep
                "\"MAP_JSON\" TEXT);"); // 4: mapJson
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LIVE_PARAMS_REQUEST_PARAMS\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, LiveParamsRequestParams entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves slot 1 as NULL, so SQLite assigns the next _id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
        // liveId is a primitive int stored in a NOT NULL column, so it is always bound.
        stmt.bindLong(3, entity.getLiveId());
 
        String sep = entity.getSep();
        if (sep != null) {
            stmt.bindString(4, sep);
        }
 
        String mapJson = entity.getMapJson();
        if (mapJson != null) {
            stmt.bindString(5, mapJson);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, LiveParamsRequestParams entity) {
        // Same mapping as the DatabaseStatement overload above; keep the two in step.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
        stmt.bindLong(3, entity.getLiveId());
 
        String sep = entity.getSep();
        if (sep != null) {
            stmt.bindString(4, sep);
        }
 
        String mapJson = entity.getMapJson();
        if (mapJson != null) {
            stmt.bindString(5, mapJson);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from the first column at offset; a NULL there yields null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public LiveParamsRequestParams readEntity(Cursor cursor, int offset) {
        // For example, with offset 0 MAP_JSON comes from cursor column 4; NULL TEXT columns come
        // back as null, while liveId is read directly as an int.
        LiveParamsRequestParams entity = new LiveParamsRequestParams(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // Id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userId
            cursor.getInt(offset + 2), // liveId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // sep
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // mapJson
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, LiveParamsRequestParams entity, int offset) {
        // Refills an existing entity in place, using the same column order and null checks as the
        // constructing overload.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLiveId(cursor.getInt(offset + 2));
        entity.setSep(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMapJson(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(LiveParamsRequestParams entity, long rowId) {
        // Stores SQLite's rowId on the entity and returns it as the key; because _id is the rowid,
        // both hold the same value.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(LiveParamsRequestParams entity) {
        // Returns null for a null entity instead of calling getId on it.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(LiveParamsRequestParams entity) {
        // An entity counts as keyed once id is set, either by the caller or by
        // updateKeyAfterInsert; the entity itself must be non-null here.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
