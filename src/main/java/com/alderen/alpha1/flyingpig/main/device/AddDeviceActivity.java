/*
 * Shows a vertical list of the labels from CommonLabelEnum.addDeviceValues() and routes taps on
 * them. Tapping FLY_PIG opens "/config/BindConfigActivity" through ARouter, and any other label
 * does nothing. The layout id comes from getContentViewId, and onCreate builds the list once.
 */
package com.alderen.alpha1.flyingpig.main.device;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alderen.alpha1.flyingpig.R;
import com.alderen.alpha1.flyingpig.base.BaseActivity;
import com.alderen.alpha1.flyingpig.main.CommonLabelAdapter;
import com.alderen.alpha1.flyingpig.main.CommonLabelEnum;
import com.alderen.alpha1.flyingpig.presenter.MainContact;
import com.alderen.alpha1.flyingpig.presenter.MainPrenster;

import java.util.ArrayList;
import java.util.Arrays;

@Route(path = "/divice/AddDeviceActivity")
public class AddDeviceActivity extends BaseActivity<MainContact.View, MainPrenster> implements MainContact.View {

    private String TAG = getClass().getSimpleName();
    @BindView(R.id.rv_device_list)
    RecyclerView rvDeviceList;



    @Override
    public int getContentViewId() {
        return R.layout.activity_add_device;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("ToActivity", "===================" + getClass().getName());

        // Runs after super.onCreate, so the layout and the rvDeviceList field must already be set
        // up by then; otherwise setting the layout manager fails.
        initViews();

    }

    private void initViews() {
        // The enum array is copied into a new ArrayList, so the adapter gets a modifiable list and
        // not the fixed-size view that Arrays.asList returns.
        CommonLabelAdapter adapter = new CommonLabelAdapter(AddDeviceActivity.this
                ,new ArrayList<>(Arrays.asList(CommonLabelEnum.addDeviceValues())));
        rvDeviceList.setLayoutManager(new LinearLayoutManager(this));
        rvDeviceList.setAdapter(adapter);
        adapter.setOnItemClickListener(new CommonLabelAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, CommonLabelEnum type) {
                // Only FLY_PIG has a case; a tap on any other label falls through the switch with
                // no action.
                switch (type) {
                    case FLY_PIG:
                        ARouter.getInstance().build("/config/BindConfigActivity").navigation();
                        break;
                }
            }
        });

    }



}
