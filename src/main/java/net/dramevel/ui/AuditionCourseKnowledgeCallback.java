/*
 * KnowledgeCallback bound to ActivityAudition's loadMoreHandler, with haveAuth passed through
 * unchanged.
 */
package net.dramevel.ui;

/**
 * 试听课节的播放参数：有权限时打开课节，否则提示。
 */
public class AuditionCourseKnowledgeCallback extends KnowledgeCallback {

    public AuditionCourseKnowledgeCallback(ActivityAudition activity, boolean haveAuth) {
        super(activity, activity.loadMoreHandler, haveAuth);
    }
}
