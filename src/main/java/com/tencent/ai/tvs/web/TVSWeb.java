/*
 * Process-wide settings for the web component. It holds one static Configuration that
 * getConfiguration always returns, and a private constructor keeps TVSWeb from being created.
 */
package com.tencent.ai.tvs.web;

import androidx.annotation.NonNull;

import com.tencent.ai.tvs.web.tms.JsHandle;

import java.util.ArrayList;
import java.util.List;

public final class TVSWeb {
    private TVSWeb() {}

    public static class Configuration {
        /**
         * The live list is returned by getJsHandles, so callers see and can change the registered
         * handlers. Handlers are kept in registration order, and duplicates are allowed.
         */
        private final List<JsHandle> jsHandles = new ArrayList<>();
        /**
         * Every flag is false until a setter changes it.
         */
        private boolean enableBinding = false;
        private boolean refreshErrorFinish = false;
        private boolean defaultTitle = false;

        public List<JsHandle> getJsHandles() { return jsHandles; }

        public void registerJsHandle(@NonNull JsHandle jsHandle) {
            jsHandles.add(jsHandle);
        }

        public boolean isEnableBinding() {
            return enableBinding;
        }

        public void setEnableBinding(boolean enableBinding) {
            this.enableBinding = enableBinding;
        }

        public boolean isRefreshErrorFinish() {
            return refreshErrorFinish;
        }

        public void setRefreshErrorFinish(boolean refreshErrorFinish) {
            this.refreshErrorFinish = refreshErrorFinish;
        }

        public boolean isDefaultTitle() {
            return defaultTitle;
        }

        public void setDefaultTitle(boolean defaultTitle) {
            this.defaultTitle = defaultTitle;
        }
    }

    /**
     * Created when the class loads, so all callers share and change this same instance.
     */
    private static final Configuration CONFIGURATION = new Configuration();

    public static Configuration getConfiguration() {
        return CONFIGURATION;
    }
}
