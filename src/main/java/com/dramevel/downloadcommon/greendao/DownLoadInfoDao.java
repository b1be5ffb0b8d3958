/*
 * Maps DownloadInfo objects to rows of the DOWN_LOAD_INFO SQLite table through greenDAO's
 * AbstractDao. createTable and dropTable manage the schema. On writes the base class calls one of
 * the bindValues overloads to fill an insert or update statement, and on reads it calls readKey
 * and readEntity to turn cursor columns back into an entity. Column order is shared by the CREATE
 * TABLE text, the 1-based bind indices, the 0-based cursor offsets and the Properties ordinals, so
 * all four must change together. After an insert, updateKeyAfterInsert writes the new row id into
 * the entity.
 */
package com.dramevel.downloadcommon.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import unnamed.DownloadInfo;
import unnamed.DownloadSession;

public class DownLoadInfoDao extends AbstractDao<DownloadInfo, Long> {

    public static final String TABLENAME = "DOWN_LOAD_INFO";

    public DownLoadInfoDao(DaoConfig config, DownloadSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // With IF NOT EXISTS the call can be repeated on a database that already holds the table
        // without raising an SQL error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // "_id" INTEGER PRIMARY KEY is an alias for SQLite's rowid, so a row inserted without an
        // id gets the next free rowid, which updateKeyAfterInsert then copies back into the
        // entity.
        db.execSQL("CREATE TABLE " + constraint + "\"DOWN_LOAD_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," +
                "\"CLASS__ID\" TEXT," +
                "\"DOWN_ID\" TEXT," +
                "\"FILENAME\" TEXT," +
                "\"TOTAL_SIZE\" INTEGER," +
                "\"CURRENT_SIZE\" INTEGER," +
                "\"PATH\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DOWN_LOAD_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DownloadInfo entity) {
        // The statement is reused between entities, so clearing comes first; a field skipped below
        // because it is null is then bound as SQL NULL instead of keeping the previous entity's
        // value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        // Column 2 (CLASS__ID) receives getPath and column 3 (DOWN_ID) receives getUrl; readEntity
        // restores them through setPath and setUrl from cursor offsets 1 and 2.
        String class_ID = entity.getPath();
        if (class_ID != null) {
            stmt.bindString(2, class_ID);
        }

        String down_id = entity.getUrl();
        if (down_id != null) {
            stmt.bindString(3, down_id);
        }

        String filename = entity.getFileName();
        if (filename != null) {
            stmt.bindString(4, filename);
        }

        Long totalSize = entity.getTotalSize();
        if (totalSize != null) {
            stmt.bindLong(5, totalSize);
        }

        Long currentSize = entity.getDownloadedSize();
        if (currentSize != null) {
            stmt.bindLong(6, currentSize);
        }

        // Column 7 (PATH) receives the value of getState, which readEntity reads back into
        // setState from offset 6.
        String path = entity.getState();
        if (path != null) {
            stmt.bindString(7, path);
        }
    }

    /**
     * Binds the same values as the DatabaseStatement overload, for when greenDAO works on a raw
     * Android SQLiteStatement; the two bodies must stay identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DownloadInfo entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String class_ID = entity.getPath();
        if (class_ID != null) {
            stmt.bindString(2, class_ID);
        }

        String down_id = entity.getUrl();
        if (down_id != null) {
            stmt.bindString(3, down_id);
        }

        String filename = entity.getFileName();
        if (filename != null) {
            stmt.bindString(4, filename);
        }

        Long totalSize = entity.getTotalSize();
        if (totalSize != null) {
            stmt.bindLong(5, totalSize);
        }

        Long currentSize = entity.getDownloadedSize();
        if (currentSize != null) {
            stmt.bindLong(6, currentSize);
        }

        String path = entity.getState();
        if (path != null) {
            stmt.bindString(7, path);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this table's first column sits in the cursor row, so the key is at
        // offset + 0; a NULL id comes back as null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public DownloadInfo readEntity(Cursor cursor, int offset) {
        // Columns at offsets 0 to 6 are passed positionally in table order, each NULL column
        // becoming a null argument rather than 0 or an empty string, so the constructor's
        // parameter order must match the table.
        DownloadInfo entity = new DownloadInfo(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
                cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4),
                cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5),
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6)
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DownloadInfo entity, int offset) {
        // Fills an existing object in place with the same column-to-field mapping as the
        // constructor call in the two-argument readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPath(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setFileName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTotalSize(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setDownloadedSize(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setState(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
    }

    @Override
    protected final Long updateKeyAfterInsert(DownloadInfo entity, long rowId) {
        // rowId is the row id SQLite used for the insert; storing it lets the same object be
        // updated or deleted by key afterwards.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(DownloadInfo entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DownloadInfo entity) {
        // A null id marks an entity that has not been inserted; unlike getKey, this reads the id
        // directly, so the entity itself must not be null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class write cursor values into existing entity objects, as
        // the three-argument readEntity does.
        return true;
    }

    public static class Properties {
        /**
         * Ordinals 0 to 6 match the cursor offsets used in readEntity, the true flag marks the
         * primary key, and the last argument is the column name used when queries are built.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ClassId = new Property(1, String.class, "class_ID", false, "CLASS__ID");
        public final static Property DownId = new Property(2, String.class, "down_id", false, "DOWN_ID");
        public final static Property FileName = new Property(3, String.class, "filename", false, "FILENAME");
        public final static Property TotalSize = new Property(4, Long.class, "totalSize", false, "TOTAL_SIZE");
        public final static Property CurrentSize = new Property(5, Long.class, "currentSize", false, "CURRENT_SIZE");
        public final static Property Path = new Property(6, String.class, "path", false, "PATH");
    }

}
