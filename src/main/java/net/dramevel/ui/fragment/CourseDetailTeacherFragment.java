/*
 * Lists the teachers of one product. onCreateView reads the product id from the arguments,
 * attaches the adapter and requests the teachers. The response callback replaces the shared
 * teachers list in place and notifies the adapter, which reads that list for its count and rows.
 * Failed requests and non-zero error codes leave the list as it was, which is empty on the first
 * load.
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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.dramevel.R;
import net.dramevel.bean.TeacherListBO;

import unnamed.ApiRequests;
import unnamed.ImageLoader;
import unnamed.ResponseCallback;

public class CourseDetailTeacherFragment extends BaseFragment {

    /**
     * Read from the fragment arguments set by newInstance, so each instance keeps its own.
     */
    private String productId;

    @BindView(R.id.id_stickynavlayout_innerscrollview)
    RecyclerView mRecyclerView;

    /**
     * Shared with the adapter and owned by the fragment, so it outlives the view; a new view
     * fetches again and the result replaces, not appends to, its contents.
     */
    private ArrayList<TeacherListBO.DataBean> teachers = new ArrayList<>();

    /**
     * Created with the fragment, so the list has an adapter before any response arrives.
     */
    TeacherAdapter adapter = new TeacherAdapter();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_course_detail_tab, container, false);
        ButterKnife.bind(this, v);
        // Requires arguments, as newInstance sets them; a fragment built without them throws here.
        productId = getArguments().getString("productId");

        setupRecyclerView();
        // Called after setupRecyclerView so the adapter is already attached when the response
        // notifies it.
        fetchTeachers();

        return v;
    }

    private void setupRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(adapter);
    }

    private void fetchTeachers() {
        requestTeachers(productId);
    }

    public static CourseDetailTeacherFragment newInstance(String productId) {
        CourseDetailTeacherFragment fragment = new CourseDetailTeacherFragment();
        Bundle args = new Bundle();
        args.putString("productId", productId);
        fragment.setArguments(args);
        return fragment;
    }

    class TeacherAdapter extends RecyclerView.Adapter {

        private TeacherAdapter() {}

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflates with the activity's inflater, so the fragment must be attached when rows
            // are created.
            return new TeacherViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_teacher, parent, false));
        }

        @Override
        public int getItemCount() {
            return teachers.size();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof TeacherViewHolder) {
                ((TeacherViewHolder) holder).nameView.setText(teachers.get(position).getName());
                ((TeacherViewHolder) holder).infoView.setText(teachers.get(position).getDescription());
                ImageLoader.loadDefault(teachers.get(position).getMinphoto(), ((TeacherViewHolder) holder).headerImage);
            }
        }

        class TeacherViewHolder extends RecyclerView.ViewHolder {

            RoundedImageView headerImage;
            TextView nameView;
            TextView infoView;

            public TeacherViewHolder(View itemView) {
                super(itemView);
                headerImage = (RoundedImageView) itemView.findViewById(R.id.image_teacher_header);
                nameView = (TextView) itemView.findViewById(R.id.text_teacher_name);
                infoView = (TextView) itemView.findViewById(R.id.text_teacher_info);
            }
        }
    }


    private void requestTeachers(String productId) {
        Map<String, String> data = new HashMap<>();
        // String.valueOf turns a null id into the text "null" rather than a null map value.
        data.put("productId", String.valueOf(productId));

        ApiRequests.getTeachers(data, new ResponseCallback(this) {
            @Override
            public void onNext(Object o) {
                handleResult((TeacherListBO) o);
            }

            // Errors are ignored: there is no retry, and the list keeps its previous rows.
            @Override
            public void onError(Throwable throwable) {
            }

            public void handleResult(TeacherListBO list) {
                // Drops responses that arrive after the view is unbound (mRecyclerView nulled) or
                // the fragment detached, as well as null or error responses.
                if (getActivity() != null && mRecyclerView != null && list != null && list.getErrorCode() == 0) {
                    // Clearing first makes a reload replace rows rather than duplicate them; null
                    // data leaves the list empty.
                    teachers.clear();
                    if (list.getData() != null) {
                        teachers.addAll(list.getData());
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

    }


}
