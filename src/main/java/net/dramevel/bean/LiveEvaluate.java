package net.dramevel.bean;

import java.io.Serializable;

/**
 * @description:直播室请求参数
 */

public class LiveEvaluate implements Serializable{
    //直播间课程Id
    public int liveId;
    //排课id
    public long groupId;
    //产品id
    public long productId;
}
