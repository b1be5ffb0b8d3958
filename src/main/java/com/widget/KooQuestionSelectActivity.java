/*
 * Vote screen that shows four choices. It sends the tapped choice through whichever signalling
 * service is set, returns the choice as the result, and closes itself when an
 * "action.answerQuestion" broadcast with action "stop" arrives.
 */
package com.widget;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import com.gkdemo.gksdk.R;

import net.dramevel.receiver.InternalReceivers;

/**
 * 课堂投票：老师开始投票后显示选项，学生选择后提交(voteDecide)，老师结束投票时关闭
 */
public class KooQuestionSelectActivity extends Activity implements View.OnClickListener {
	private String voteType;

	private final BroadcastReceiver answerReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Any other action value, or none, leaves the screen open.
			if ("stop".equals(intent.getStringExtra("action"))) {
				finish();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.question_select_layout_);
		// The vote type is sent back unchanged with the choice; it is null if the starter did not
		// set "type".
		voteType = getIntent().getStringExtra("type");
		findViewById(R.id.question_a).setOnClickListener(this);
		findViewById(R.id.question_b).setOnClickListener(this);
		findViewById(R.id.question_c).setOnClickListener(this);
		findViewById(R.id.question_d).setOnClickListener(this);
		InternalReceivers.register(this, answerReceiver, new IntentFilter("action.answerQuestion"));
	}

	@Override
	public void onClick(View v) {
		// The choice is the tapped view's tag as text, so an untagged view sends "null".
		String choice = String.valueOf(v.getTag());
		KooData app = KooData.getInstance();
		// The main service takes priority. With neither service set nothing is sent, yet the
		// result is still returned and the screen closes.
		if (app.getService() != null) {
			app.getService().ClientInvokeVoteDecide(voteType, choice);
		} else if (app.getLiveVerServer() != null) {
			app.getLiveVerServer().ClientInvokeVoteDecide(voteType, choice);
		}
		setResult(RESULT_OK, new Intent().putExtra("select", choice));
		finish();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(answerReceiver);
		super.onDestroy();
	}
}
