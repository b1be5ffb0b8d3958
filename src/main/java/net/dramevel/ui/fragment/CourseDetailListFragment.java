/*
 * Fragment listing the schedule entries of one product in a RecyclerView. onCreateView reads the
 * product id and title from the arguments, wires the adapter to the shared dataList, and then asks
 * ApiRequests.getSchedule for entries. A good response refills dataList in place and notifies the
 * adapter. newInstance is where the argument keys that the view reads back are written.
 */
package net.dramevel.ui.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.dramevel.R;
import net.dramevel.adapter.CourseDetailListAdapter;
import net.dramevel.bean.ScheduleListBO;

import unnamed.ApiRequests;
import unnamed.ResponseCallback;

/**
 * Schedule tab for one product. The list starts empty and is filled by the getSchedule
 * response.
 */
public class CourseDetailListFragment extends BaseFragment {
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    private CourseDetailListAdapter adapter;
    /**
     * The adapter holds this same list object, so it must only be changed in place with clear and
     * addAll. Assigning a new list would leave the adapter showing the old one.
     */
    private List<ScheduleListBO.DataBean> dataList = new ArrayList<>();
    private String courseTitle = "";
    /**
     * Read from the fragment arguments set by newInstance, so each instance keeps its own.
     */
    private String productId;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_course_detail_tab, container, false);
        ButterKnife.bind(this, rootView);
        productId = getArguments().getString("productId");
        // Read before setupRecyclerView so the adapter receives the title; a missing key gives
        // null.
        courseTitle = getArguments().getString("courseTitle");
        setupRecyclerView();
        // The adapter is set up before the request starts, so it already exists when the response
        // handler notifies it.
        loadSchedule(productId);
        return rootView;
    }

    private void setupRecyclerView(){
        adapter = new CourseDetailListAdapter(getActivity(), dataList,courseTitle);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(adapter);
    }

    private void loadSchedule(String productId){
        Map<String, String> param = new HashMap<>();
        param.put("productId", productId);
        ApiRequests.getSchedule(param, new ResponseCallback(this){
            @Override
            public void onNext(Object o) {
                ScheduleListBO scheduleListBO = (ScheduleListBO) o;
                showSchedule(scheduleListBO);
            }

            @Override
            public void onError(Throwable e) {

            }
            public void showSchedule(ScheduleListBO scheduleListBO) {
                // Only a response with errorCode 0 and at least one entry changes the list. An
                // empty or failed result keeps the earlier entries on screen.
                if(scheduleListBO.getErrorCode() == 0 && scheduleListBO.getData() != null && scheduleListBO.getData().size() !=0){
                    // Skips the update once the fragment has no activity, for example after it was
                    // detached.
                    if(CourseDetailListFragment.this.getActivity() == null)
                        return;
                    dataList.clear();
                    dataList.addAll(scheduleListBO.getData());
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }


    public static CourseDetailListFragment newInstance(String pId, String title) {
        CourseDetailListFragment fragment = new CourseDetailListFragment();
        Bundle args = new Bundle();
        // These key names must match the ones read in onCreateView.
        args.putString("productId", pId);
        args.putString("courseTitle", title);
        fragment.setArguments(args);
        return fragment;
    }
}
