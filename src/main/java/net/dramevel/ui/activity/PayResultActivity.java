/*
 * Shows the outcome of a payment: after binding its two views, it reads the boolean extra
 * pay_result from the launching intent and picks either the success icon and text or the failure
 * icon and text.
 */
package net.dramevel.ui.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import net.dramevel.R;

public class PayResultActivity extends BaseActivity {

  @BindView(R.id.image_pay_result)
  ImageView mImage_pay_result;
  @BindView(R.id.text_pay_result)
  TextView mText_pay_result;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_pay_result);
    ButterKnife.bind(this);

    // A missing extra defaults to false, so the screen shows failure unless the caller passes
    // true.
    boolean flag = getIntent().getBooleanExtra("pay_result", false);
    if (flag) {
      mImage_pay_result.setImageResource(R.drawable.icon_pay_successful);
      mText_pay_result.setText("支付成功!");
    } else {
      mImage_pay_result.setImageResource(R.drawable.icon_pay_fail);
      mText_pay_result.setText("抱歉，支付失败!");
    }
  }
}
