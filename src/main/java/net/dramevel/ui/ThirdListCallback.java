/*
 * Reuses BindInfoCallback's handling unchanged for the platform list reloaded after unbinding.
 */
package net.dramevel.ui;

/**
 * 解绑后重新取第三方平台（thirdList）的结果：obj 为平台列表，与 bindList 的结果同样处理。
 */
public class ThirdListCallback extends BindInfoCallback {

    public ThirdListCallback(ActivityBindMessage activity) {
        super(activity);
    }
}
