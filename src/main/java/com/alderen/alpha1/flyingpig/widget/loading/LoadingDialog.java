/*
 * Provides a single, app-wide full-screen loading overlay that is controlled through static show
 * and dismiss methods. show() refuses to stack a second overlay, builds a new instance and shows
 * it only for a live Activity. It then schedules a 20-second timeout on a static handler.
 * dismiss() removes that timeout and closes the dialog. If dismiss() does not run in time,
 * MyHandler cancels the overlay and shows a short failure toast. The static loadDialog and
 * mHandler fields are the state that all these paths share, and each path sets loadDialog back to
 * null so that the next show() starts fresh.
 */
package com.alderen.alpha1.flyingpig.widget.loading;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.alderen.alpha1.flyingpig.R;
import com.ubtech.utilcode.utils.ToastUtils;

public class LoadingDialog extends Dialog {
    public static final int MSG_CHECK_TIME_OUT = 0X1101;   //超时检测

    private boolean cancelable;// 是否可取消
    private static MyHandler mHandler;
    /**
     * 20 * 1000 ms, so the overlay is cancelled automatically after 20 seconds.
     */
    private static final long mTimeout = 20 * 1000;
    private String tipMsg;
    private TextView tv;
    /**
     * The one shared overlay; show() checks it to avoid duplicates, and dismiss() and the timeout
     * clear it.
     */
    private static LoadingDialog loadDialog;

    public LoadingDialog(Context mContext, boolean cancelable, String tipMsg) {
        super(mContext);

        this.cancelable = cancelable;
        this.tipMsg = tipMsg;
        setContentView(R.layout.loading_layout);
        // ColorDrawable(0) is fully transparent, so only the inflated layout is visible over the
        // screen.
        this.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);//去除dialog弹出后其他频幕模糊效果
        this.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        Display mDisplay = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Sizes the window to the full display width and height, on top of the MATCH_PARENT
        // layout.
        lp.width = mDisplay.getWidth();
        lp.height = mDisplay.getHeight();
        this.getWindow().setAttributes(lp);

        tv = (TextView) findViewById(R.id.tv_load);
        // The message view is made visible and filled in only when tipMsg is non-empty; otherwise
        // it keeps the visibility set in the layout.
        if (!TextUtils.isEmpty(tipMsg)) {
            tv.setVisibility(View.VISIBLE);
            tv.setText(tipMsg);
        }
    }

    public static LoadingDialog getLoadDialog() {
        return loadDialog;
    }

    public void refreshMsg(String msg){
        // The text changes only while the shared overlay is on screen.
        if (loadDialog !=null&&loadDialog.isShowing()&&tv != null)
            tv.setText(msg);
    }

    private void setparams() {
        setCancelable(cancelable);
        setCanceledOnTouchOutside(false);
        Display mDisplay = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = mDisplay.getWidth();
        lp.height = mDisplay.getHeight();
        Window mWindow = getWindow();
        mWindow.setAttributes(lp);
        // Sets the decor background to 120 of 255 alpha, a partly see-through backdrop.
        mWindow.getDecorView().getBackground().setAlpha(120);
    }

    // 如果不可取消的话那就把对返回键响应取消
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            // When the dialog is not cancelable, Back is consumed and tipMsg is shown as a toast
            // instead of closing it.
            if (!cancelable) {
                Toast.makeText(getContext(), tipMsg, Toast.LENGTH_SHORT).show();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    public static void show(Context context) {
        // Every public overload passes cancelable = true.
        show(context, null, true);
    }

    public static void show(Context context, String msg) {
        show(context, msg, true);
    }

    public static void show(Context context, int msgId) {
        show(context, context.getResources().getString(msgId), true);
    }

    private static void show(Context context, String msg, boolean cancelable) {

        // Creating a dialog for a finishing Activity would attach it to a window that is going
        // away, so this returns early.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        // Only one overlay at a time: a second call while one is showing is ignored and keeps the
        // first message.
        if (loadDialog != null && loadDialog.isShowing()) {
            //如果已有提示框则不显示新的
            return;
        }
        loadDialog = new LoadingDialog(context, cancelable, msg);
        // Drops any pending timeout from the previous handler before replacing it, so an old
        // timeout cannot cancel the new overlay.
        if (mHandler != null) {
            mHandler.removeMessages(MSG_CHECK_TIME_OUT);
        }
        // The no-argument Handler binds to the calling thread's Looper, so show() must be called
        // on a thread that has one.
        mHandler = new MyHandler();
        // The overlay is shown only for an Activity that is neither finishing nor destroyed; in
        // every other case this returns before any timeout is scheduled.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (!activity.isFinishing() && !(activity.isDestroyed()))
                loadDialog.show();
            else return;
        } else {
            return;
        }
        if (mHandler.hasMessages(MSG_CHECK_TIME_OUT)) {
            mHandler.removeMessages(MSG_CHECK_TIME_OUT);
        }
        // Starts the 20-second countdown that MyHandler acts on if dismiss() has not removed it
        // first.
        mHandler.sendEmptyMessageDelayed(MSG_CHECK_TIME_OUT, mTimeout);
    }

    public static void dismiss(Context context) {
        try {
            // If the caller's Activity is finishing, the reference is dropped without dismissing,
            // and the dialog goes away along with that window.
            if (context instanceof Activity && ((Activity) context).isFinishing()) {
                loadDialog = null;
                return;
            }
            if (loadDialog != null && loadDialog.isShowing()) {
                Context dialogContext = loadDialog.getContext();
                // Does the same check on the Activity the dialog was built with, which may differ
                // from the context that was passed in.
                if (dialogContext != null && dialogContext instanceof Activity && ((Activity) dialogContext).isFinishing()) {
                    loadDialog = null;
                    return;
                }
                // Removes the timeout first so it cannot fire after the dialog has been closed.
                if (mHandler.hasMessages(MSG_CHECK_TIME_OUT)) {
                    mHandler.removeMessages(MSG_CHECK_TIME_OUT);
                }
                loadDialog.dismiss();
                loadDialog = null;
            }
        }catch (Exception e){
            e.printStackTrace();
            // Any failure still clears the shared reference, so a later show() can create a fresh
            // overlay.
            loadDialog = null;
        }
    }

    /**
     * Static nested class, so it holds no reference to a particular dialog and reads the static
     * loadDialog when the message arrives.
     */
    private static class MyHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_CHECK_TIME_OUT:
                    //超时无回调，提示超时，取消loading
                    if (loadDialog != null && loadDialog.isShowing()) {
                        try {
                            // cancel() rather than dismiss(), so any cancel listener also runs
                            // before the dialog closes.
                            loadDialog.cancel();
                            ToastUtils.showShortToast("操作失败，请重试");
                        }catch (Exception e){

                        }finally {
                            loadDialog = null;
                        }

                    }
                    // Clears the reference even when the overlay is no longer showing, so the next
                    // show() is never blocked.
                    loadDialog = null;
                    break;
                default:
                    break;
            }
        }
    }
}
