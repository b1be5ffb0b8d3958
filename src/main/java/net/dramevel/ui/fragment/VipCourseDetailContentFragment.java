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
import net.dramevel.adapter.VipCourseDetailContentAdapter;
import net.dramevel.bean.VipCourseDetail;

/**
 * Shows courseDetails in a vertical list. The list is static, so every instance and every
 * recreated view shows the same list.
 */
public class VipCourseDetailContentFragment extends BaseFragment {
    private static ArrayList<VipCourseDetail> courseDetails = new ArrayList<>();
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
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
        // The adapter is kept only by the RecyclerView, not by this fragment.
        VipCourseDetailContentAdapter adapter = new VipCourseDetailContentAdapter(courseDetails, getActivity());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(adapter);
    }

    public static VipCourseDetailContentFragment newInstance(ArrayList<VipCourseDetail> details) {
        courseDetails = details;
        return new VipCourseDetailContentFragment();
    }
}
