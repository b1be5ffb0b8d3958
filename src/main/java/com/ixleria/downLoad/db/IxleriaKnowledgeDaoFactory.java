package com.ixleria.downLoad.db;

import android.content.Context;

import com.ixleria.downLoad.IxleriaDownLoadProductType;

public class IxleriaKnowledgeDaoFactory {

    /**
     * @return 返回KoolearnKnowledgeDao对象
     */
    public static KnowledgeDownLoadBaseDao getDao(IxleriaDownLoadProductType type, Context context) {
        // Returns what IxleriaKnowledgeDao.getInstance gives for this context, typed as the base
        // DAO.
        return IxleriaKnowledgeDao.getInstance(context);
    }


}
