/*
 * Shows a paged history of live sessions in an expandable list, where each group is a history
 * entry and its children are that product's detail sessions. getLiveList posts a page request, and
 * its network callbacks forward results as messages to HistoryLiveHandler, which changes views and
 * the shared lists on the thread that owns its looper. Each new page triggers one detail request
 * per product, and the adapter is rebuilt only when detail lists have come back for every group. A
 * child click fetches play parameters and opens one of two playback screens. A session-invalid
 * result clears stored user info and opens the login screen.
 */
package net.dramevel.ui.fragment;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belroria.EplayerPluginLibary.util.ActivityUtil;
import com.belroria.source.entity.EPlayerData;
import com.belroria.source.entity.EPlayerLoginType;
import com.belroria.source.entity.EPlayerPlayModelType;
import com.widget.Interface.RoomParams;
import com.widget.Interface.RoomUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.dramevel.R;
import net.dramevel.adapter.HistoryLiveAdapter;
import net.dramevel.bean.HistoryIntro;
import net.dramevel.bean.PlayParams;
import net.dramevel.bean.Response;
import net.dramevel.bean.TodayLiveInfo;
import net.dramevel.db.PreferencesCommons;
import net.dramevel.nets.callback.CallbackException;
import net.dramevel.prefs.UserPrefs;
import net.dramevel.ui.activity.LoginActivity;
import net.dramevel.utils.JsonUtil;
import net.dramevel.widget.ReFreshExpandableListView;
import net.dramevel.widget.ToastFactory;
import net.ixleria.lib.net.JSONInterpret;
import net.ixleria.lib.net.NetworkException;
import net.ixleria.lib.net.NetworkManager;
import net.ixleria.lib.net.Utils.LogUtil;

import roboguice.inject.InjectView;

/**
 * Serves as the click listener for the buttons inside the loading-failed layout.
 */
public class FragmentHistoryTest extends FragmentBase implements
		View.OnClickListener {

	/**
	 * Message ids for HistoryLiveHandler; the handler also uses the bare ids 16 and 17 (show or
	 * hide the loading layout), 18 (toast msg.obj) and 19 (session expired).
	 */
	private static final int MSG_ID_GET_HISTORY_LIST = 0;
	private static final int MSG_ID_GET_HISTORY_FAIL = 1;
	private static final int MSG_ID_GET_HISTORY_DETAIL = 2;
	private static final int MSG_ID_LOADING_NO_DATA = 3;
	private static final int MSG_ID_INIT_REPLAY = 4;
	private static final int MSG_ID_GET_MORE_SUCCESS = 5;

	@InjectView(R.id.list_history_live)
	ReFreshExpandableListView mList_history_live;
	@InjectView(R.id.layout_loading)
	LinearLayout mLayoutLoading;
	@InjectView(R.id.layout_empty)
	LinearLayout mLayoutEmpty;
	@InjectView(R.id.layout_loading_failed)
	LinearLayout mLayoutLoadingFailed;
	private Button mBtnRefresh;
	private Button mBtnCHeckNetwork;
	private ImageView mImage_load_more;
	private ProgressBar mProgress_load_more;
	private TextView mText_load_more;
	

	private HistoryLiveAdapter mAdapter;

	/**
	 * Group entries shown by the list; the first page replaces them and each load-more page
	 * appends to them.
	 */
	private ArrayList<HistoryIntro> mArray_history_list = new ArrayList<HistoryIntro>();
	/**
	 * Detail lists in the order their responses arrived, which need not match the group order.
	 */
	private ArrayList<ArrayList<TodayLiveInfo>> mArray_history_detail = new ArrayList<ArrayList<TodayLiveInfo>>();
	/**
	 * Product id for each entry of mArray_history_detail at the same index, used to match detail
	 * lists back to groups.
	 */
	private ArrayList<Integer> mArray_detail_ids = new ArrayList<Integer>();

	/**
	 * Zero-based page index sent as page_num; the footer click increments it before requesting, a
	 * failed load-more decrements it, and a pull refresh resets it to 0.
	 */
	private int mCurrentPageNum = 0;
	//每页记录数
	private final int PAGE_SIZE = 20;
	/**
	 * Set when a new first page arrives so that the next detail response clears the old details
	 * before appending, instead of clearing them right away.
	 */
	private boolean clearDetailFlag = false;
	private HistoryLiveHandler mHandler = new HistoryLiveHandler(this);
	/**
	 * Holds one false entry per history item; it is cleared and refilled through setFlag each time
	 * the group list changes.
	 */
	private ArrayList<Object> mArray_flag = new ArrayList<Object>();
	/**
	 * Set by a pull refresh and cleared by the first fail, no-data or detail message, which also
	 * ends the pull animation.
	 */
	private boolean isRefresh = false;

	/**
	 * Appends one false per entry without clearing; callers clear mArray_flag first so its size
	 * equals the list size.
	 */
	private void setFlag(ArrayList<HistoryIntro> list) {
		for (int i = 0; i < list.size(); i++) {
			mArray_flag.add(false);
		}
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public View onCreateView(final LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View rootView_history = inflater.inflate(
				R.layout.fragment_history_test, null);
		return rootView_history;
	}

	/**
	 * Starts the first-page load (neither load-more nor pull), then wires the failed-layout
	 * buttons, the load-more footer, child clicks and pull-to-refresh.
	 */
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		getLiveList(false,false);
		mBtnRefresh = (Button) mLayoutLoadingFailed
				.findViewById(R.id.btn_refresh);
		mBtnCHeckNetwork = (Button) mLayoutLoadingFailed
				.findViewById(R.id.btn_check_network);
		mBtnRefresh.setOnClickListener(this);
		mBtnCHeckNetwork.setOnClickListener(this);

		mText_load_more = (TextView) mList_history_live.footer
				.findViewById(R.id.text_load_more);
		mImage_load_more = (ImageView) mList_history_live.footer
				.findViewById(R.id.image_load_more);
		mProgress_load_more = (ProgressBar) mList_history_live
				.findViewById(R.id.load_progress_bar);
		// Advances the page before requesting so that the request asks for the next page, and
		// swaps the footer arrow for a spinner and a loading text.
		mList_history_live.footer.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mCurrentPageNum++;
				getLiveList(true, false);
				mImage_load_more.setVisibility(View.GONE);
				mProgress_load_more.setVisibility(View.VISIBLE);
				mText_load_more.setText(getString(R.string.xlistview_header_hint_loading));
			}
		});

		// Reads the id and consumer type of the tapped child from the adapter and requests its
		// play parameters; returning true marks the click as consumed.
		mList_history_live.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, final int childPosition, long id) {
				LogUtil.d(TAG, "testBug groupPosition---" + groupPosition + "   childPosition---" + childPosition);
				final String kooId = mAdapter.getKooId(groupPosition,childPosition);
				final int consumerType = mAdapter.getConsumerType(groupPosition,childPosition);
				queryApplivePlayParams(consumerType,kooId);
				return true;
			}
		});
		// A pull refresh resets to page 0 and marks isRefresh, and because isLoadMore is false the
		// result replaces the list.
		mList_history_live.setInterface(new ReFreshExpandableListView.IReflashListener() {
			@Override
			public void onReflash() {
				getLiveList(false,true);
			}
		});
	}

	
	public static FragmentHistoryTest getInstance(){
		FragmentHistoryTest fragmentHistoryLive = new FragmentHistoryTest();
		return fragmentHistoryLive;
	}
	/**
	 * Requests the detail list for one product. Results arrive as
	 * MSG_ID_GET_HISTORY_DETAIL with the product id in arg1.
	 */
	private void getHistoryDetail(final int id) {
		// A non-zero response code still posts an empty list, so the count of detail lists can
		// reach the group count; a network failure posts a fail message and adds nothing.
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("sid", mPrefs.getSid());
		paramMap.put("productId", String.valueOf(id));
		NetworkManager.getInstance(getActivity()).asyncPostRequest(
				"https://www.service.example/cool/historyKLiveDetail/list", paramMap, null,
				new JSONInterpret() {
					@Override
					public void launchProgress() {

					}

					@Override
					public void interpret(String json) {
						LogUtil.d(TAG, "getHistoryDetail interpret json---"
								+ json);
						Response res = JsonUtil.getResponseBean(json);
						if (res.getCode() == 0) {
							ArrayList<TodayLiveInfo> historyLiveInfo = TodayLiveInfo.fromJsonToArray(json);
							mHandler.obtainMessage(MSG_ID_GET_HISTORY_DETAIL, id, 0,
									historyLiveInfo).sendToTarget();
						} else {
							mHandler.obtainMessage(MSG_ID_GET_HISTORY_DETAIL, id, 0,
									new ArrayList<TodayLiveInfo>()).sendToTarget();
						}
					}

					@Override
					public void cancelProgress() {

					}

					@Override
					public void networkException(NetworkException e) {
						mHandler.obtainMessage(MSG_ID_GET_HISTORY_FAIL,
								getString(R.string.code_network_exception))
								.sendToTarget();

					}

					@Override
					public void noNetwork() {
						mHandler.obtainMessage(MSG_ID_GET_HISTORY_FAIL,
								getString(R.string.code_no_network))
								.sendToTarget();
					}

					@Override
					public void sidInvalid() {

					}
				});
	}

	/**
	 * Requests one page of PAGE_SIZE history entries; isLoadMore selects whether the result
	 * appends (MSG_ID_GET_MORE_SUCCESS) or replaces the list, and isPull resets paging first.
	 */
	public void getLiveList(final boolean isLoadMore,boolean isPull) {
		if (isPull) {
			mCurrentPageNum = 0;
			isRefresh = true;
		}
		Map<String, String> params = new HashMap<String, String>();
		// The request needs the session id, so prefs are created here if they are not already set;
		// the detail and play-param requests run only after a list has loaded.
		if (mPrefs == null) {
			mPrefs = UserPrefs.getInstance(getActivity());
		}
		params.put("sid", mPrefs.getSid());
		params.put("page_num", String.valueOf(mCurrentPageNum));
		params.put("page_size", String.valueOf(PAGE_SIZE));
		NetworkManager.getInstance(getActivity()).asyncPostRequest(
				"https://www.service.example/cool/historyKLive/list", params, null,
				new JSONInterpret() {
					@Override
					public void launchProgress() {
						// Only first-page and refresh loads toggle the full-screen loading layout
						// through ids 16 and 17; load-more shows the footer spinner instead.
						if (!isLoadMore) {
							mHandler.sendEmptyMessage(16);
						}
						LogUtil.d(TAG, "getLiveList launchProgress---");

					}

					@Override
					public void interpret(String json) {
						LogUtil.d(TAG, "getHistoryLive interpret json---"
								+ json);
						Response res = JsonUtil.getResponseBean(json);
						// A non-zero code posts nothing, so the current list is left as it was.
						if (res.getCode() == 0) {
							ArrayList<HistoryIntro> arrayList = HistoryIntro
									.fromJsonToArray(json);
							LogUtil.d(TAG, "arrayList history list size---"
									+ arrayList.size());

							if (!isLoadMore) {
								// An empty first page shows the empty layout rather than clearing
								// the list.
								if(arrayList.size() == 0)
								{
									mHandler.sendEmptyMessage(MSG_ID_LOADING_NO_DATA);
								}
								else
								{
									mHandler.obtainMessage(
											MSG_ID_GET_HISTORY_LIST, arrayList)
											.sendToTarget();
								}

							} else {

								mHandler.obtainMessage(MSG_ID_GET_MORE_SUCCESS,
										arrayList).sendToTarget();
							}
						}
					}

					@Override
					public void cancelProgress() {
						if (!isLoadMore) {
							mHandler.sendEmptyMessage(17);
						}
						LogUtil.d(TAG, "queryMyFav cancelProgress!!!");
					}

					@Override
					public void networkException(NetworkException e) {
						// Undoes the increment made by the footer click, so the next tap asks for
						// the same page again.
						if (isLoadMore) {
							mCurrentPageNum--;
						}
						mHandler.obtainMessage(MSG_ID_GET_HISTORY_FAIL,
								getString(R.string.code_network_exception))
								.sendToTarget();
					}

					@Override
					public void noNetwork() {
						if (isLoadMore) {
							mCurrentPageNum--;
						}
						mHandler.obtainMessage(MSG_ID_GET_HISTORY_FAIL,
								getString(R.string.code_no_network))
								.sendToTarget();
					}

					@Override
					public void sidInvalid() {
						// Id 19 shows the expired-session toast, clears user info and opens the
						// login screen.
						mHandler.sendEmptyMessage(19);
					}

				});
	}
	
	/**
	 * Requests the play parameters for one session, sending the session id, the consumer type as
	 * type, the given id and a fixed user_type of "1"; results go to MSG_ID_INIT_REPLAY, 19 or the
	 * toast id 18.
	 */
	public void queryApplivePlayParams(int consumerType, final String kooId) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("sid", mPrefs.getSid());
		params.put("type", String.valueOf(consumerType));
		params.put("id", kooId);
		params.put("user_type", "1");
		LogUtil.d(TAG, "------------------id : " + kooId
				+ "------------type : "
				+ consumerType);
		NetworkManager.getInstance(getActivity()).asyncPostRequest(
				"https://www.service.example/cool/queryAppParams", params, null,
				new JSONInterpret() {

					@Override
					public void launchProgress() {
						LogUtil.d(TAG,
								"queryApplivePlayParams launchProgress!!!");
					}

					@Override
					public void interpret(String json) {
						LogUtil.d(TAG, "queryApplivePlayParams interpret!!! json : " + json);
						Response res = JsonUtil.getResponseBean(json);
						// Success posts the parsed parameters; the session-invalid code goes to id
						// 19, and any other code shows a fixed message through id 18.
						if (res.getCode() == 0) {
							PlayParams params = PlayParams.fromJsonByObj(json);
							mHandler.obtainMessage(MSG_ID_INIT_REPLAY, params).sendToTarget();
							
						} else if (res.getCode() == CallbackException.RESP_CODE_SID_INVALID) {
							mHandler.sendEmptyMessage(19);
						} else {
							mHandler.obtainMessage(18, "\ufffd\ufffd\u02bc\ufffd\ufffd\u05b1\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u02a7\ufffd\ufffd").sendToTarget();
						}
					}

					@Override
					public void cancelProgress() {
						LogUtil.d(TAG,
								"queryApplivePlayParams cancelProgress!!!");
					}

					@Override
					public void sidInvalid() {
						mHandler.sendEmptyMessage(19);
					}

					@Override
					public void networkException(NetworkException e) {
						e.printStackTrace();
						mHandler.obtainMessage(18,
								getString(R.string.code_network_exception))
								.sendToTarget();
					}

					@Override
					public void noNetwork() {
						mHandler.obtainMessage(18,
								getString(R.string.code_no_network))
								.sendToTarget();
					}
				});
	}


	/**
	 * A static nested class holds no implicit reference to the fragment, so queued messages do not
	 * keep a destroyed fragment in memory.
	 */
	public static class HistoryLiveHandler extends Handler {
		
		/**
		 * handleMessage reads frg from the weak reference on each message and ignores the
		 * message once the fragment is gone or detached.
		 */
		private WeakReference<FragmentHistoryTest> ref;
		
		public HistoryLiveHandler(FragmentHistoryTest historyLive) {
			ref = new WeakReference<FragmentHistoryTest>(historyLive);
		}
		@Override
		public void handleMessage(Message msg) {
			FragmentHistoryTest frg = ref.get();
			// Once the fragment is detached, getActivity and the views may no longer be usable, so
			// late network results are dropped.
			if (frg == null || !frg.isAdded()) {
				return;
			}
			switch (msg.what) {
			// Shows the failed layout and ends any pull animation; the list contents stay as they
			// were.
			case MSG_ID_GET_HISTORY_FAIL:
				frg.mLayoutLoadingFailed.setVisibility(View.VISIBLE);
				frg.mLayoutEmpty.setVisibility(View.GONE);
				if (frg.isRefresh) {
					frg.mList_history_live.reflashComplete();
					frg.isRefresh = false;
				}
				break;
			case 18:
				ToastFactory.showToast(frg.getActivity(), (String) msg.obj);
				break;
			// The footer stays only when a full page came back: with 20 entries it is removed and
			// added again so that at most one is attached, and with 13 it is removed.
			case MSG_ID_GET_HISTORY_LIST:
					ArrayList<HistoryIntro> array = (ArrayList<HistoryIntro>) msg.obj;
					for (int i = 0; i < array.size(); i++) {
			LogUtil.d("history list array---", array.get(i).toString());
					}
					if (array.size() < frg.PAGE_SIZE) {
						frg.mList_history_live.removeFooterView(frg.mList_history_live.footer);
					} else {
						frg.mList_history_live.removeFooterView(frg.mList_history_live.footer);
						frg.mList_history_live.addFooterView(frg.mList_history_live.footer);
					}
				// Replaces the groups, resets the flags and arms clearDetailFlag, then requests
				// the details for every product on the page.
				frg.mArray_history_list.clear();
				 frg.mArray_history_list.addAll(array);
				frg.mArray_flag.clear();
				frg.setFlag(frg.mArray_history_list);
			LogUtil.d("","mArray_history_list---"+frg.mArray_history_list.size());
				frg.clearDetailFlag = true;
			for (int i = 0; i < array.size(); i++) {
			LogUtil.d("history array list productId --- ",array.get(i).getProductId()+"");
				frg.getHistoryDetail(array.get(i).getProductId());
					try {
									Thread.sleep(200);
								} catch (InterruptedException e) {
											e.printStackTrace();
									}
							}
					break;
			// Each detail response hides the loading and empty layouts and calls requestSuccess on
			// the parent, so the cast requires the parent fragment to be a FragmentMyLive.
			case MSG_ID_GET_HISTORY_DETAIL:
				frg.mLayoutEmpty.setVisibility(View.GONE);
				frg.mLayoutLoading.setVisibility(View.GONE);
				((FragmentMyLive)frg.getParentFragment()).requestSuccess(0);
				
				ArrayList<TodayLiveInfo> arrayList = (ArrayList<TodayLiveInfo>) msg.obj;
				for (int i = 0; i < arrayList.size(); i++) {
		LogUtil.d("history history arrayList---",arrayList.get(i).toString());
	}
				// The first detail response after a new first page drops the detail lists of the
				// previous page, so stale details never count toward the new total.
				if(frg.clearDetailFlag)
				{
					frg.mArray_history_detail.clear();
					frg.mArray_detail_ids.clear();
					frg.clearDetailFlag = false;
				}
				 frg.mArray_history_detail.add(arrayList);
				frg.mArray_detail_ids.add(msg.arg1);
				if(frg.isRefresh)
				{
					frg.mList_history_live.reflashComplete();
					frg.isRefresh = false;
				}
				
				// The adapter is rebuilt only once every product in mArray_history_list has a
				// detail list. With 20 products, nineteen detail responses only accumulate, and
				// the twentieth builds the adapter. Detail lists are appended in the order
				// responses arrive and are matched to groups by product id.
				if (frg.mArray_history_detail.size() == frg.mArray_history_list.size()) {
					frg.mList_history_live.setGroupIndicator(null);
					ArrayList<HistoryIntro> array_history_list = new ArrayList<HistoryIntro>();
					ArrayList<ArrayList<TodayLiveInfo>> array_history_detail = new ArrayList<ArrayList<TodayLiveInfo>>();
					array_history_list.clear();
					array_history_detail.clear();
					array_history_list.addAll(frg.mArray_history_list);
					for (HistoryIntro intro : array_history_list) {
						// A group whose product id got no detail response (index -1) gets an empty
						// child list, so the group and child lists keep the same size.
						int idx = frg.mArray_detail_ids.indexOf(intro.getProductId());
						array_history_detail.add(idx >= 0 ? frg.mArray_history_detail.get(idx) : new ArrayList<TodayLiveInfo>());
					}
					frg.mAdapter = new HistoryLiveAdapter(frg.getActivity(),
							array_history_list, array_history_detail);
					frg.mList_history_live.setAdapter(frg.mAdapter);
					for (int i = 0; i < array_history_detail.size(); i++) {
						for (int j = 0; j < array_history_detail.get(i).size(); j++) {
							LogUtil.d("history detail array---"
									,array_history_detail.get(i).get(j).toString());
						}
					}
				}
				break;
			// Shows the empty layout, hides the failed one and ends any pull animation.
			case MSG_ID_LOADING_NO_DATA:
				frg.mLayoutEmpty.setVisibility(View.VISIBLE);
				frg.mLayoutLoadingFailed.setVisibility(View.GONE);
				if (frg.isRefresh) {
					frg.mList_history_live.reflashComplete();
					frg.isRefresh = false;
				}
				break;
			case 16:
				frg.mLayoutLoading.setVisibility(View.VISIBLE);
				break;
			case 17:
				frg.mLayoutLoading.setVisibility(View.GONE);
				break;
			// The footer comes back only if exactly 20 entries arrived; 0 entries show a
			// no-more-content toast, and 1 to 19 leave it off.
			case MSG_ID_GET_MORE_SUCCESS:
				frg.mList_history_live.removeFooterView(frg.mList_history_live.footer);
				ArrayList<HistoryIntro> array_more = (ArrayList<HistoryIntro>) msg.obj;
				if (array_more.size() == 0) {
					ToastFactory.showToast(frg.getActivity(), frg.getString(R.string.there_is_no_more_content));
				} else if (array_more.size() == 20) {
					frg.mList_history_live.addFooterView(frg.mList_history_live.footer);
					frg.mImage_load_more.setVisibility(View.VISIBLE);
					frg.mProgress_load_more.setVisibility(View.GONE);
					frg.mText_load_more.setText(frg.getString(R.string.xlistview_footer_hint_normal));
				}

				// clearDetailFlag is not set here, so the new details append to the existing ones;
				// with 20 old and 7 new groups, the adapter is rebuilt when the 27th detail list
				// is stored.
				frg.mArray_history_list.addAll(array_more);
				frg.mArray_flag.clear();
				frg.setFlag(frg.mArray_history_list);
				LogUtil.d("","mArray_history_list---"+frg.mArray_history_list.size());
				for (int i = 0; i < array_more.size(); i++) {
					frg.getHistoryDetail(array_more.get(i).getProductId());
				}
				break;
			case 19:
				// sid过期清除本地用户数据，跳转到登录界面
				ToastFactory.showToast(frg.getActivity(), frg.getResources().getString(R.string.code_9708));
				PreferencesCommons preferencesCommons = PreferencesCommons
						.getInstance(frg.getActivity());
				preferencesCommons.cleanUserInfo();
				Intent i = new Intent(frg.getActivity(),LoginActivity.class);
				i.putExtra("reLogin", "reLogin");
				frg.startActivity(i);
				break;
			case MSG_ID_INIT_REPLAY:
				LogUtil.d(frg.TAG, "init replay!!!");
				PlayParams param = (PlayParams) msg.obj;
				// Provider type 5 starts playback through the player library with forwarded
				// authorization, and type 3 through RoomUtils; any other type opens nothing.
				if (param.getproviderType() == 5) {
					EPlayerData data = new EPlayerData();
					data.liveClassroomId = param.getProviderId();
					data.customer = param.getCustomer();
					data.playModel = EPlayerPlayModelType.EPlayerPlayModelTypePlayback;
					data.loginType = EPlayerLoginType.EPlayerLoginTypeAuthForward;
					data.validateStr = param.getP();
					data.playbackid = null;
					ActivityUtil.initPlayer(frg.getActivity(), data);
				} else if (param.getproviderType() == 3) {
					RoomParams params = new RoomParams();
					params.classId = param.getProviderId();
					params.p = param.getP();
					RoomUtils.startPlayBackClass(frg.getActivity(), params);
				}
			  break;
			}
		}

	}

	/**
	 * Only the check-network id has a case in the switch.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId())
		{
		case R.id.btn_check_network:
			Intent intent;
			// Builds above API level 10 use the wireless-settings action, while older ones target
			// the settings component by its explicit class name with a VIEW action.
			if(Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1)
			{
				intent = new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS);
			} 
			else 
			{
				intent = new Intent();
				ComponentName component = new ComponentName("com.android.settings","com.android.settings.WirelessSettings");
				intent.setComponent(component);
				intent.setAction("android.intent.action.VIEW");
			}
			getActivity().startActivity(intent);
		}
		
	}

}
