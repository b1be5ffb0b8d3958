/*
 * Maps KLiveDownloadEntity objects to rows of the KLIVE_DOWNLOAD_ENTITY table and back for
 * greenDAO. Properties fixes each field's ordinal and column name. createTable builds columns in
 * that order, bindValues writes an entity into statement slots at ordinal plus one, and both
 * readEntity overloads read cursor columns at offset plus ordinal. Adding or reordering a field
 * means changing all four together. Existing databases only get the new table after DaoMaster's
 * schema version rises, which drops stored rows.
 */
package com.ixleria.klivedownloadlib.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixleria.klivedownloadlib.model.KLiveDownloadEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class KLiveDownloadEntityDao extends AbstractDao<KLiveDownloadEntity, Long> {

    /**
     * Table name used by greenDAO for queries; createTable and dropTable repeat it as a literal,
     * so a rename must touch all three.
     */
    public static final String TABLENAME = "KLIVE_DOWNLOAD_ENTITY";
    /**
     * Properties of entity KLiveDownloadEntity.<br/>
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key and maps to the _id column; each Property's ordinal equals
         * its column position in createTable and its cursor index in readEntity.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "_id");
        public final static Property DownId = new Property(1, String.class, "downId", false, "DOWN_ID");
        public final static Property DownPath = new Property(2, String.class, "downPath", false, "DOWN_PATH");
        /**
         * downStatus is a plain int code; the meanings of its values are not defined in this
         * class.
         */
        public final static Property DownStatus = new Property(3, int.class, "downStatus", false, "DOWN_STATUS");
        public final static Property Progress = new Property(4, int.class, "progress", false, "PROGRESS");
        /**
         * allSize and finishedSize are longs, so byte counts above about 2.1 billion, the int
         * limit, fit without overflow.
         */
        public final static Property AllSize = new Property(5, long.class, "allSize", false, "ALL_SIZE");
        public final static Property FinishedSize = new Property(6, long.class, "finishedSize", false, "FINISHED_SIZE");
        public final static Property Title = new Property(7, String.class, "title", false, "TITLE");
        public final static Property KnowledgeId = new Property(8, String.class, "knowledgeId", false, "KNOWLEDGE_ID");
        public final static Property ConsumerType = new Property(9, String.class, "consumerType", false, "CONSUMER_TYPE");
        public final static Property ClassId = new Property(10, String.class, "classId", false, "CLASS_ID");
        public final static Property OwnerId = new Property(11, String.class, "ownerId", false, "OWNER_ID");
        /**
         * Stored as an INTEGER column holding 1 or 0, since SQLite has no boolean type.
         */
        public final static Property IsSelected = new Property(12, boolean.class, "isSelected", false, "IS_SELECTED");
        public final static Property GroupId = new Property(13, int.class, "groupId", false, "GROUP_ID");
        public final static Property UserProductId = new Property(14, long.class, "userProductId", false, "USER_PRODUCT_ID");
        public final static Property SeasonId = new Property(15, int.class, "seasonId", false, "SEASON_ID");
        public final static Property ProductLine = new Property(16, int.class, "productLine", false, "PRODUCT_LINE");
        public final static Property CourseType = new Property(17, int.class, "courseType", false, "COURSE_TYPE");
        public final static Property SubjectId = new Property(18, long.class, "subjectId", false, "SUBJECT_ID");
        public final static Property StartDownLoadTime = new Property(19, long.class, "startDownLoadTime", false, "START_DOWN_LOAD_TIME");
        /**
         * Last column, ordinal 20, bound to statement slot 21.
         */
        public final static Property Sep = new Property(20, String.class, "sep", false, "SEP");
    }


    /**
     * Builds the DAO without a session; DaoSession uses the constructor below, which also passes
     * the session itself.
     */
    public KLiveDownloadEntityDao(DaoConfig config) {
        super(config);
    }
    
    public KLiveDownloadEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, an existing table is left alone instead of raising an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // String fields become nullable TEXT columns and primitive fields INTEGER NOT NULL,
        // matching which fields bindValues may leave unbound.
        db.execSQL("CREATE TABLE " + constraint + "\"KLIVE_DOWNLOAD_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"DOWN_ID\" TEXT," + // 1: downId
                "\"DOWN_PATH\" TEXT," + // 2: downPath
                "\"DOWN_STATUS\" INTEGER NOT NULL ," + // 3: downStatus
                "\"PROGRESS\" INTEGER NOT NULL ," + // 4: progress
                "\"ALL_SIZE\" INTEGER NOT NULL ," + // 5: allSize
                "\"FINISHED_SIZE\" INTEGER NOT NULL ," + // 6: finishedSize
                "\"TITLE\" TEXT," + // 7: title
                "\"KNOWLEDGE_ID\" TEXT," + // 8: knowledgeId
                "\"CONSUMER_TYPE\" TEXT," + // 9: consumerType
                "\"CLASS_ID\" TEXT," + // 10: classId
                "\"OWNER_ID\" TEXT," + // 11: ownerId
                "\"IS_SELECTED\" INTEGER NOT NULL ," + // 12: isSelected
                "\"GROUP_ID\" INTEGER NOT NULL ," + // 13: groupId
                "\"USER_PRODUCT_ID\" INTEGER NOT NULL ," + // 14: userProductId
                "\"SEASON_ID\" INTEGER NOT NULL ," + // 15: seasonId
                "\"PRODUCT_LINE\" INTEGER NOT NULL ," + // 16: productLine
                "\"COURSE_TYPE\" INTEGER NOT NULL ," + // 17: courseType
                "\"SUBJECT_ID\" INTEGER NOT NULL ," + // 18: subjectId
                "\"START_DOWN_LOAD_TIME\" INTEGER NOT NULL ," + // 19: startDownLoadTime
                "\"SEP\" TEXT);"); // 20: sep
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // IF EXISTS keeps the drop from failing when the table was never created.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"KLIVE_DOWNLOAD_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, KLiveDownloadEntity entity) {
        // Clearing first matters because null strings are skipped, not bound; without it a reused
        // statement would keep the previous entity's value in that slot instead of NULL.
        stmt.clearBindings();
        // id is a primitive long and is always bound, so every insert writes an explicit _id value
        // taken from the entity.
        stmt.bindLong(1, entity.getId());
 
        String downId = entity.getDownId();
        if (downId != null) {
            stmt.bindString(2, downId);
        }
 
        String downPath = entity.getDownPath();
        if (downPath != null) {
            stmt.bindString(3, downPath);
        }
        // Primitive fields need no null check and are bound as longs; for example a downStatus of
        // 3 is written as 3L into slot 4.
        stmt.bindLong(4, entity.getDownStatus());
        stmt.bindLong(5, entity.getProgress());
        stmt.bindLong(6, entity.getAllSize());
        // Both size fields go through bindLong unchanged, so byte counts beyond the int range are
        // stored exactly.
        stmt.bindLong(7, entity.getFinishedSize());
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(8, title);
        }
 
        String knowledgeId = entity.getKnowledgeId();
        if (knowledgeId != null) {
            stmt.bindString(9, knowledgeId);
        }
 
        String consumerType = entity.getConsumerType();
        if (consumerType != null) {
            stmt.bindString(10, consumerType);
        }
 
        String classId = entity.getClassId();
        if (classId != null) {
            stmt.bindString(11, classId);
        }
 
        String ownerId = entity.getOwnerId();
        if (ownerId != null) {
            stmt.bindString(12, ownerId);
        }
        // true is written as 1 and false as 0; readEntity turns any nonzero value back into true.
        stmt.bindLong(13, entity.getIsSelected() ? 1L: 0L);
        stmt.bindLong(14, entity.getGroupId());
        stmt.bindLong(15, entity.getUserProductId());
        stmt.bindLong(16, entity.getSeasonId());
        stmt.bindLong(17, entity.getProductLine());
        stmt.bindLong(18, entity.getCourseType());
        stmt.bindLong(19, entity.getSubjectId());
        // Slot 20 holds startDownLoadTime as a raw long; no unit conversion happens here.
        stmt.bindLong(20, entity.getStartDownLoadTime());
 
        String sep = entity.getSep();
        // sep is bound only when non-null; a null sep is stored as NULL because of the earlier
        // clearBindings.
        if (sep != null) {
            stmt.bindString(21, sep);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload, for the plain Android SQLiteStatement; a
     * change to one must be copied to the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, KLiveDownloadEntity entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
 
        String downId = entity.getDownId();
        if (downId != null) {
            stmt.bindString(2, downId);
        }
 
        String downPath = entity.getDownPath();
        if (downPath != null) {
            stmt.bindString(3, downPath);
        }
        stmt.bindLong(4, entity.getDownStatus());
        stmt.bindLong(5, entity.getProgress());
        stmt.bindLong(6, entity.getAllSize());
        stmt.bindLong(7, entity.getFinishedSize());
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(8, title);
        }
 
        String knowledgeId = entity.getKnowledgeId();
        if (knowledgeId != null) {
            stmt.bindString(9, knowledgeId);
        }
 
        String consumerType = entity.getConsumerType();
        if (consumerType != null) {
            stmt.bindString(10, consumerType);
        }
 
        String classId = entity.getClassId();
        if (classId != null) {
            stmt.bindString(11, classId);
        }
 
        String ownerId = entity.getOwnerId();
        if (ownerId != null) {
            stmt.bindString(12, ownerId);
        }
        stmt.bindLong(13, entity.getIsSelected() ? 1L: 0L);
        stmt.bindLong(14, entity.getGroupId());
        stmt.bindLong(15, entity.getUserProductId());
        stmt.bindLong(16, entity.getSeasonId());
        stmt.bindLong(17, entity.getProductLine());
        stmt.bindLong(18, entity.getCourseType());
        stmt.bindLong(19, entity.getSubjectId());
        stmt.bindLong(20, entity.getStartDownLoadTime());
 
        String sep = entity.getSep();
        if (sep != null) {
            stmt.bindString(21, sep);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key column is NOT NULL, so it is read without an isNull check.
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public KLiveDownloadEntity readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor, so column i sits at offset
        // plus i; with offset 5, title is read from index 12. String columns go through isNull so
        // that a NULL column yields null explicitly.
        KLiveDownloadEntity entity = new KLiveDownloadEntity( //
            cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // downId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // downPath
            cursor.getInt(offset + 3), // downStatus
            cursor.getInt(offset + 4), // progress
            cursor.getLong(offset + 5), // allSize
            cursor.getLong(offset + 6), // finishedSize
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // title
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // knowledgeId
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // consumerType
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // classId
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // ownerId
            cursor.getShort(offset + 12) != 0, // isSelected
            cursor.getInt(offset + 13), // groupId
            cursor.getLong(offset + 14), // userProductId
            cursor.getInt(offset + 15), // seasonId
            cursor.getInt(offset + 16), // productLine
            cursor.getInt(offset + 17), // courseType
            cursor.getLong(offset + 18), // subjectId
            cursor.getLong(offset + 19), // startDownLoadTime
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20) // sep
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, KLiveDownloadEntity entity, int offset) {
        // Refreshes an existing object in place with the same column layout, overwriting every
        // field including id.
        entity.setId(cursor.getLong(offset + 0));
        entity.setDownId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDownPath(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDownStatus(cursor.getInt(offset + 3));
        entity.setProgress(cursor.getInt(offset + 4));
        entity.setAllSize(cursor.getLong(offset + 5));
        entity.setFinishedSize(cursor.getLong(offset + 6));
        entity.setTitle(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setKnowledgeId(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setConsumerType(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setClassId(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setOwnerId(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setIsSelected(cursor.getShort(offset + 12) != 0);
        entity.setGroupId(cursor.getInt(offset + 13));
        entity.setUserProductId(cursor.getLong(offset + 14));
        entity.setSeasonId(cursor.getInt(offset + 15));
        entity.setProductLine(cursor.getInt(offset + 16));
        entity.setCourseType(cursor.getInt(offset + 17));
        entity.setSubjectId(cursor.getLong(offset + 18));
        entity.setStartDownLoadTime(cursor.getLong(offset + 19));
        entity.setSep(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(KLiveDownloadEntity entity, long rowId) {
        // Copies the row id SQLite reports after insert back into the entity, so the object and
        // its row share one key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(KLiveDownloadEntity entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(KLiveDownloadEntity entity) {
        // Any call throws UnsupportedOperationException, so callers must not rely on hasKey for
        // this DAO.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells greenDAO the entity exposes setters, which the in-place readEntity
        // and updateKeyAfterInsert use.
        return true;
    }
    
}
