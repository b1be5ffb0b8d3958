/*
 * Loads the card to buy. launchProgress disables submit, then interpret parses a VipCard and posts
 * MSG_CARD, where BuyConfirmHandler re-enables submit. If no card is parsed, it fails with fixed
 * text.
 */
package net.dramevel.ui;

import net.dramevel.bean.VipCard;

/**
 * 购买标记的结果：content.data 为要购买的会员卡（价格、时长、升级信息），交给 BuyConfirmHandler 显示。
 */
public class BuyFlagCallback extends OldCallback {

    private final ActivityBuyVipConfirm activity;

    public BuyFlagCallback(ActivityBuyVipConfirm activity) {
        super(activity, activity.handler, BuyConfirmHandler.MSG_FAILED);
        this.activity = activity;
    }

    @Override
    public void launchProgress() {
        activity.submitButton.setEnabled(false);
    }

    @Override
    public void interpret(String json) {
        // No response code is checked; only whether getVipCard returns a card decides the outcome.
        VipCard card = VipCard.getVipCard(json);
        if (card != null) {
            handler.obtainMessage(BuyConfirmHandler.MSG_CARD, card).sendToTarget();
        } else {
            fail("获取会员信息失败");
        }
    }
}
