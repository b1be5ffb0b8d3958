/*
 * Inflates fragment_product and fills its RecyclerView with a vertical list from
 * ProductRecycleAdapter. The hidden, pause, resume and user-visible-hint lifecycle overrides each
 * call super first and then pass the same event to VdsAgent from the GrowingIO SDK, which is how
 * that SDK is told about fragment visibility.
 */
package com.dramevel.koo_main.fragment.product;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dramevel.koo_main.R;

@Instrumented
public class ProductionFragment extends Fragment {

    private RecyclerView productRecycle;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With a null root, the layout_* attributes on the root of fragment_product are not
        // applied when it is inflated.
        View view = inflater.inflate(R.layout.fragment_product,null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        productRecycle = (RecyclerView) view.findViewById(R.id.productRecycle);
        // Tells RecyclerView that adapter content changes do not change its own size, so it can
        // skip a full relayout on such changes.
        productRecycle.setHasFixedSize(true);
        // Keeps up to two off-screen rows in the view cache. A row reused from this cache is not
        // bound again, while rows from the recycled pool go back through onBindViewHolder.
        productRecycle.setItemViewCacheSize(2);
        ProductRecycleAdapter adapter = new ProductRecycleAdapter(getContext());
        // LinearLayoutManager defaults to a vertical list.
        productRecycle.setLayoutManager(new LinearLayoutManager(getContext()));
        productRecycle.setAdapter(adapter);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        VdsAgent.onFragmentHiddenChanged(this, hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        VdsAgent.onFragmentPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        VdsAgent.onFragmentResume(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
    }

}
