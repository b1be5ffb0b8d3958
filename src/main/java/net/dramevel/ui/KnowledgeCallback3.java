package net.dramevel.ui;

/**
 * 试听课节的播放参数：有权限时打开课节，否则提示。
 */
public class KnowledgeCallback3 extends KnowledgeCallback {

    public KnowledgeCallback3(ActivityAudition activity, boolean haveAuth) {
        super(activity, activity.loadMoreHandler, haveAuth);
    }
}
