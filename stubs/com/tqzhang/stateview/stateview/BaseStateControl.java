// Stands in for com.tqzhang.stateview.stateview.BaseStateControl of tqzhang's StateView (not served by any
// registry): one state page (loading, error, ...) given by its layout; LoadManager shows it in the target's
// container and hands taps on it to onReloadEvent, then to the manager's OnRefreshListener.
package com.tqzhang.stateview.stateview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseStateControl {

    /** Called with the tapped state view when the state's onReloadEvent did not take the tap. */
    public interface OnRefreshListener {
        void onRefresh(View v);
    }

    private View mRootView;

    /** Layout resource of this state page. */
    protected abstract int onCreateView();

    /** Called once after the state view has been inflated. */
    protected void onViewCreate(Context context, View view) {
    }

    /** A tap on the state view; returning true keeps it from reaching the OnRefreshListener. */
    protected boolean onReloadEvent(Context context, View view) {
        return false;
    }

    /** A new instance of the same state, for one more container (each container has its own views). */
    public BaseStateControl copy() {
        try {
            java.lang.reflect.Constructor<? extends BaseStateControl> constructor =
                    getClass().getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(getClass().getName() + " needs a no-argument constructor", e);
        }
    }

    /** The state view, inflated into container's context on first use; taps go to listener. */
    public View obtainRootView(final Context context, ViewGroup container, final OnRefreshListener listener) {
        if (mRootView == null) {
            mRootView = LayoutInflater.from(context).inflate(onCreateView(), container, false);
            mRootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onReloadEvent(context, mRootView)) {
                        return;
                    }
                    if (listener != null) {
                        listener.onRefresh(v);
                    }
                }
            });
            onViewCreate(context, mRootView);
        }
        return mRootView;
    }
}
