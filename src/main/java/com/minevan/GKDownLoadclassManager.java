/*
 * Keeps a lazily created singleton list of active IGKdownLoad objects, matched by getClassId, so
 * GKPlayBackDownload can reuse, stop or drop a download by decoded class id. Every method scans
 * the list in order and skips null entries. Lookup, deletion and single stops act on the first
 * match only, while stopAllMineVan acts on every entry that does not match.
 */
package com.minevan;

import java.util.ArrayList;
import java.util.List;

public class GKDownLoadclassManager {
    private static GKDownLoadclassManager instance = null;
    private List<IGKdownLoad> mineVanList = new ArrayList();

    public static GKDownLoadclassManager getInstance() {
        if (instance == null) {
            instance = new GKDownLoadclassManager();
        }
        return instance;
    }

    /**
     * There is no duplicate check here; GKPlayBackDownload adds an object only after getMineVan
     * has found nothing for that id.
     */
    public void addDownLoad(IGKdownLoad download) {
        mineVanList.add(download);
    }


    public IGKdownLoad getMineVan(String classId) {
        if (classId == null ||mineVanList == null ||mineVanList.size() == 0) {
            return null;
        }
        for (int i = 0;i < mineVanList.size();i++ ) {
            IGKdownLoad mineVan = mineVanList.get(i);

            if (null != mineVan && classId.equals(mineVan.getClassId())) {
                return mineVan;
            }
        }
        return null;
    }


    /**
     * Stops the first match before removing it, then breaks, so the index loop never continues
     * past a removal.
     */
    public void deleteMineVan(String classId) {
        if (classId == null ||mineVanList == null ||mineVanList.size() == 0) {
            return;
        }
        for (int i = 0;i < mineVanList.size();i++ ) {
            IGKdownLoad mineVan = mineVanList.get(i);

            if (null != mineVan && classId.equals(mineVan.getClassId())) {
                mineVan.stopDownLoad();
                mineVanList.remove(i);
                break;
            }
        }
    }


    /**
     * Stops every entry whose id differs from classId and leaves the matching one untouched;
     * classId must be non-null, since it is compared without a null check.
     */
    public void stopAllMineVan(String classId) {
        if (mineVanList == null ||mineVanList.size() == 0) {
            return;
        }
        for (int i = 0;i < mineVanList.size();i++ ) {
            IGKdownLoad mineVan = mineVanList.get(i);

            if (null != mineVan && !classId.equals(mineVan.getClassId())) {
                mineVan.stopDownLoad();
            }
        }
    }

    /**
     * Stops only the first match and leaves it registered, unlike deleteMineVan.
     */
    public void stopMineVanByClassId(String classId) {
        if (classId == null ||mineVanList == null ||mineVanList.size() == 0) {
            return;
        }
        for (int i = 0;i < mineVanList.size();i++ ) {
            IGKdownLoad mineVan = mineVanList.get(i);

            if (null != mineVan && classId.equals(mineVan.getClassId())) {
                mineVan.stopDownLoad();
                break;
            }
        }
    }
}
