/*
 * Backs a chat ListView with two message lists: every message goes into the full list, and
 * messages whose user type is 1 or 2 also go into a second, filtered list. A flag chooses which
 * list getCount and getItem read, so showMessage changes the visible rows without copying
 * anything. Messages can be added at the head or the tail, and the full list is trimmed once it
 * reaches 3000 entries. Each row reuses a ViewHolder that restores visibility and the bubble
 * background before getView fills in the name, the message text and a role or account icon.
 */
package com.widget.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melmenix.ChatEntity;
import com.gkdemo.gksdk.R;
import com.utils.ImageSpanUtil;
import com.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class ChatViewAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Every message added, in display order, with head inserts placed at index 0.
	 */
	private List<ChatEntity> listAllMsg;
	/**
	 * Subset of the added messages whose user type is 1 or 2, kept in the same relative order as
	 * in listAllMsg.
	 */
	private List<ChatEntity> listTeacherMsg;
	/**
	 * True makes getCount and getItem read listAllMsg, false makes them read listTeacherMsg; it
	 * starts true.
	 */
	private boolean bShowAllMsg;
	LayoutInflater inflater;

	public ChatViewAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		listAllMsg = new ArrayList<ChatEntity>();
		listTeacherMsg = new ArrayList<ChatEntity>();
		bShowAllMsg = true;
	}

	/**
	 * bHeader true inserts at index 0 of both lists and false appends. The filtered list receives
	 * the message only for user types 1 and 2.
	 */
	public void addMessage(final ChatEntity chatEntity,final Boolean bHeader) {
		if (bHeader) {
			listAllMsg.add(0, chatEntity);
			if (chatEntity.getUserType() == 1 || chatEntity.getUserType() == 2) {
				listTeacherMsg.add(0, chatEntity);
			}
		}else{
			listAllMsg.add(listAllMsg.size(), chatEntity);
			if (chatEntity.getUserType() == 1 || chatEntity.getUserType() == 2) {
				listTeacherMsg.add(listTeacherMsg.size(), chatEntity);
			}
		}
		final int MaxLines = 3000;

		// For example, once the full list holds 3000 messages, a head insert removes indices 2500
		// to 2999 (the last 500). A tail insert removes indices 0 to 499, since 3000 / 6 is 500.
		// Either way, 2500 remain.
		if (listAllMsg.size()>= MaxLines) {
			int nStart, nEnd;
			if (bHeader) {
				nStart = listAllMsg.size() - 500;
				nEnd = listAllMsg.size();
			}else{
				nStart = 0;
				nEnd = MaxLines / 6;
			}
			// drop the oldest block of messages at the end opposite to the insertion
			listAllMsg.subList(nStart, nEnd).clear();
		}
		notifyDataSetChanged();
	}

	/**
	 * Changes only which list is exposed; notifying makes the ListView query getCount and getItem
	 * again against the other list.
	 */
	public void showMessage(boolean bAllMsg) {
		bShowAllMsg = bAllMsg;
		notifyDataSetChanged();
	}

	/**
	 * Empties both lists and notifies so that no rows are shown, then drops the Context reference
	 * that getView passes to the span and sizing helpers.
	 */
	public void clearAllMessage() {
		listAllMsg.clear();
		listTeacherMsg.clear();
		notifyDataSetChanged();
		context = null;
	}

	@Override
	public int getCount() {
		return bShowAllMsg ? listAllMsg.size() : listTeacherMsg.size();
	}

	@Override
	public Object getItem(int position) {
		return bShowAllMsg ? listAllMsg.get(position) : listTeacherMsg
				.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Positions double as ids, so ids shift whenever messages are inserted at the head or
		// trimmed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChatEntity chatEntity = (ChatEntity) getItem(position);

		// Any user type other than -1 counts as a com message, which selects the chat_left2 bubble
		// in resetData; -1 selects chat_left1.
		boolean isComMsg = true;
		if (chatEntity.getUserType() != -1) {
			isComMsg = true;
		} else {
			isComMsg = false;
		}
		ViewHolder holder = null;
		// Recycled rows carry their ViewHolder as the tag. New rows are inflated and tagged once,
		// so later binds skip findViewById.
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			convertView = inflater.inflate(R.layout.chat_listview_item_, parent, false);

			holder = new ViewHolder(convertView.findViewById(R.id.leftname),
					convertView.findViewById(R.id.leftmessage), convertView
					.findViewById(R.id.leftIcon));
			convertView.setTag(holder);
		}
		// Must run before the bindings below. It makes all three views visible again, undoing a
		// GONE icon left by an earlier account-type-0 row, and it reapplies the bubble background
		// that a gif message clears.
		View[] objView = holder.resetData(isComMsg);

		TextView txtName = (TextView) objView[0];
		TextView txtMsg = (TextView) objView[1];
		ImageView userIcon = (ImageView) objView[2];

		if (txtMsg != null) {
			txtMsg.setTextColor(Color.rgb(0, 0, 0));
		}
		txtName.setText(chatEntity.getsName());
		txtName.setTextColor(Color.rgb(0, 0, 0));
		String strMsg = chatEntity.getContent();
		// Picture content is checked before gif content, so a message matching both is rendered as
		// a picture span. Only the gif path clears the bubble background.
		if (ImageSpanUtil.isHasPic(strMsg)) {
			txtMsg.setText(ImageSpanUtil.getPicSpannableString(context, strMsg));
		} else if (ImageSpanUtil.isHasGif(strMsg)) {
			txtMsg.setText((CharSequence) ImageSpanUtil.getGifSpannableString(context, strMsg)[0]);
			txtMsg.setBackgroundDrawable(null);
		} else {
			txtMsg.setText(strMsg);
		}

		// Role checks come before account type. Teacher and assistant get a 40 by 20 badge, and
		// system messages get a 55 by 30 badge with the name blanked. Account types 1, 2 and 3
		// pick a VIP badge sized 24 by 19 or 32 by 19, and type 0 hides the icon.
		if (chatEntity.isTeacher()) {
			userIcon.setImageResource(R.drawable.teacherchaticon);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) userIcon.getLayoutParams();
			params.height = UIUtils.dip2px(context, 20);
			params.width = UIUtils.dip2px(context, 40);
			userIcon.setLayoutParams(params);
		} else if (chatEntity.isAsstant()) {
			userIcon.setImageResource(R.drawable.asschaticon);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) userIcon.getLayoutParams();
			params.height = UIUtils.dip2px(context, 20);
			params.width = UIUtils.dip2px(context, 40);
			userIcon.setLayoutParams(params);
		} else if (chatEntity.isSystem()){
			userIcon.setImageResource(R.drawable.sysmsgicon);
			txtName.setText("");
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) userIcon.getLayoutParams();
			params.height = UIUtils.dip2px(context, 30);
			params.width = UIUtils.dip2px(context, 55);
			userIcon.setLayoutParams(params);
		} else if (chatEntity.getUserAccountType() == 0) {
			userIcon.setVisibility(View.GONE);
		} else if (chatEntity.getUserAccountType() == 1) {
			userIcon.setImageResource(R.drawable.vip_icon);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) userIcon.getLayoutParams();
			params.height = UIUtils.dip2px(context, 19);
			params.width = UIUtils.dip2px(context, 24);
			userIcon.setLayoutParams(params);
		} else if (chatEntity.getUserAccountType() == 2) {
			userIcon.setImageResource(R.drawable.svip_icon);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) userIcon.getLayoutParams();
			params.height = UIUtils.dip2px(context, 19);
			params.width = UIUtils.dip2px(context, 32);
			userIcon.setLayoutParams(params);
		} else if (chatEntity.getUserAccountType() == 3) {
			userIcon.setImageResource(R.drawable.svip_icon);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) userIcon.getLayoutParams();
			params.height = UIUtils.dip2px(context, 19);
			params.width = UIUtils.dip2px(context, 32);
			userIcon.setLayoutParams(params);
		}

		return convertView;
	}

	/**
	 * Caches the three row views and reapplies the per-row visual state on each bind.
	 */
	static class ViewHolder {

		private TextView midTime;
		private TextView leftName;
		private TextView leftMsg;
		private ImageView leftTypeIcon;
		private boolean isComMsg = true;

		public ViewHolder(View lName, View lMsg, View leftIcon) {
			this.leftName = (TextView) lName;
			this.leftMsg = (TextView) lMsg;
			this.leftTypeIcon = (ImageView) leftIcon;
			isComMsg = true;
		}

		/**
		 * Returns name, message and icon at indices 0 to 2, the order getView casts them in,
		 * followed by midTime at index 3.
		 */
		public View[] resetData(boolean bCom) {
			View[] viewRt = new View[4];
			this.isComMsg = bCom;

			leftName.setVisibility(View.VISIBLE);
			leftMsg.setVisibility(View.VISIBLE);
			leftTypeIcon.setVisibility(View.VISIBLE);

			viewRt[0] = leftName;
			viewRt[1] = leftMsg;
			viewRt[2] = leftTypeIcon;

			if (isComMsg) {
				leftMsg.setBackgroundResource(R.drawable.chat_left2);
			} else {
				leftMsg.setBackgroundResource(R.drawable.chat_left1);
			}

			viewRt[3] = midTime;
			return viewRt;
		}
	}

}
