/*
 * Lists four download kinds, each with a fixed int code held in value.
 */
package net.dramevel.bean;

import java.io.Serializable;

public enum DownLoadType implements Serializable{
    LUBO(1),ZHIBO(2),JiangYI(3),VIP_LIVE(4);
    public int value =0;
    //构造方法
    DownLoadType(int _value) {
        this.value = _value;
    }
}
