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

import net.dramevel.R;
import net.dramevel.adapter.VipCourseDetailListAdapter;
import net.dramevel.bean.VipCourseDetail;

/**
 * Shows the static courseDetails in a vertical list. It is the same list object for every instance
 * of this class.
 */
public class VipCourseDetailListFragment extends BaseFragment {
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    private VipCourseDetailListAdapter adapter;
    private static ArrayList<VipCourseDetail> courseDetails = new ArrayList<>();
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_course_detail_tab, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A new adapter is built each time the view is created, over the same shared list.
        adapter = new VipCourseDetailListAdapter(courseDetails, getActivity());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(adapter);
    }

    public static VipCourseDetailListFragment newInstance(ArrayList<VipCourseDetail> details) {
        courseDetails = details;
        return new VipCourseDetailListFragment();
    }
}
