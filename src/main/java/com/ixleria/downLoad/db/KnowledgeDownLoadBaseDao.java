/*
 * Joins BaseDao's database handle to the IKnowledgeSqlOperation contract; concrete subclasses must
 * implement every declared method.
 */
package com.ixleria.downLoad.db;

import android.content.Context;

import com.ixleria.downLoad.db.sqlinterface.IKnowledgeSqlOperation;

public abstract class KnowledgeDownLoadBaseDao extends BaseDao implements IKnowledgeSqlOperation {


    public KnowledgeDownLoadBaseDao(Context context) {
        super(context);
    }

}
