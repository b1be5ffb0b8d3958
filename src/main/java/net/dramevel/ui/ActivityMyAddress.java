/*
 * Lets the user edit a postal address: a region chosen from a picker, filled from a bundled asset
 * list, plus free-text detail. On create it reads the list, builds the picker and requests the
 * stored address. The complete button posts the region and detail text, and each request's
 * response goes to its own callback.
 */
package net.dramevel.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.dramevel.R;
import net.dramevel.bean.ItemBean;
import net.dramevel.bean.UserInfo;
import net.dramevel.config.ApiUrls;
import unnamed.AssetUtils;
import net.dramevel.widget.PickerDialog;
import net.ixleria.lib.net.NetworkManager;

public class ActivityMyAddress extends ActivityBase implements View.OnClickListener {
    LinearLayout provinceLayout;
    TextView provinceText, completeText;
    EditText detailEdit;
    UserInfo userInfo;
    AddressHandler handler = new AddressHandler(this);

    /**
     * Position preselected when the picker opens; it is 0 until something sets it.
     */
    int selectedIndex;

    private PickerDialog pickerDialog;
    private ArrayList<ItemBean> cityItems;

    private void initViews() {
        provinceLayout = (LinearLayout) findViewById(R.id.linear_select_province);
        provinceText = (TextView) findViewById(R.id.text_address_province);
        completeText = (TextView) findViewById(R.id.text_address_complete);
        detailEdit = (EditText) findViewById(R.id.edt_address_detail);
    }

    private void setupPicker() {
        // Items are read once from the citys.txt asset and handed to a single dialog, which is
        // reused every time it opens.
        cityItems = AssetUtils.readItems(mContext, "citys.txt");
        pickerDialog = new PickerDialog(this, R.style.PickerViewDialogTheme, cityItems);
        provinceLayout.setOnClickListener(this);
        completeText.setOnClickListener(this);
        loadProvinces();
    }


    private void saveAddress() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("sid", mPrefs.getSid());
        // The region sent is whatever text the province view shows, not the picker index.
        params.put("region", provinceText.getText().toString());
        params.put("address", detailEdit.getText().toString());
        NetworkManager.getInstance(mContext).asyncPostRequest(ApiUrls.URL_SAVE_ADDRESS, params, null, new SaveAddressCallback(this));
    }

    /**
     * Requests the stored address with only the session id. ProvinceCallback handles the result.
     */
    private void loadProvinces() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("sid", mPrefs.getSid());
        NetworkManager.getInstance(mContext).asyncPostRequest(ApiUrls.URL_GET_ADDRESS, params, null, new ProvinceCallback(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_address);
        initViews();
        setupPicker();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_address_complete:
                saveAddress();
                break;
            case R.id.linear_select_province:
                pickerDialog.showDialog(new PickerCallback(this), selectedIndex);
                break;
        }
    }
}
