// Stands in for com.tqzhang.stateview.core.LoadState of tqzhang's StateView (not served by any registry):
// the app-wide set of state pages and the default one, and registration of a target (Activity or View)
// whose content then lives in a LoadManager's container.
package com.tqzhang.stateview.core;

import com.tqzhang.stateview.stateview.BaseStateControl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LoadState {

    private static volatile LoadState sDefault;

    private final List<BaseStateControl> mStates;
    private final Class<? extends BaseStateControl> mDefaultState;

    private LoadState(Builder builder) {
        mStates = Collections.unmodifiableList(new ArrayList<>(builder.mStates));
        mDefaultState = builder.mDefaultState;
    }

    /** The set given by the last {@link Builder#build()}; an empty one before any. */
    public static LoadState getDefault() {
        if (sDefault == null) {
            synchronized (LoadState.class) {
                if (sDefault == null) {
                    sDefault = new LoadState(new Builder());
                }
            }
        }
        return sDefault;
    }

    /**
     * Puts target's content (an Activity's content view, or a View) into a container that can show the
     * registered state pages instead; it first shows the default state, or the content when there is none.
     */
    public LoadManager register(Object target, BaseStateControl.OnRefreshListener listener) {
        return new LoadManager(target, listener, mStates, mDefaultState);
    }

    public static class Builder {
        private final List<BaseStateControl> mStates = new ArrayList<>();
        private Class<? extends BaseStateControl> mDefaultState;

        public Builder register(BaseStateControl state) {
            mStates.add(state);
            return this;
        }

        public Builder setDefaultCallback(Class<? extends BaseStateControl> defaultState) {
            mDefaultState = defaultState;
            return this;
        }

        /** Makes this set the one {@link LoadState#getDefault()} returns. */
        public LoadState build() {
            LoadState state = new LoadState(this);
            sDefault = state;
            return state;
        }
    }
}
