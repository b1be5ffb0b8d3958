package net.dramevel.ui;

import net.dramevel.bean.VipCard;
import net.ixleria.lib.net.JSONInterpret;
import net.ixleria.lib.net.NetworkException;

/**
 * 购买标记的结果：content.data 为要购买的会员卡（价格、时长、升级信息），交给 BuyConfirmHandler 显示。
 */
public class BuyFlagCallback implements JSONInterpret {

    private final ActivityBuyVipConfirm activity;

    public BuyFlagCallback(ActivityBuyVipConfirm activity) {
        this.activity = activity;
    }

    @Override
    public void launchProgress() {
        activity.submitButton.setEnabled(false);
    }

    @Override
    public void interpret(String json) {
        VipCard card = VipCard.getVipCard(json);
        if (card != null) {
            activity.handler.obtainMessage(BuyConfirmHandler.MSG_CARD, card).sendToTarget();
        } else {
            activity.handler.obtainMessage(BuyConfirmHandler.MSG_FAILED, "获取会员信息失败").sendToTarget();
        }
    }

    @Override
    public void cancelProgress() {
    }

    @Override
    public void sidInvalid() {
        ActivityBase.logout(activity);
    }

    @Override
    public void networkException(NetworkException e) {
        activity.handler.obtainMessage(BuyConfirmHandler.MSG_FAILED, "网络异常").sendToTarget();
    }

    @Override
    public void noNetwork() {
        activity.handler.obtainMessage(BuyConfirmHandler.MSG_FAILED, "网络未连接").sendToTarget();
    }
}
