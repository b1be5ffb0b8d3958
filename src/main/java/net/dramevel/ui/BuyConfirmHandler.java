/*
 * Fills the confirm page from the VipCard posted by BuyFlagCallback (MSG_CARD) and enables the
 * submit button only after that card arrives. MSG_ORDERED opens the result page with the order
 * result string and closes this page; MSG_FAILED toasts.
 */
package net.dramevel.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import net.dramevel.bean.VipCard;

/**
 * 会员确认页：显示会员卡价格与时长并记下下单所需的 vipId、升级信息；下单后打开支付结果页。
 */
public class BuyConfirmHandler extends Handler {

    static final int MSG_CARD = 1;
    static final int MSG_ORDERED = 2;
    static final int MSG_FAILED = 3;

    private final ActivityBuyVipConfirm activity;

    public BuyConfirmHandler(ActivityBuyVipConfirm activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_CARD:
                VipCard card = (VipCard) msg.obj;
                activity.vipId = String.valueOf(card.getId());
                activity.isUpGrade = card.getUpgrade();
                // An old id of 0 means there is no previous card, so oldVipId becomes null; an old
                // id of 12 becomes "12".
                activity.oldVipId = card.getOldVipId() == 0 ? null : String.valueOf(card.getOldVipId());
                activity.titleText.setText(card.getName());
                activity.contentTime.setText("有效期：" + card.getDuration() + "天");
                activity.priceText.setText("¥" + card.getPrice());
                // Both the VIP total and the order total show the discounted price, not the list
                // price.
                activity.vipTotalPriceText.setText("¥" + card.getDiscountPrice());
                activity.totalPriceText.setText("¥" + card.getDiscountPrice());
                // BuyFlagCallback.launchProgress disabled this button, so an order cannot start
                // before the fields above are set.
                activity.submitButton.setEnabled(true);
                break;
            case MSG_ORDERED:
                // 支付未完成，结果页显示失败。
                Intent intent = new Intent(activity, ActivityBuyResult.class);
                // msg.obj is expected to be a String; any other type would throw here.
                intent.putExtra("vipPayResult", (String) msg.obj);
                intent.putExtra("payResult", false);
                activity.startActivity(intent);
                activity.finish();
                break;
            case MSG_FAILED:
                Toast.makeText(activity, String.valueOf(msg.obj), Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
