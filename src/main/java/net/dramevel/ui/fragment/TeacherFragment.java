/*
 * A fragment that posts the productId from its arguments to the teacher list endpoint once its
 * view exists, and only logs the JSON reply. getInstant must be used to create it, because
 * getTeacherList reads getArguments(), which is null if no arguments were set.
 */
package net.dramevel.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import java.util.HashMap;

import net.dramevel.R;
import net.dramevel.protocol.APIProtocol;
import net.dramevel.utils.Logger;
import net.ixleria.lib.net.JSONInterpret;
import net.ixleria.lib.net.NetworkException;
import net.ixleria.lib.net.NetworkManager;

public class TeacherFragment extends BaseFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Passing false keeps the container's layout params but leaves the view for the fragment
        // manager to attach.
        View view = inflater.inflate(R.layout.fragment_teacher, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getTeacherList();
    }

    /**
     * Stores productId under the "productId" key that getTeacherList reads.
     */
    public static TeacherFragment getInstant(String productId) {
        TeacherFragment teacherFragment = new TeacherFragment();
        Bundle args = new Bundle();
        args.putString("productId", productId);
        teacherFragment.setArguments(args);
        return teacherFragment;
    }

    /**
     * 获取老师列表
     */
    private void getTeacherList() {
        HashMap<String, String> param = new HashMap<>();
        param.put("productId", getArguments().getString("productId"));
        NetworkManager.getInstance(getActivity()).asyncPostRequest(APIProtocol.TEACHER_LIST, param, null, new JSONInterpret() {

            @Override
            public void interpret(String json) {
                Logger.d("getTeacherList interpret json---" + json);
            }

            // This and the remaining callbacks are empty, so errors, a missing network and
            // progress changes show nothing to the user.
            @Override
            public void networkException(NetworkException e) {

            }

            @Override
            public void noNetwork() {
            }

            @Override
            public void launchProgress() {
            }

            @Override
            public void cancelProgress() {
            }

            @Override
            public void sidInvalid() {
            }
        });
    }
}
