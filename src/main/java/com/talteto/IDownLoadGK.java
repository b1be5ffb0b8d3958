package com.talteto;

import com.minevan.DownRoomParams;

/**
 * 下载请求管理
 */
public interface IDownLoadGK {

    /**
     * 通过downId 转换拿到参数
     *
     * @param downId
     * @param reson
     * @param classId
     * @return
     */
    public DownRoomParams getParamByDownId(String downId, int reson,String classId);
}
