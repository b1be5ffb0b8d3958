/*
 * Shows a grid calendar of live-broadcast days and, under it, the previews for the selected day.
 * onCreateView registers a receiver, wires grid taps and starts the calendar request, and the
 * first successful calendar load also loads the first day's previews. A "live_fore_calendar"
 * broadcast clears firstLoad and reloads only the calendar, while tapping a day marks it selected
 * and loads that day's previews. fullEmptyview shows the calendar's loading and error states,
 * emptyView does the same for the preview list, and a shared loginPrompted flag limits the
 * re-login dialog to one showing across both requests.
 */
package net.dramevel.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.HashMap;
import java.util.Map;

import net.dramevel.R;
import net.dramevel.adapter.CalendarAdapter;
import net.dramevel.adapter.LiveForeAdapter;
import net.dramevel.bean.LiveCalendarBO;
import net.dramevel.bean.LivePreviewBO;
import net.dramevel.nets.callback.CallbackException;
import net.dramevel.ui.activity.MainActivity;
import net.dramevel.widget.EmptyView;
import net.dramevel.receiver.InternalReceivers;

import unnamed.ResponseCallback;
import unnamed.AppPreferences;
import unnamed.ApiRequests;
import unnamed.DebugLog;

public class LiveForeFragment extends BaseFragment{
    @BindView(R.id.gridView)
    GridView mGridView;
    @BindView(R.id.listView)
    ListView mListView;
    @BindView(R.id.empty_view)
    EmptyView emptyView;
    @BindView(R.id.full_emptyview)
    EmptyView fullEmptyview;
    private CalendarAdapter calendarAdapter;
    private LiveForeAdapter liveAdapter;
    private CalendarReceiver calendarReceiver;
    /**
     * Starts true and is set false only by the broadcast receiver; once it is false, calendar
     * reloads no longer trigger a preview load.
     */
    private boolean firstLoad = true;

    class CalendarReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            VdsAgent.onBroadcastReceiver(this, context, intent);
            DebugLog.debug("CalendarReceiver---true");
            // Cleared before reloading so that the refreshed calendar does not also reload the
            // first day's previews.
            firstLoad = false;
            loadCalendar();
        }
    }

    public static LiveForeFragment newInstance() {
        LiveForeFragment fragment = new LiveForeFragment();
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_foreshow, null);
        ButterKnife.bind(this, view);

        registerCalendarReceiver();
        setupGridListener();
        initCalendar();
        return view;
    }

    private void setupGridListener() {
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                // Marks the tapped day selected, redraws the grid to show it, then requests that
                // day's previews by its date.
                LiveCalendarBO.DataBean.DetailDtoListBean bean = calendarAdapter.getDayItem(position);
                calendarAdapter.setSelectedPosition(position);
                calendarAdapter.notifyDataSetChanged();
                loadPreview(bean.getCurrentDate());
            }
        });
    }

    private void initCalendar() {
        // The overlay is shown before the first request, and loadCalendar then puts it into its
        // loading state.
        fullEmptyview.setVisibility(View.VISIBLE);
        loadCalendar();
    }

    private void registerCalendarReceiver() {
        calendarReceiver = new CalendarReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("live_fore_calendar");
        // Listens for the "live_fore_calendar" action; onDestroy unregisters the receiver.
        InternalReceivers.register(getActivity(), calendarReceiver, intentFilter);
    }

    /**
     * Shared by the calendar and preview callbacks so that an invalid session prompts a re-login
     * once per fragment instance.
     */
    private boolean loginPrompted = false;

    private void loadCalendar() {
        fullEmptyview.showLoading("加载中...");

        Map<String, String> params = new HashMap<>();
        params.put("userId", AppPreferences.getUserId());
        ApiRequests.getLiveCalendar(params, new ResponseCallback(this) {

            @Override
            public void onNext(Object o) {
                handleCalendar((LiveCalendarBO) o);
            }

            private void handleCalendar(LiveCalendarBO data) {
                // The response can arrive after the fragment has left its activity or lost its
                // views, and in that case it is ignored.
                if (getActivity() == null || fullEmptyview == null) {
                    return;
                }

                // The overlay is hidden before the code is checked, and the error branch brings it
                // back with a message.
                fullEmptyview.setVisibility(View.GONE);
                if (data.getErrorCode() == 0) {
                    // A calendar with no days leaves the grid as it was and loads no previews.
                    if (data != null && data.getData() != null && data.getData().getDetailDtoList().size() != 0) {
                        // The adapter is created on the first result and reused afterwards through
                        // setData.
                        if (calendarAdapter == null) {
                            calendarAdapter = new CalendarAdapter(getActivity(), data.getData().getDetailDtoList(), R.layout.item_calendar);
                            mGridView.setAdapter(calendarAdapter);
                        } else {
                            calendarAdapter.setData(data.getData().getDetailDtoList());
                        }
                        if (firstLoad) {
                            // On first load the first day in the list, at index 0, is the one
                            // whose previews are loaded.
                            loadPreview(data.getData().getDetailDtoList().get(0).getCurrentDate());
                        }
                    }
                } else if (data.getErrorCode() == CallbackException.RESP_CODE_SID_INVALID) {
                    if (!loginPrompted) {
                        ((MainActivity) getActivity()).showReLoginDialog();
                        loginPrompted = true; // 报告过一次之后，不再报告
                    }
                } else {
                    fullEmptyview.showEmpty(R.drawable.icon_empty, "数据异常请稍后重试");
                }

            }

            @Override
            public void onError(Throwable e) {
                if (getActivity() == null || fullEmptyview == null) {
                    return;
                }
                // The retry action repeats the whole calendar request.
                fullEmptyview.showError(R.drawable.icon_loading_fail,"从前有座山，山里没信号...", "点击刷新", new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        loadCalendar();
                    }
                });
            }
        });
    }

    /**
     * The date is final so the retry handler can reload the same day.
     */
    private void loadPreview(final String date) {
        emptyView.showLoading("加载中...");
        Map<String, String> params = new HashMap<>();
        params.put("userId", AppPreferences.getUserId());
        // The request carries both the userId and the day's date.
        params.put("date", date);
        ApiRequests.getLivePreviews(params, new ResponseCallback(this) {
            @Override
            public void onNext(Object o) {
                handlePreviews((LivePreviewBO)o);
            }

            private void handlePreviews(LivePreviewBO data) {
                if (getActivity() == null || emptyView == null) {
                    return;
                }
                emptyView.setVisibility(View.GONE);
                if (data.getErrorCode() == 0) {
                    if (data != null && data.getData() != null) {
                        // An empty day shows the no-live message and still pushes the empty list
                        // to an existing adapter, so the previous day's rows disappear.
                        if (data.getData().size() == 0) {
                            emptyView.showEmpty(R.drawable.icon_empty,"暂时没有直播");
                            if (liveAdapter != null) {
                                liveAdapter.setData(data.getData());
                            }
                        } else {
                            // The adapter is created for the first non-empty result and reused
                            // afterwards.
                            if (liveAdapter == null) {
                                liveAdapter = new LiveForeAdapter(getActivity(), data.getData(), R.layout.item_live_fore);
                                mListView.setAdapter(liveAdapter);
                            } else {
                                liveAdapter.setData(data.getData());
                            }
                        }


                    }
                } else if (data.getErrorCode() == CallbackException.RESP_CODE_SID_INVALID) {
                    // Uses the same once-only re-login prompt as the calendar request, through the
                    // shared flag.
                    if (!loginPrompted) {
                        ((MainActivity) getActivity()).showReLoginDialog();
                        loginPrompted = true; // 报告过一次之后，不再报告
                    }
                } else {
                    emptyView.showEmpty(R.drawable.icon_empty,"数据异常请稍后重试");
                }

            }

            @Override
            public void onError(Throwable e) {
                if (getActivity() == null || emptyView == null) {
                    return;
                }
                // Retry reloads the previews for the same date.
                emptyView.showError(R.drawable.icon_loading_fail,"从前有座山，山里没信号...", "点击刷新", new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        loadPreview(date);
                    }
                });
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in onCreateView.
        if (calendarReceiver != null) {
            getActivity().unregisterReceiver(calendarReceiver);
        }
    }
}
