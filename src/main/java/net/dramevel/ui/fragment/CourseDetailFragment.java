/*
 * Shows a web page inside a one-item list. The URL and title come from the fragment arguments, and
 * a private adapter renders the only row with a WebViewHolder that loads the URL each time the row
 * is bound.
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

import net.dramevel.R;
import net.dramevel.adapter.WebViewHolder;

public class CourseDetailFragment extends BaseFragment {


    @BindView(R.id.id_stickynavlayout_innerscrollview)
    RecyclerView mRecyclerView;
    private  CourseDetailAdapter adapter;
    /**
     * These fields are read from the fragment arguments set by newInstance.
     */
    private String webUrl;
    private String title;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_course_detail_tab, container,false);
        ButterKnife.bind(this, v);
        Bundle args = getArguments();
        if (args != null) {
            webUrl = args.getString("webUrl");
            title = args.getString("title");
        }
        // Runs after the arguments are read, though the adapter reads webUrl only when it binds
        // the row.
        initView();
        return v;
    }

    /**
     * The values travel in the arguments, so a fragment recreated by the system reads them back in
     * onCreateView.
     */
    public static CourseDetailFragment newInstance(String webUrl, String title){
        CourseDetailFragment fragment=new CourseDetailFragment();
        Bundle args = new Bundle();
        args.putString("webUrl", webUrl);
        args.putString("title", title);
        fragment.setArguments(args);
        return fragment;

    }

    private void initView() {

        adapter=new CourseDetailAdapter();
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));



    }

    /**
     * Inner, not static, so it can read the fragment's webUrl at bind time.
     */
    class CourseDetailAdapter extends RecyclerView.Adapter{

        /**
         * Created on the first onCreateViewHolder call and returned from every later call, so the
         * row's web view is inflated once per adapter.
         */
        private WebViewHolder webViewHolder;

        private CourseDetailAdapter() {}

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            LayoutInflater inflater = LayoutInflater.from(parent.getContext());

             // a single holder is reused for the only item
             if(webViewHolder==null){
                 webViewHolder=new WebViewHolder(inflater.inflate(R.layout.item_webview,parent,false));
             }


            return webViewHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Every bind reloads webUrl into the holder.
            if(holder instanceof WebViewHolder){

                ((WebViewHolder) holder).loadUrl(webUrl);



            }


        }

        @Override
        public int getItemViewType(int position) {
            // Same type for every position, so only one kind of holder is ever requested.
            return 2;
        }

        @Override
        public int getItemCount() {
            // Exactly one row, the web page.
            return 1;
        }
    }
}
