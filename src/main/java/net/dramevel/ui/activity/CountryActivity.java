/*
 * Shows a list of phone countries and returns the one the user taps to the calling screen.
 * initViews builds the adapter and wires taps, and only then does subscribeEvents request the app
 * init data and give the adapter its country list. A tap sets result code 10011 with the chosen
 * country serialized under "key_country" and closes the screen. The back text view closes it
 * without setting a result.
 */
package net.dramevel.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.dramevel.R;
import net.dramevel.adapter.CountryAdapter;
import net.dramevel.bean.InitParam;

import unnamed.ApiRequests;
import unnamed.ItemTapListener;
import unnamed.ResponseCallback;

public class CountryActivity extends BaseActivity implements View.OnClickListener, ItemTapListener {

    @BindView(R.id.tv_back)
    TextView tvBack;
    @BindView(R.id.rv_area)
    RecyclerView rvArea;
    /**
     * Starts as an empty list and is replaced as a whole by the server's list when the request
     * succeeds.
     */
    private List<InitParam.DataBean.SetsBean.PhoneCountryBean> countries;
    private CountryAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_country);
        ButterKnife.bind(this);
        // Order matters: the response callback calls adapter.setCountries, so the adapter must
        // already exist when the request is sent.
        initViews();
        subscribeEvents();
    }

    private void subscribeEvents() {
        countries = new ArrayList<>();
        // Sends no parameters; the country list is read from the nested sets section of the init
        // response.
        ApiRequests.initApp(new HashMap<String, String>(), new ResponseCallback(this) {
            @Override
            public void onNext(Object o) {
                showCountries((InitParam) o);
            }

            public void showCountries(InitParam initParam) {
                // A non-zero error code leaves the adapter without data, and the list stays empty.
                if (initParam.getErrorCode() == 0) {
                    countries = initParam.getData().getSets().getPhoneCountry();
                    adapter.setCountries(countries);
                }
            }

            // Network failures are ignored, so the list stays blank and no message is shown.
            @Override
            public void onError(Throwable e) {

            }
        });
    }

    private void initViews() {
        tvBack.setOnClickListener(this);

        adapter = new CountryAdapter();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        rvArea.setLayoutManager(linearLayoutManager);
        rvArea.setAdapter(adapter);
        adapter.setItemClickListener(this);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Only the back view is handled; other ids fall through and do nothing.
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
        }
    }

    @Override
    public void onItemTap(View view, int position) {
        InitParam.DataBean.SetsBean.PhoneCountryBean item = adapter.getCountry(position);
        // A null item does nothing, so the screen stays open.
        if (item != null) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("key_country", item);
            intent.putExtras(bundle);
            // The caller has to check for this exact result code before reading "key_country" from
            // the returned Intent.
            setResult(10011, intent);
            finish();
        }
    }


}
