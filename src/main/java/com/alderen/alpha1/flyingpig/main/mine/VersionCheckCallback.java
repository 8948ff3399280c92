/*
 * Receives the device software version response started by MineFragment.getNewVersion and stores
 * any non-blank version on the current AuthLive device. It then opens child mode if the check with
 * 103 now passes, and otherwise shows the fragment's version dialog. Every path clears
 * BaseApplication.isVersionChecking so the child mode row can be tapped again. Dialog work is
 * moved onto the UI thread with runOnUiThread and is skipped when the fragment no longer has an
 * activity.
 */
package com.alderen.alpha1.flyingpig.main.mine;

import android.app.Activity;

import com.alderen.alpha1.flyingpig.base.AuthLive;
import com.alderen.alpha1.flyingpig.base.BaseApplication;
import com.alderen.alpha1.flyingpig.utils.CheckVersionTon;
import com.alderen.alpha1.flyingpig.widget.ActivityRoute;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

class VersionCheckCallback implements Callback {
    final MineFragment fragment;

    VersionCheckCallback(MineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        Activity activity = fragment.getActivity();
        if (activity == null) {
            BaseApplication.isVersionChecking = false;
            return;
        }
        // Here the flag is cleared only after the dialog is shown, so taps that arrive before the
        // dialog appears are still ignored.
        activity.runOnUiThread(() -> {
            fragment.showVersionDialog();
            BaseApplication.isVersionChecking = false;
        });
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // Cleared before any parsing, so a read error or bad JSON cannot leave the gate stuck.
        BaseApplication.isVersionChecking = false;
        try {
            String string = response.body().string();
            JSONObject jsonObject = new JSONObject(string);

            String jsonVersion = jsonObject.getJSONObject("models").getString("deviceSoftwareVersion");

            // A blank version leaves the stored one unchanged, and the check below then uses the
            // earlier stored version.
            if (jsonVersion.trim().length() > 0) {
                AuthLive.getInstance().getCurrentDevice().setdSoftVersion(jsonVersion);
            }


            Activity activity = fragment.getActivity();
            if (activity == null) {
                return;
            }
            if (!CheckVersionTon.checkPigVersion(103)) {
                activity.runOnUiThread(() -> fragment.showVersionDialog());
            } else {
                ActivityRoute.toAnotherActivity(activity, ChildModeActivity.class, false);
            }

        } catch (JSONException e) {
            // Invalid JSON or a missing key is treated like a network failure, and the version
            // dialog is shown.
            e.printStackTrace();
            Activity activity = fragment.getActivity();
            if (activity != null) {
                activity.runOnUiThread(() -> fragment.showVersionDialog());
            }
        }
    }
}
