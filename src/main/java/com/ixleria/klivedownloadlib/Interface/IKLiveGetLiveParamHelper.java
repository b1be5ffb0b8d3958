/*
 * Supplies live playback parameters for a live, class, knowledge id and session.
 */
package com.ixleria.klivedownloadlib.Interface;

import com.ixleria.klivedownloadlib.model.LiveParamEntity;

public interface IKLiveGetLiveParamHelper {

    LiveParamEntity getLiveParam(String liveId, String classId, String knowledge_id, String session);
}
