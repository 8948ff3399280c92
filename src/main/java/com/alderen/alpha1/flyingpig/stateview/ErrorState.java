/*
 * Error-state page that inflates the common error layout and chooses its message from the tag set
 * on the inflated view.
 */
package com.alderen.alpha1.flyingpig.stateview;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.tqzhang.stateview.stateview.BaseStateControl;
import com.alderen.alpha1.flyingpig.R;

public class ErrorState extends BaseStateControl {

    @Override
    protected int onCreateView() {
        return R.layout.common_error_view;
    }

    @Override
    protected void onViewCreate(Context context, View view) {
        TextView errorDesc = view.findViewById(R.id.tv_error_desc);
        // The tag is compared with string constants: NET_WORK_STATE shows a network hint and
        // ERROR_STATE shows a server error. A null or other tag keeps the layout's own text.
        if (view.getTag() != null) {

            if (view.getTag().equals(StateConstants.NET_WORK_STATE)) {
                errorDesc.setText("网络不给力～_~");
            } else if (view.getTag().equals(StateConstants.ERROR_STATE)) {
                errorDesc.setText("服务器异常");
            }
        }
    }

}
