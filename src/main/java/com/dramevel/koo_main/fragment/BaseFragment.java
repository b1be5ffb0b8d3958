/*
 * Base class for fragments that inflates the layout named by getLayoutId, then runs initView,
 * initData and initEvent in that order before returning the view. It also reports hidden, resume,
 * pause and visibility-hint changes to VdsAgent after the superclass has handled them.
 */
package com.dramevel.koo_main.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

@Instrumented
public abstract class BaseFragment extends Fragment {

    private
    View
    mContentView;      // 当前fragment视图

    @Override
    public
    View
    onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super
            .onCreateView(inflater, container, savedInstanceState);
        LayoutInflater activityInflater = getActivity().getLayoutInflater();
        // The view is stored before the init hooks run so that bindViewId works inside them.
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        mContentView = activityInflater.inflate(getLayoutId(), container, false);
        // 初始化View相关
        initView();
        // 初始化数据相关
        initData();
        // 初始化事件相关
        initEvent();
        return mContentView;
    }

    /**
     * 加载fragment子类布局
     *         
     * @return 返回子类布局文件资源Id
     */
    public
    abstract
    int
    getLayoutId();

    /*初始化view*/
    public
    abstract
    void
    initView();

    /*    初始化数据*/
    public
    abstract
    void
    initData();

    /*    初始化监听事件*/
    public
    abstract
    void
    initEvent();

    /**
     * 绑定view的id
     * 
     * @param id id
     * @param <T> view的类型
     * @return view
     */
    public
    <T
     extends
     View>
    T
    bindViewId(int id) {
        // Searches the view built by onCreateView, so calling it earlier throws
        // NullPointerException. The cast is unchecked, so a wrong T fails with ClassCastException
        // at the caller.
        return (T) mContentView.findViewById(id);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        VdsAgent.onFragmentHiddenChanged(this, hidden);
    }

    @Override
    public void onResume() {
        super.onResume();
        VdsAgent.onFragmentResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        VdsAgent.onFragmentPause(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
    }
}
