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

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import net.dramevel.R;
import net.dramevel.adapter.VipCourseDetailListAdapter;
import net.dramevel.bean.VipCourseDetail;

/**
 * Shows courseDetails in a vertical list. The list is kept in the arguments as JSON, so each
 * instance, and one recreated from saved state, shows the list it was made with.
 */
public class VipCourseDetailListFragment extends BaseFragment {
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    private VipCourseDetailListAdapter adapter;
    private ArrayList<VipCourseDetail> courseDetails;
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
        courseDetails = new Gson().fromJson(getArguments().getString("details"), new TypeToken<ArrayList<VipCourseDetail>>() {
        }.getType());
        // A new adapter is built each time the view is created.
        adapter = new VipCourseDetailListAdapter(courseDetails, getActivity());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(adapter);
    }

    public static VipCourseDetailListFragment newInstance(ArrayList<VipCourseDetail> details) {
        VipCourseDetailListFragment fragment = new VipCourseDetailListFragment();
        Bundle args = new Bundle();
        args.putString("details", new Gson().toJson(details));
        fragment.setArguments(args);
        return fragment;
    }
}
