/*
 * greenDAO data-access object mapping DownloadInfo entities to the DOWN_LOAD_INFO table with a
 * Long primary key. Writes go through bindValues, which fills seven positional parameters from the
 * entity. Reads go through readEntity and readKey, which take the same seven columns back by
 * offset. After an insert, the generated row id is written into the entity. Column order in
 * Properties, both bindValues overloads and the readers must stay aligned, because every mapping
 * is positional.
 */
package com.dramevel.downloadcommon;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import unnamed.DownloadInfo;
import unnamed.DownloadSession;

public class DownLoadInfoDao extends AbstractDao<DownloadInfo, Long>{
    public static final String TABLENAME = "DOWN_LOAD_INFO";

    /**
     * Each Property gives ordinal, Java type, property name, primary-key flag and column name; the
     * ordinal is the column position used by bindValues and the readers.
     */
    public static class Properties {
        /**
         * Only id is the primary key, stored in the _id column.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property classId = new Property(1, String.class, "class_ID", false, "CLASS__ID");
        public final static Property downId = new Property(2, String.class, "down_id", false, "DOWN_ID");
        public final static Property filename = new Property(3, String.class, "filename", false, "FILENAME");
        public final static Property totalSize = new Property(4, Long.class, "totalSize", false, "TOTAL_SIZE");
        public final static Property currentSize = new Property(5, Long.class, "currentSize", false, "CURRENT_SIZE");
        public final static Property path = new Property(6, String.class, "path", false, "PATH");
    }

    public DownLoadInfoDao(DaoConfig config, DownloadSession daoSession){
        super(config, daoSession);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DownloadInfo entity) {
        // Bindings are cleared first, so a null field leaves its parameter unbound, which is SQL
        // NULL, rather than keeping a value from a previous entity on a reused statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // Parameter 2 (CLASS__ID) receives the entity's path, parameter 3 (DOWN_ID) its url and
        // parameter 7 (PATH) its state. The readers below restore those columns into the same
        // fields, so the round trip matches.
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
	protected final void bindValues(SQLiteStatement stmt, DownloadInfo entity) {
        // Same binding as the DatabaseStatement overload, for a raw SQLiteStatement, so both have
        // to change together.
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

    public Long readId(Cursor cursor, int offset) {
        // Offsets count from this entity's first column in the cursor row; a NULL id yields null
        // rather than the 0 that getLong would return.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    public DownloadInfo readDownLoadInfo(Cursor cursor, int offset) {
        // Constructor arguments follow column positions 0 to 6 in the same order bindValues writes
        // them.
        DownloadInfo entity = new DownloadInfo(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // path
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // url
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // fileName
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // totalSize
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // downloadedSize
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // state
        );
        return entity;
    }

    public void readDownLoadInfoInto(Cursor cursor, DownloadInfo entity, int offset) {
        // Fills an existing entity in place, using the same column mapping as readDownLoadInfo.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPath(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setFileName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTotalSize(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setDownloadedSize(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setState(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }

	/**
	 * Reached through updateKeyAfterInsert with the SQLite row id, so a freshly inserted entity
	 * receives its id.
	 */
	protected final Long assignId(DownloadInfo entity, long id) {
        entity.setId(id);
        return id;
    }
	
	public Long getId(DownloadInfo entity) {
        // A null entity gives a null key instead of throwing.
        return entity != null ? entity.getId() : null;
    }

    public boolean hasId(DownloadInfo entity) {
        // Requires a non-null entity, unlike getId.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

	@Override
	public Long readKey(Cursor cursor, int offset) {
		  Long one = readId(cursor, offset);
		  return one;
	}

	@Override
	public DownloadInfo readEntity(Cursor cursor, int offset) {
        DownloadInfo p = readDownLoadInfo(cursor, offset);
        return p;
	}

	@Override
	public void readEntity(Cursor cursor, DownloadInfo object, int offset) {
		  readDownLoadInfoInto(cursor, object, offset);
	}

	@Override
	protected Long updateKeyAfterInsert(DownloadInfo entity, long rowId) {
		// Example: if SQLite assigns rowId 42 to an insert, the entity's id becomes 42 and 42 is
		// returned as its key.
		return assignId(entity, rowId);
	}

	@Override
	public Long getKey(DownloadInfo entity) {
		return getId(entity);
	}

	@Override
	public boolean hasKey(DownloadInfo entity) {
		 return hasId(entity);
	}

}
