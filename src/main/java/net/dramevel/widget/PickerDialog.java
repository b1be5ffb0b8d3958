/*
 * Shows a bottom-anchored dialog whose wheel lists the given items, and on OK reports the chosen
 * item's id, name and position to a listener. The constructor inflates the layout and binds the
 * wheel to the item list. showDialog then wires both buttons, sets the content, styles the window
 * and shows it. Each showDialog call replaces the stored listener.
 */
package net.dramevel.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import java.util.ArrayList;

import net.dramevel.R;
import net.dramevel.adapter.PickerViewAdapter;
import net.dramevel.bean.ItemBean;
import net.dramevel.utils.PickerDialogListener;
import net.dramevel.widget.wheelview.WheelView;

public class PickerDialog extends Dialog {
	private Context mContext;
	private ArrayList<ItemBean> mDatas;
	private View mContentView;
	WheelView mWheelView;
	PickerDialogListener mPickerDialogListener;
	private Button mBtnOk,mBtnCancel;
	private Window window = null;
	public PickerDialog(Context context, int theme , ArrayList<ItemBean> mDatas) {
		super(context, theme);
		this.mContext = context;
		mContentView = getLayoutInflater().inflate(R.layout.dialog_degree_picker_view, null);
		this.mDatas = mDatas;
		mWheelView = (WheelView) mContentView.findViewById(R.id.firstWheelView);
		mWheelView.setViewAdapter(new PickerViewAdapter<ItemBean>(mContext, (ArrayList) this.mDatas));
		mBtnOk = (Button) mContentView.findViewById(R.id.btnOk);
		mBtnCancel = (Button) mContentView.findViewById(R.id.btnCancel);
		// Five rows are visible at once, and the first item is selected until showDialog picks
		// another.
		mWheelView.setVisibleItems(5);
		mWheelView.setCurrentItem(0);
	}
	/**
	 * Pins the dialog to the bottom edge at full screen width, with its height wrapping the wheel
	 * and buttons.
	 */
	private void windowDeploy() {
		window = getWindow(); // 得到对话框
		window.setWindowAnimations(R.style.PickDialogAnimation); // 设置窗口弹出动画
		window.setBackgroundDrawableResource(R.color.white); // 设置对话框背景为白色
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		wl.y = 0;
		wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
		wl.width = WindowManager.LayoutParams.MATCH_PARENT;
		wl.gravity = Gravity.BOTTOM;
		window.setAttributes(wl);
	}
	public ArrayList<ItemBean> getItemBeanList() {
		return this.mDatas;
	}

	public WheelView getWheelView(){
		return mWheelView;
	}
	/**
	 * The listener may be null. In that case OK only dismisses the dialog.
	 */
	public void showDialog(PickerDialogListener listener,int index) {
		this.mPickerDialogListener = listener;
		mWheelView.setCurrentItem(index);
		mBtnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PickerDialog.this.dismiss();
				if(mPickerDialogListener != null){
					// The wheel still holds its position after dismiss. So if the wheel rests on
					// index 2, the listener gets the id and name of getItemBeanList().get(2), plus
					// 2.
					mPickerDialogListener.onClickOk(getItemBeanList().get(mWheelView.getCurrentItem()).getId(), getItemBeanList().get(mWheelView.getCurrentItem()).getName(), mWheelView.getCurrentItem());
				}
			}
		});
		mBtnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PickerDialog.this.dismiss();
			}
		});
		setContentView(mContentView);
		// Window attributes are applied before show(), so the dialog first appears already at the
		// bottom with its animation.
		windowDeploy();
		setCanceledOnTouchOutside(true);
		show();
	}

}
