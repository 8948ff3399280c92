package com.tencent.yunxiaowei.dmsdk.cpaa.qqmusic;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.tencent.ai.tvs.tskm.thirdpartyauth.CpAuthAgent;

/**
 * Stands in for the QQ-music CP auth agent of Tencent's "yunxiaowei" DM SDK
 * (com.tencent.yunxiaowei.dmsdk.cpaa.qqmusic.QQMusicAuthAgent), which holds the QQ-music licence
 * check. The licence stays in force: this stand-in always answers "not licensed", so a credential
 * request reports "entered" then "failure" to the business listener and fails to the page.
 */
public class QQMusicAuthAgent implements CpAuthAgent {
    /** Bind callback status: 0 entered, 1 failure, 2 success. */
    public static final int STATUS_ENTER = 0;
    public static final int STATUS_FAILURE = 1;

    private static final String QQ_MUSIC_PACKAGE = "com.tencent.qqmusic";

    private final Context context;
    private final BusinessListener listener;

    public QQMusicAuthAgent(Context context, BusinessListener listener) {
        this.context = context.getApplicationContext();
        this.listener = listener;
    }

    @Override
    public boolean checkCpAppInstallation() {
        try {
            context.getPackageManager().getPackageInfo(QQ_MUSIC_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    public void jumpToAppDownload() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + QQ_MUSIC_PACKAGE))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // no app store on this device
        }
    }

    /** Not licensed: no credential is ever given. */
    @Override
    public void requestCpAuthCredential(ThirdPartyAuthCallback callback) {
        if (listener != null) {
            listener.onBindCallback(STATUS_ENTER);
            listener.onBindCallback(STATUS_FAILURE);
        }
        callback.onFailure(STATUS_FAILURE, "QQ音乐授权不可用");
    }

    public interface BusinessListener {
        void onBindCallback(int status);
    }
}
