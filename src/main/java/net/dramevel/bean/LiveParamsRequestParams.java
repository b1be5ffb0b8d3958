/*
 * One stored row of live request parameters: a Long key, the user and live ids it belongs to, a
 * sep text and mapJson, a JSON object text that LiveParamRequestParamsHelper decodes into a map.
 */
package net.dramevel.bean;

/**
 * @description:直播请求参数
 */
public class LiveParamsRequestParams {
    /**
     * A Long, so it can be null before the row is stored.
     */
    private Long Id;//id
    private String userId;//UserId
    private int liveId;//直播间id
    private String sep;//私聊模式
    String mapJson;

    /**
     * Leaves Id and sep null; the helper copies both from an existing row before insertOrReplace.
     */
    public LiveParamsRequestParams(String userId, int liveId, String mapJson) {
        this.userId = userId;
        this.liveId = liveId;
        this.mapJson = mapJson;
    }

    public LiveParamsRequestParams(Long Id, String userId, int liveId, String sep,
            String mapJson) {
        this.Id = Id;
        this.userId = userId;
        this.liveId = liveId;
        this.sep = sep;
        this.mapJson = mapJson;
    }

    public LiveParamsRequestParams() {
    }

    public Long getId() {
        return this.Id;
    }

    public void setId(Long Id) {
        this.Id = Id;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getLiveId() {
        return this.liveId;
    }

    public void setLiveId(int liveId) {
        this.liveId = liveId;
    }

    public String getMapJson() {
        return this.mapJson;
    }

    public void setMapJson(String mapJson) {
        this.mapJson = mapJson;
    }

    public String getSep() {
        return this.sep;
    }

    public void setSep(String sep) {
        this.sep = sep;
    }


}
