/*
 * Works like GKDownLoadclassManager but for MineVan objects, reading their classId field directly.
 * Every method scans the list in order, skips null entries and acts on the first match.
 */
package com.minevan;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide registry of MineVan entries, matched by their public classId field. Entries stay
 * until deleteMineVan removes them.
 */
public class MineVanManager {
    private static MineVanManager instance = null;
    private List<MineVan> mineVanList = new ArrayList();

    public static MineVanManager getInstance() {
        if (instance == null) {
            instance = new MineVanManager();
        }
        return instance;
    }

    public void addDownLoad(MineVan download) {
        mineVanList.add(download);
    }


    /**
     * Though named downId, the argument is compared with each entry's classId.
     */
    public MineVan getMineVan(String downId) {
        if (downId == null ||mineVanList == null ||mineVanList.size() == 0) {
            return null;
        }
        for (int i = 0;i < mineVanList.size();i++ ) {
            MineVan mineVan = mineVanList.get(i);

            if (null != mineVan && downId.equals(mineVan.classId)) {
                return mineVan;
            }
        }
        return null;
    }


    /**
     * Removes the first match without stopping it; call stopMineVanByClassId first if the download
     * should halt.
     */
    public void deleteMineVan(String classId) {
        if (classId == null ||mineVanList == null ||mineVanList.size() == 0) {
            return;
        }
        for (int i = 0;i < mineVanList.size();i++ ) {
            MineVan mineVan = mineVanList.get(i);

            if (null != mineVan && classId.equals(mineVan.classId)) {
                mineVanList.remove(i);
                break;
            }
        }
    }


    /**
     * Stops the first match but keeps it in the list.
     */
    public void stopMineVanByClassId(String classId) {
        if (classId == null ||mineVanList == null ||mineVanList.size() == 0) {
            return;
        }
        for (int i = 0;i < mineVanList.size();i++ ) {
            MineVan mineVan = mineVanList.get(i);

            if (null != mineVan && classId.equals(mineVan.classId)) {
                mineVan.stopDownLoad();
                break;
            }
        }
    }
}
