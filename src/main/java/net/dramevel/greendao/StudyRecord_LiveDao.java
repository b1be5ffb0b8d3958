/*
 * Maps StudyRecord_Live objects to rows of the STUDY_RECORD__LIVE SQLite table for greenDAO. It
 * creates and drops the table, binds an entity's six fields to insert and update statements, and
 * rebuilds entities from cursor rows. The Properties ordinals, the CREATE TABLE column order, the
 * bind positions and the cursor offsets must all stay aligned. greenDAO calls the overridden hooks
 * at the bottom, and each one delegates to readId, readLive, readLiveInto or assignId.
 */
package net.dramevel.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import net.dramevel.bean.StudyRecord_Live;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import unnamed.LiveDaoSession;

/**
 * Keyed by the nullable Long id, so an entity without an id gets one from SQLite through
 * AUTOINCREMENT.
 */
public class StudyRecord_LiveDao extends AbstractDao<StudyRecord_Live,Long > {
    public static final String TABLENAME = "STUDY_RECORD__LIVE";


    /**
     * Each Property's ordinal is its column position and the offset added when reading a cursor.
     * Only id is marked as the primary key, and it maps to the _id column rather than ID.
     */
    public static class Properties{
      public static final Property id=new Property(0,Long.class,"id",true,"_id");
      public static final Property userId=new Property(1,String.class,"userId",false,"USER_ID");
      public static  final Property userProductId=new Property(2,long.class,"userProductId",false,"USER_PRODUCT_ID");
      public static  final Property liveId=new Property(3,int.class,"liveId",false,"LIVE_ID");
      public static  final Property process=new Property(4,String.class,"process",false,"PROCESS");
      public static  final Property beginPlayTime=new Property(5,long.class,"beginPlayTime",false,"BEGIN_PLAY_TIME");

    }
    public StudyRecord_LiveDao(DaoConfig config,LiveDaoSession session){
        super(config,session);
    }
    /**
     * Passing true adds IF NOT EXISTS, so calling this again on an existing table does not fail.
     */
    public static void createTable(Database db, boolean ifnotexist){
           String constraint = ifnotexist ? "IF NOT EXISTS " : "";
           db.execSQL("CREATE TABLE " + constraint + "\"STUDY_RECORD__LIVE\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"USER_ID\" TEXT," + // 1: userId
                "\"USER_PRODUCT_ID\" INTEGER NOT NULL ," + // 2: userProductId
                "\"LIVE_ID\" INTEGER NOT NULL ," + // 3: liveId
                "\"PROCESS\" TEXT," + // 4: process
                "\"BEGIN_PLAY_TIME\" INTEGER NOT NULL );"); // 5: beginPlayTime
    }

    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"STUDY_RECORD__LIVE\"";
        db.execSQL(sql);
    }
    /**
     * Bind positions are one-based, so column ordinal n binds at n+1. clearBindings comes first
     * because a statement can be reused for another entity: a null userId or process would
     * otherwise keep the previous entity's value, while an unbound parameter is written as NULL.
     * The NOT NULL primitive columns are always bound.
     */
    @Override
    protected void bindValues(DatabaseStatement stmt, StudyRecord_Live entity) {
        stmt.clearBindings();
 
        // A null id stays unbound, so the insert writes NULL and SQLite picks the key.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
        stmt.bindLong(3, entity.getUserProductId());
        stmt.bindLong(4, entity.getLiveId());
 
        String process = entity.getProcess();
        if (process != null) {
            stmt.bindString(5, process);
        }
        stmt.bindLong(6, entity.getBeginPlayTime());
    }

    /**
     * Does the same binding as the DatabaseStatement overload, for the platform SQLiteStatement
     * type, so both overloads must change together.
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, StudyRecord_Live entity) {
        stmt.clearBindings();

        Long id=entity.getId();
        if(id !=null){
            stmt.bindLong(1,id);
        }
        String userId= entity.getUserId();
        if (userId!=null){
            stmt.bindString(2,userId);
        }
        stmt.bindLong(3,entity.getUserProductId());
        stmt.bindLong(4,entity.getLiveId());
        String process=entity.getProcess();
        if(process !=null){
            stmt.bindString(5,process);
        }
        stmt.bindLong(6,entity.getBeginPlayTime());
    }

    /**
     * offset is where this entity's columns begin in the row, for example 0 for a plain query.
     */
    public Long readId(Cursor cursor,int offset){
        return cursor.isNull(offset +0)?null:cursor.getLong(offset+0);
    }

    /**
     * The id and the TEXT columns are checked with isNull first, and the NOT NULL columns are read
     * directly. The argument order must match the StudyRecord_Live constructor.
     */
    public StudyRecord_Live readLive(Cursor cursor,int offset){
        StudyRecord_Live entity=new StudyRecord_Live(
                cursor.isNull(offset+0)?null:cursor.getLong(offset+0),
                cursor.isNull(offset+1)?null:cursor.getString(offset+1),
                cursor.getLong(offset+2),
                cursor.getInt(offset+3),
                cursor.isNull(offset+4)?null:cursor.getString(offset+4),
                cursor.getLong(offset+5)
        );
        return  entity;
    }

    /**
     * Refreshes an existing object in place instead of creating a new one, using the same offsets
     * as readLive.
     */
    public void readLiveInto(Cursor cursor,StudyRecord_Live entity,int offset){
        entity.setId(cursor.isNull(offset+0)?null:cursor.getLong(offset+0));
        entity.setUserId(cursor.isNull(offset+1)?null:cursor.getString(offset+1));
        entity.setUserProductId(cursor.getLong(offset+2));
        entity.setLiveId(cursor.getInt(offset+3));
        entity.setProcess(cursor.isNull(offset+4)?null:cursor.getString(offset+4));
        entity.setBeginPlayTime(cursor.getLong(offset+5));
    }

    /**
     * After an insert, copies the row id SQLite produced into the entity and returns it as the
     * key. For example, rowId 42 makes getId return 42.
     */
    protected final Long assignId(StudyRecord_Live entity,long rowId){
        entity.setId(rowId);
        return rowId;
    }

    /**
     * A null entity yields a null key.
     */
    @Override
    public Long getKey(StudyRecord_Live entity) {
      if (entity!=null){
        return entity.getId();
      }else {
          return null;
      }
    }

    /**
     * True once the entity has an id, whether the caller set it or assignId did after an insert.
     */
    @Override
    public boolean hasKey(StudyRecord_Live entity) {
        return entity.getId()!=null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /**
     * The key is the first column of the entity's block, read the same way as in readLive.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return readId(cursor, offset);
    }

    @Override
    public StudyRecord_Live readEntity(Cursor cursor, int offset) {
        return readLive(cursor, offset);
    }

    @Override
    public void readEntity(Cursor cursor, StudyRecord_Live entity, int offset) {
        readLiveInto(cursor, entity, offset);
    }

    @Override
    protected Long updateKeyAfterInsert(StudyRecord_Live entity, long rowId) {
        return assignId(entity, rowId);
    }
}
