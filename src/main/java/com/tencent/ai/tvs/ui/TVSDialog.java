/*
 * A no-title dialog with a title, an optional title image, tip text and a single button, built
 * from the tvs_dialog layout. Every constructor calls initViews, which sets the content and caches
 * the views. The setters then change those views, and a tap on the button runs the registered
 * IOneButtonCallBack if one is set.
 */
package com.tencent.ai.tvs.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;

import com.tencent.yunxiaowei.webviewsdk.R;

public class TVSDialog extends Dialog implements View.OnClickListener {

    private TextView titleView;
    private TextView tipView;
    private TextView buttonView;
    private ImageView titleImage;

    private IOneButtonCallBack oneButtonCallback;

    public TVSDialog(@NonNull Context context) {
        super(context);
        initViews();
    }

    public TVSDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        initViews();
    }

    protected TVSDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initViews();
    }

    private void initViews() {
        // The window feature must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.tvs_dialog);
        titleView = (TextView) findViewById(R.id.tips_title);
        tipView = (TextView) findViewById(R.id.tvs_tips_text);
        buttonView = (TextView) findViewById(R.id.tvs_tips_btn);
        titleImage = (ImageView) findViewById(R.id.tips_titleimage);

        // clickListener is already assigned here, because field initializers run right after
        // super(...) returns and before initViews is called.
        buttonView.setOnClickListener(clickListener);
    }

    public void setOneButtonListener(IOneButtonCallBack onOneButtonClickListener) {
        this.oneButtonCallback = onOneButtonClickListener;
    }

    @Override
    public void onClick(View v) {

    }

    public void setTitle(String title) {
        // The null checks keep the setters from crashing if the layout lacks one of the looked-up
        // ids.
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    /**
     * The image is shown only once a drawable is set; until then its visibility is whatever the
     * layout gives it.
     */
    public void setTitleImage(Drawable drawable) {
        if (titleImage != null) {
            titleImage.setVisibility(View.VISIBLE);
            titleImage.setImageDrawable(drawable);
        }
    }

    public void setButtonText(String s) {
        if (buttonView != null) {
            buttonView.setText(s);
        }
    }

    public void setTip(String s) {
        if (tipView != null) {
            tipView.setText(s);
        }
    }

    /**
     * The callback field is read at click time, so a listener set or replaced after the dialog is
     * built takes effect; with none set a tap does nothing.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (oneButtonCallback != null) {
                oneButtonCallback.onClick();
            }
        }
    };

    public interface IOneButtonCallBack {
        void onClick();
    }
}
