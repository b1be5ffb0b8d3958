/*
 * Saves sex through the real-name result handling, reporting to the sex page's callback handler.
 */
package net.dramevel.ui;

/**
 * 保存性别的结果。
 */
public class SubmitSexCallback extends SubmitRealNameCallback {

    public SubmitSexCallback(ActivityReviseSex activity) {
        super(activity, activity.callback);
    }
}
