/*
 * Maps ProgressUpdata objects to rows of the PROGRESS_UPDATA SQLite table through greenDAO's
 * AbstractDao, with a Long primary key kept in the "_id" column. createTable and dropTable manage
 * the schema, the two bindValues methods copy an object's fields into an insert or update
 * statement, and readKey and the readEntity methods copy cursor columns back. All of them rely on
 * one fixed column order, ordinal 0 for _id through 10 for PERCENT. The Properties ordinals, the
 * CREATE TABLE column order, the bind indexes (ordinal plus one) and the cursor offsets must
 * therefore be changed together.
 */
package com.ixleria.klivedownloadlib.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixleria.klivedownloadlib.model.ProgressUpdata;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "PROGRESS_UPDATA".
*/
public class ProgressUpdataDao extends AbstractDao<ProgressUpdata, Long> {

    /**
     * The same name is also written out in the createTable and dropTable SQL, so a rename has to
     * touch all three places.
     */
    public static final String TABLENAME = "PROGRESS_UPDATA";

    /**
     * Properties of entity ProgressUpdata.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property takes its ordinal, Java type, entity field name, primary-key flag and
         * column name, and the ordinal is the column's position in cursor reads. Only Id is the
         * primary key, and it is a nullable Long so that a new object can be inserted before it
         * has an id.
         */
        public final static Property Id = new Property(0, Long.class, "Id", true, "_id");
        public final static Property Begints = new Property(1, String.class, "begints", false, "BEGINTS");
        public final static Property Endts = new Property(2, String.class, "endts", false, "ENDTS");
        public final static Property LiveId = new Property(3, String.class, "liveId", false, "LIVE_ID");
        public final static Property Sep = new Property(4, String.class, "sep", false, "SEP");
        public final static Property Ts = new Property(5, String.class, "ts", false, "TS");
        public final static Property UserId = new Property(6, String.class, "userId", false, "USER_ID");
        /**
         * UpStatus and AppPlatform are primitive ints stored in NOT NULL INTEGER columns, so they
         * are never null in Java or in the table.
         */
        public final static Property UpStatus = new Property(7, int.class, "upStatus", false, "UP_STATUS");
        public final static Property KnowledgeId = new Property(8, String.class, "knowledgeId", false, "KNOWLEDGE_ID");
        public final static Property AppPlatform = new Property(9, int.class, "appPlatform", false, "APP_PLATFORM");
        public final static Property Percent = new Property(10, String.class, "percent", false, "PERCENT");
    }


    public ProgressUpdataDao(DaoConfig config) {
        super(config);
    }
    
    public ProgressUpdataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement does nothing when the table already exists, so it
        // can run on every database open without failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT on _id lets SQLite assign a fresh row id, never reused, whenever the
        // statement leaves Id unbound.
        db.execSQL("CREATE TABLE " + constraint + "\"PROGRESS_UPDATA\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: Id
                "\"BEGINTS\" TEXT," + // 1: begints
                "\"ENDTS\" TEXT," + // 2: endts
                "\"LIVE_ID\" TEXT," + // 3: liveId
                "\"SEP\" TEXT," + // 4: sep
                "\"TS\" TEXT," + // 5: ts
                "\"USER_ID\" TEXT," + // 6: userId
                "\"UP_STATUS\" INTEGER NOT NULL ," + // 7: upStatus
                "\"KNOWLEDGE_ID\" TEXT," + // 8: knowledgeId
                "\"APP_PLATFORM\" INTEGER NOT NULL ," + // 9: appPlatform
                "\"PERCENT\" TEXT);"); // 10: percent
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, dropping a table that is absent does not raise an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PROGRESS_UPDATA\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ProgressUpdata entity) {
        // Statements are reused across entities, and clearing first resets every parameter to
        // NULL. A null field skipped below then stores NULL rather than the previous entity's
        // value.
        stmt.clearBindings();
 
        // A null Id leaves parameter 1 as NULL, so on insert SQLite picks the id, and
        // updateKeyAfterInsert then writes it back to the object.
        Long Id = entity.getId();
        if (Id != null) {
            stmt.bindLong(1, Id);
        }
 
        String begints = entity.getBegints();
        if (begints != null) {
            stmt.bindString(2, begints);
        }
 
        String endts = entity.getEndts();
        if (endts != null) {
            stmt.bindString(3, endts);
        }
 
        String liveId = entity.getLiveId();
        if (liveId != null) {
            stmt.bindString(4, liveId);
        }
 
        String sep = entity.getSep();
        if (sep != null) {
            stmt.bindString(5, sep);
        }
 
        String ts = entity.getTs();
        if (ts != null) {
            stmt.bindString(6, ts);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(7, userId);
        }
        // This is bound unconditionally because the getter returns a primitive int. Index 8 is
        // ordinal 7 plus one, because SQLite parameter indexes start at 1.
        stmt.bindLong(8, entity.getUpStatus());
 
        String knowledgeId = entity.getKnowledgeId();
        if (knowledgeId != null) {
            stmt.bindString(9, knowledgeId);
        }
        stmt.bindLong(10, entity.getAppPlatform());
 
        String percent = entity.getPercent();
        if (percent != null) {
            stmt.bindString(11, percent);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ProgressUpdata entity) {
        // This overload makes the same bindings as the DatabaseStatement one, for a raw Android
        // SQLiteStatement, so any column change must be made in both.
        stmt.clearBindings();
 
        Long Id = entity.getId();
        if (Id != null) {
            stmt.bindLong(1, Id);
        }
 
        String begints = entity.getBegints();
        if (begints != null) {
            stmt.bindString(2, begints);
        }
 
        String endts = entity.getEndts();
        if (endts != null) {
            stmt.bindString(3, endts);
        }
 
        String liveId = entity.getLiveId();
        if (liveId != null) {
            stmt.bindString(4, liveId);
        }
 
        String sep = entity.getSep();
        if (sep != null) {
            stmt.bindString(5, sep);
        }
 
        String ts = entity.getTs();
        if (ts != null) {
            stmt.bindString(6, ts);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(7, userId);
        }
        stmt.bindLong(8, entity.getUpStatus());
 
        String knowledgeId = entity.getKnowledgeId();
        if (knowledgeId != null) {
            stmt.bindString(9, knowledgeId);
        }
        stmt.bindLong(10, entity.getAppPlatform());
 
        String percent = entity.getPercent();
        if (percent != null) {
            stmt.bindString(11, percent);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor index of this table's first column, and it is nonzero when a query
        // puts other columns first. The method returns null when _id is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public ProgressUpdata readEntity(Cursor cursor, int offset) {
        // Arguments follow the constructor's parameter order, which must match the column
        // ordinals. The two NOT NULL columns are read with getInt and no null check.
        ProgressUpdata entity = new ProgressUpdata(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // Id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // begints
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // endts
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // liveId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // sep
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // ts
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // userId
            cursor.getInt(offset + 7), // upStatus
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // knowledgeId
            cursor.getInt(offset + 9), // appPlatform
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10) // percent
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ProgressUpdata entity, int offset) {
        // This fills an existing object instead of creating one, with the same offset rule and
        // null handling as the overload above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBegints(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setEndts(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLiveId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSep(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTs(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setUserId(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setUpStatus(cursor.getInt(offset + 7));
        entity.setKnowledgeId(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setAppPlatform(cursor.getInt(offset + 9));
        entity.setPercent(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(ProgressUpdata entity, long rowId) {
        // This receives SQLite's row id after an insert. For an INTEGER PRIMARY KEY column the row
        // id equals _id, so the object gets its assigned key. For example, if ids up to 41 have
        // ever been used, rowId is 42.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ProgressUpdata entity) {
        // A null object gives a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    public boolean hasKey(ProgressUpdata entity) {
        // This is true once an Id has been set, either by the caller or by updateKeyAfterInsert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows update calls on this DAO, which rebind all fields through
        // bindValues.
        return true;
    }
    
}
