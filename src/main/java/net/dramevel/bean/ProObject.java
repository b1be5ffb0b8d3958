package net.dramevel.bean;

import java.io.Serializable;

/**
 * What a live or replay room reports back about (type 1 live, 2 replay): the lesson, its group and course. The receivers read the fields directly.
 */
public class ProObject implements Serializable {
    public String productId;
    public String liveId;
    public String groupId;
    private int type;
    private boolean justPlay;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getLiveId() {
        return liveId;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isJustPlay() {
        return justPlay;
    }

    public void setJustPlay(boolean justPlay) {
        this.justPlay = justPlay;
    }
}
