/*
 * Maps LiveBean objects to rows of the LIVE_BEAN table for greenDAO. Properties lists the 22
 * columns in one fixed order. createTable's column list, the 1-based bind slots in both bindValues
 * overloads (ordinal plus one) and the cursor positions in both readEntity overloads (offset plus
 * ordinal) all follow that order. The entity has no primary key, so the key methods return null or
 * false. Primitive fields are NOT NULL columns, booleans are stored as 1 or 0, and the six String
 * fields are nullable TEXT, so a field change has to be made in all of these places together.
 */
package net.dramevel.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import net.dramevel.bean.LiveBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import unnamed.LiveDaoSession;

/**
 * DAO for table "LIVE_BEAN".
 */
public class LiveBeanDao extends AbstractDao<LiveBean, Void> {

    /**
     * Must match the quoted table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "LIVE_BEAN";

    /**
     * Properties of entity LiveBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property holds the ordinal, the Java type, the field name, the primary-key flag
         * (false for all 22) and the column name; the ordinal must equal the column's position in
         * the table.
         */
        public final static Property consumerType = new Property(0, int.class, "consumerType", false, "CONSUMER_TYPE");
        public final static Property endTime = new Property(1, long.class, "endTime", false, "END_TIME");
        public final static Property free = new Property(2, boolean.class, "free", false, "FREE");
        public final static Property id = new Property(3, int.class, "id", false, "ID");
        public final static Property name = new Property(4, String.class, "name", false, "NAME");
        public final static Property startTime = new Property(5, long.class, "startTime", false, "START_TIME");
        public final static Property status = new Property(6, int.class, "status", false, "STATUS");
        public final static Property supportReplay = new Property(7, boolean.class, "supportReplay", false, "SUPPORT_REPLAY");
        public final static Property teacherName = new Property(8, String.class, "teacherName", false, "TEACHER_NAME");
        public final static Property isChecked = new Property(9, boolean.class, "isChecked", false, "IS_CHECKED");
        public final static Property isDownload = new Property(10, boolean.class, "isDownload", false, "IS_DOWNLOAD");
        public final static Property lType = new Property(11, int.class, "lType", false, "L_TYPE");
        public final static Property pushFlowType = new Property(12, int.class, "pushFlowType", false, "PUSH_FLOW_TYPE");
        public final static Property isExpanded = new Property(13, boolean.class, "isExpanded", false, "IS_EXPANDED");
        public final static Property replayType = new Property(14, int.class, "replayType", false, "REPLAY_TYPE");
        public final static Property subLiveId = new Property(15, int.class, "subLiveId", false, "SUB_LIVE_ID");
        public final static Property groupId = new Property(16, int.class, "groupId", false, "GROUP_ID");
        public final static Property studyProgress = new Property(17, String.class, "studyProgress", false, "STUDY_PROGRESS");
        public final static Property userProductId = new Property(18, long.class, "userProductId", false, "USER_PRODUCT_ID");
        public final static Property courseType = new Property(19, int.class, "courseType", false, "COURSE_TYPE");
        public final static Property userId = new Property(20, String.class, "userId", false, "USER_ID");
        public final static Property sep = new Property(21, String.class, "sep", false, "SEP");
    }


    public LiveBeanDao(DaoConfig config, LiveDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement begins "CREATE TABLE IF NOT EXISTS", so running it
        // against an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // No column is declared PRIMARY KEY, so the table has no key column for the DAO to read.
        db.execSQL("CREATE TABLE " + constraint + "\"LIVE_BEAN\" (" +
                "\"CONSUMER_TYPE\" INTEGER NOT NULL ," + // 0: consumerType
                "\"END_TIME\" INTEGER NOT NULL ," + // 1: endTime
                "\"FREE\" INTEGER NOT NULL ," + // 2: free
                "\"ID\" INTEGER NOT NULL ," + // 3: id
                "\"NAME\" TEXT," + // 4: name
                "\"START_TIME\" INTEGER NOT NULL ," + // 5: startTime
                "\"STATUS\" INTEGER NOT NULL ," + // 6: status
                "\"SUPPORT_REPLAY\" INTEGER NOT NULL ," + // 7: supportReplay
                "\"TEACHER_NAME\" TEXT," + // 8: teacherName
                "\"IS_CHECKED\" INTEGER NOT NULL ," + // 9: isChecked
                "\"IS_DOWNLOAD\" INTEGER NOT NULL ," + // 10: isDownload
                "\"L_TYPE\" INTEGER NOT NULL ," + // 11: lType
                "\"PUSH_FLOW_TYPE\" INTEGER NOT NULL ," + // 12: pushFlowType
                "\"IS_EXPANDED\" INTEGER NOT NULL ," + // 13: isExpanded
                "\"REPLAY_TYPE\" INTEGER NOT NULL ," + // 14: replayType
                "\"SUB_LIVE_ID\" INTEGER NOT NULL ," + // 15: subLiveId
                "\"GROUP_ID\" INTEGER NOT NULL ," + // 16: groupId
                "\"STUDY_PROGRESS\" TEXT," + // 17: studyProgress
                "\"USER_PRODUCT_ID\" INTEGER NOT NULL ," + // 18: userProductId
                "\"COURSE_TYPE\" INTEGER NOT NULL ," + // 19: courseType
                "\"USER_ID\" TEXT," + // 20: userId
                "\"SEP\" TEXT);"); // 21: sep
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true the statement becomes "DROP TABLE IF EXISTS ...", so a missing table
        // is not an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LIVE_BEAN\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, LiveBean entity) {
        // Statements are reused, so clearing first makes every slot skipped below for a null
        // String bind as NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        // Slot n holds the column with ordinal n-1: slot 1 is CONSUMER_TYPE (ordinal 0) and slot
        // 22 is SEP (ordinal 21).
        stmt.bindLong(1, entity.getConsumerType());
        stmt.bindLong(2, entity.getEndTime());
        // true becomes 1L and false becomes 0L, matching readEntity's getShort != 0 test.
        stmt.bindLong(3, entity.getFree() ? 1L: 0L);
        stmt.bindLong(4, entity.getId());
 
        String name = entity.getName();
        // A null name is left unbound, so the nullable NAME column gets NULL.
        if (name != null) {
            stmt.bindString(5, name);
        }
        stmt.bindLong(6, entity.getStartTime());
        stmt.bindLong(7, entity.getStatus());
        stmt.bindLong(8, entity.getSupportReplay() ? 1L: 0L);
 
        String teacherName = entity.getTeacherName();
        if (teacherName != null) {
            stmt.bindString(9, teacherName);
        }
        stmt.bindLong(10, entity.getIsChecked() ? 1L: 0L);
        stmt.bindLong(11, entity.getIsDownload() ? 1L: 0L);
        stmt.bindLong(12, entity.getLType());
        stmt.bindLong(13, entity.getPushFlowType());
        stmt.bindLong(14, entity.getIsExpanded() ? 1L: 0L);
        stmt.bindLong(15, entity.getReplayType());
        stmt.bindLong(16, entity.getSubLiveId());
        stmt.bindLong(17, entity.getGroupId());
 
        String studyProgress = entity.getStudyProgress();
        if (studyProgress != null) {
            stmt.bindString(18, studyProgress);
        }
        stmt.bindLong(19, entity.getUserProductId());
        stmt.bindLong(20, entity.getCourseType());
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(21, userId);
        }
 
        String sep = entity.getSep();
        if (sep != null) {
            stmt.bindString(22, sep);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, LiveBean entity) {
        // Same mapping as the DatabaseStatement overload above, for a plain SQLiteStatement; the
        // two must stay identical slot for slot.
        stmt.clearBindings();
 
        stmt.bindLong(1, entity.getConsumerType());
        stmt.bindLong(2, entity.getEndTime());
        stmt.bindLong(3, entity.getFree() ? 1L: 0L);
        stmt.bindLong(4, entity.getId());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(5, name);
        }
        stmt.bindLong(6, entity.getStartTime());
        stmt.bindLong(7, entity.getStatus());
        stmt.bindLong(8, entity.getSupportReplay() ? 1L: 0L);
 
        String teacherName = entity.getTeacherName();
        if (teacherName != null) {
            stmt.bindString(9, teacherName);
        }
        stmt.bindLong(10, entity.getIsChecked() ? 1L: 0L);
        stmt.bindLong(11, entity.getIsDownload() ? 1L: 0L);
        stmt.bindLong(12, entity.getLType());
        stmt.bindLong(13, entity.getPushFlowType());
        stmt.bindLong(14, entity.getIsExpanded() ? 1L: 0L);
        stmt.bindLong(15, entity.getReplayType());
        stmt.bindLong(16, entity.getSubLiveId());
        stmt.bindLong(17, entity.getGroupId());
 
        String studyProgress = entity.getStudyProgress();
        if (studyProgress != null) {
            stmt.bindString(18, studyProgress);
        }
        stmt.bindLong(19, entity.getUserProductId());
        stmt.bindLong(20, entity.getCourseType());
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(21, userId);
        }
 
        String sep = entity.getSep();
        if (sep != null) {
            stmt.bindString(22, sep);
        }
    }

    /**
     * There is no key column to read, so this always returns null.
     */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }    

    /** @inheritdoc */
    @Override
    public LiveBean readEntity(Cursor cursor, int offset) {
        // Builds a new LiveBean from the columns starting at offset, in ordinal order; a nonzero
        // offset means the row's columns follow other columns in the cursor. For example, with
        // offset 3 NAME is read from cursor column 7. Nullable TEXT columns are checked with
        // isNull and come back as null, and any nonzero value in a boolean column reads as true.
        LiveBean entity = new LiveBean(
            cursor.getInt(offset + 0), // consumerType
            cursor.getLong(offset + 1), // endTime
            cursor.getShort(offset + 2) != 0, // free
            cursor.getInt(offset + 3), // id
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // name
            cursor.getLong(offset + 5), // startTime
            cursor.getInt(offset + 6), // status
            cursor.getShort(offset + 7) != 0, // supportReplay
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // teacherName
            cursor.getShort(offset + 9) != 0, // isChecked
            cursor.getShort(offset + 10) != 0, // isDownload
            cursor.getInt(offset + 11), // lType
            cursor.getInt(offset + 12), // pushFlowType
            cursor.getShort(offset + 13) != 0, // isExpanded
            cursor.getInt(offset + 14), // replayType
            cursor.getInt(offset + 15), // subLiveId
            cursor.getInt(offset + 16), // groupId
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // studyProgress
            cursor.getLong(offset + 18), // userProductId
            cursor.getInt(offset + 19), // courseType
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // userId
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21) // sep
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, LiveBean entity, int offset) {
        // Refills an existing entity in place, using the same column order and null handling as
        // the constructing overload and overwriting all 22 fields.
        entity.setConsumerType(cursor.getInt(offset + 0));
        entity.setEndTime(cursor.getLong(offset + 1));
        entity.setFree(cursor.getShort(offset + 2) != 0);
        entity.setId(cursor.getInt(offset + 3));
        entity.setName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setStartTime(cursor.getLong(offset + 5));
        entity.setStatus(cursor.getInt(offset + 6));
        entity.setSupportReplay(cursor.getShort(offset + 7) != 0);
        entity.setTeacherName(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setIsChecked(cursor.getShort(offset + 9) != 0);
        entity.setIsDownload(cursor.getShort(offset + 10) != 0);
        entity.setLType(cursor.getInt(offset + 11));
        entity.setPushFlowType(cursor.getInt(offset + 12));
        entity.setIsExpanded(cursor.getShort(offset + 13) != 0);
        entity.setReplayType(cursor.getInt(offset + 14));
        entity.setSubLiveId(cursor.getInt(offset + 15));
        entity.setGroupId(cursor.getInt(offset + 16));
        entity.setStudyProgress(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setUserProductId(cursor.getLong(offset + 18));
        entity.setCourseType(cursor.getInt(offset + 19));
        entity.setUserId(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setSep(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
     }
    
    /** @inheritdoc */
    @Override
    protected final Void updateKeyAfterInsert(LiveBean entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(LiveBean entity) {
        // Returns null for every entity, because LIVE_BEAN has no key column.
        return null;
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(LiveBean entity) {
        // Always false, so no LiveBean is treated as having a key.
        return false;
    }

    /**
     * Reports LiveBean entities to AbstractDao as updatable.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
