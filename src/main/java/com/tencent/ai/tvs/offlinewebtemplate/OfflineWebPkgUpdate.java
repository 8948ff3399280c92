/*
 * Checks for a newer offline web template package, downloads it and installs it over the local
 * copy. reqNativeWebDownloadPkg sends a check-update request through the manager's native web
 * callback, and onGetResult hands a matching reply to handleNativeWebUpdateInfo, which fills the
 * shared updateInfo and continues through dispatchCheckUpdateResult, onCheckUpdateHaveUpdate and
 * startDownTask. A download either reuses a task, installs a file already on disk, or adds a new
 * task whose completion callback calls installDownloadedPkg. Installing renames the zip, compares
 * its MD5 with updateInfo, and unzips it while keeping a backup of the old directory. On a
 * mismatch it deletes the zip and asks again, at most once per version code.
 */
package com.tencent.ai.tvs.offlinewebtemplate;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.halley.common.HalleyInitException;
import com.tencent.halley.downloader.b;
import com.tencent.halley.downloader.c;
import com.tencent.halley.downloader.d;
import com.tencent.halley.downloader.exceptions.DownloaderAddTaskException;

import java.io.File;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements d and passes itself when it adds a task, so the onTask methods below run on this same
 * instance and see the same updateInfo.
 */
public class OfflineWebPkgUpdate implements IOfflineWebUniAccessCallback, d {
    private static final String TAG = "OfflineWebPkgUpdate";
    /**
     * Volatile so that a thread passing the unlocked null check in getInstance never sees a partly
     * built instance.
     */
    private static volatile OfflineWebPkgUpdate instance = null;

    /**
     * Holds the latest parsed update reply; installDownloadedPkg reads its MD5 and version code,
     * so it must be filled before any download completes.
     */
    private OfflineWebUpdateInfo updateInfo = null;
    /**
     * Version code whose package last failed the MD5 check, or -1 for none; it stops a failing
     * package from being requested over and over.
     */
    private long md5FailedVersionCode = -1;

    public OfflineWebPkgUpdate() {
        updateInfo = new OfflineWebUpdateInfo();
    }

    public static OfflineWebPkgUpdate getInstance() {
        if (instance == null) {
            // The second null check under the lock ensures that two threads racing past the first
            // check build only one instance.
            synchronized (OfflineWebManager.class) {
                if (instance == null) {
                    instance = new OfflineWebPkgUpdate();
                }
            }
        }
        return instance;
    }

    /**
     * offlineweb升级框架access调用
     */
    public void reqNativeWebDownloadPkg(String localVersionCode) {
        Log.d(TAG, "localVersionCode =" + localVersionCode);
        JSONObject jsonParam = new JSONObject();
        try {
            jsonParam.put("businessName", "NATIVE_WEB");
            jsonParam.put("channel", "7001");
            // localVersionCode must parse as a long; Long.parseLong throws NumberFormatException,
            // which this catch does not handle.
            jsonParam.put("version", Long.parseLong(localVersionCode));
        } catch (JSONException e) {
            Log.e(TAG, e.getMessage());
        }
        OfflineWebCallback nativeWebCallback = OfflineWebManager.getInstance().getNativeWebCallback();
        // Without a registered callback nothing is sent, so onGetResult is never called for this
        // check.
        if (nativeWebCallback != null) {
            Log.d(TAG, "reqNativeWebDownloadPkg call req");
            // The fourth argument comes back as the tag in onGetResult and must equal the string
            // tested there, or the reply is ignored.
            nativeWebCallback.uniAccess("__app_logic__",
                    //协议调用
                    "check-update",
                    //要传给协议的参数，json格式的字符串
                    jsonParam.toString(),
                    //标识当前协议调用场景，返回值中会带回
                    "applogicnativewebupdate",
                    this);
        }
    }

    @Override
    public void onGetResult(int reqId, int resultCode, String errorMsg, String tag, int retCode, String jsonBlobInfo) {
        Log.i(TAG, "reqId:" + reqId + "resultCode:" + resultCode + ", errorMsg:" + errorMsg + ", tag:" + tag + ", jsonBlobInfo:" + jsonBlobInfo);
        Log.d(TAG, "请求协议返回值retCode =" + retCode);
        // retCode picks the branch here, while resultCode is only examined later in
        // dispatchCheckUpdateResult.
        if (retCode == 204) {
            Log.d(TAG, "retCode == 204");
            Log.d(TAG, "jsonBlobInfo is null  dispatchCheckUpdateRsp 无更新 !");
        } else if (retCode == 0 && !TextUtils.isEmpty(tag)) {
            if (tag.equals("applogicnativewebupdate")) {
                handleNativeWebUpdateInfo(resultCode, errorMsg, jsonBlobInfo);
            }
        } else if (retCode < 0) {
            Log.d(TAG, "返回值或者参数配置错误");
            if(resultCode != 0){
                Log.d(TAG, "网络错误");
            }
        } else {
            Log.d(TAG, "其它请求异常 retcode=" + retCode);
        }
    }

    public void handleNativeWebUpdateInfo(int resultCode, String errorMsg, String jsonBlobInfo) {
        // Only the empty string returns here; a null blob throws in substring and is caught by the
        // catch below.
        if ("".equals(jsonBlobInfo)) {
            Log.d(TAG, "jsonBlobInfo is null error !");
            return;
        }
        try {
            Log.d(TAG, "jsonBlobInfo=" + jsonBlobInfo);
            // Drops the first and last characters of the blob and passes the rest to
            // JSONUtil.unescape; a blob of one character makes substring throw, which the catch
            // below handles.
            String jsonString = JSONUtil.unescape(jsonBlobInfo.substring(1, jsonBlobInfo.length() - 1));
            JSONObject jsonObject = new JSONObject(jsonString);
            Log.d(TAG, "jsonString=" + jsonString);
            JSONObject updateInfoObj = jsonObject.optJSONObject("updateInfo");
            // Without an updateInfo object nothing is dispatched and the fields keep their
            // previous values; absent keys become 0 for numbers and "" for strings.
            if (updateInfoObj != null) {
                updateInfo.setId(updateInfoObj.optInt("id"));
                updateInfo.setChannel(updateInfoObj.optString("channel"));
                updateInfo.setTitle(updateInfoObj.optString("title"));
                updateInfo.setVersionName(updateInfoObj.optString("versionName"));
                updateInfo.setVersionCode(updateInfoObj.optLong("versionCode"));
                updateInfo.setFileName(updateInfoObj.optString("fileName"));
                updateInfo.setSize(updateInfoObj.optLong("size"));
                updateInfo.setMd5(updateInfoObj.optString("md5"));
                updateInfo.setDownloadUrl(updateInfoObj.optString("downloadUrl"));
                updateInfo.setDescription(updateInfoObj.optString("description"));

                dispatchCheckUpdateResult(resultCode);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void dispatchCheckUpdateResult(int resultCode) {
        // Only resultCode 0 leads to a download or install; the other branches just log.
        if (resultCode == 0) {
            Log.d(TAG, "handleOtaUpdateInfo 有更新");
            try {
                // Looks for a listed c whose b() equals the download URL and whose f() path
                // exists, and installs that file at once; every other c in the list is passed to
                // b.a().a(task, false).
                List<Object> taskLists = b.a().b();
                for (Object object : taskLists) {
                    if (object instanceof c) {
                        c downloaderTask = (c) object;
                        if (updateInfo.downloadUrl.equals(downloaderTask.b()) && OfflineFileUtil.isFileExist(downloaderTask.f())) {
                            Log.i(TAG, "任务已下载完成，直接解压缩");
                            installDownloadedPkg(downloaderTask);
                            return;
                        } else {
                            try {
                                Log.i(TAG, "任务已下载完成，但文件不存在，需要删除任务重新下载");
                                b.a().a(downloaderTask, false);
                            } catch (HalleyInitException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            } catch (HalleyInitException e) {
                e.printStackTrace();
            }
            // Reached when no listed task had a matching existing file, or when listing threw.
            onCheckUpdateHaveUpdate(updateInfo);
        } else if (resultCode == 204) {
            Log.i(TAG, "dispatchCheckUpdateRsp 无更新");
        } else if (resultCode == -1001) {
            Log.i(TAG, "dispatchCheckUpdateRsp QUA校验失败");
        } else {
            Log.i(TAG, "dispatchCheckUpdateRsp result.code error:" + resultCode);
        }
    }

    public void onCheckUpdateHaveUpdate(OfflineWebUpdateInfo updateInfo) {
        if (updateInfo == null) {
            Log.i(TAG, "onCheckUpdateHaveUpdate updateInfo == null, return!");
            return;
        }
        // getNativeWebVersion must parse as a long; only a strictly greater offered version
        // downloads, so local 5 against offered 5 does nothing.
        long oldVerCode = Long.parseLong(OfflineWebManager.getInstance().getNativeWebVersion());
        Log.i(TAG, "updateInfo:" + updateInfo + ", oldVerCode = " + oldVerCode);
        if (oldVerCode < updateInfo.versionCode) {
            startDownTask(updateInfo);
        }
    }

    public static File getNativeWebDownloadDir() {
        // Always returns this fixed path, creating it with mkdirs when absent; the result of
        // mkdirs is not checked.
        File dir = new File("/sdcard/nativeweb/files");
        if(!OfflineFileUtil.isFileExist("/sdcard/nativeweb/files")){
            dir = new File("/sdcard/nativeweb/files");
            if (!dir.exists()) dir.mkdirs();
        }
        return dir;
    }

    /**
     * 开始下载工作
     */
    public void startDownTask(OfflineWebUpdateInfo updateInfo) {

        final String filePath = getNativeWebDownloadDir().getAbsolutePath();
        // Names the file after the version code, so versionCode 12 saves as "12.zip".
        String fileName = updateInfo.versionCode + ".zip";

        Log.i(TAG, "addUpdateTask filePath + fileName:" + filePath + "/" + fileName);

        // 用一个List tasks来装所有要下载的任务
        List<c> tasks = java.util.Collections.emptyList();
        try {
            // If this throws, tasks stays the empty list and the loop below is skipped.
            tasks = b.a().a();

            Log.i(TAG, " tasks.length=" + tasks.size());
        } catch (HalleyInitException e) {
            e.printStackTrace();
        }

        // 若已存在任务则直接启动
        for (c downloaderTask : tasks) {
            Log.i(TAG, " DownloadTask status:" + downloaderTask.c());
            //运行添加的任务中若有相同地址则直接启动
            if (downloaderTask.b().equals(updateInfo.downloadUrl)) {
                if (!downloaderTask.h())//任务状态不是正在运行则启动任务否则不操作
                {
                    try {
                        downloaderTask.g();
                    } catch (DownloaderAddTaskException e) {
                        e.printStackTrace();
                    }
                }
                return;
            }
        }

        try {
            // Same completed-file check as in dispatchCheckUpdateResult, repeated because this
            // method can also be called directly.
            List<Object> taskLists = b.a().b();
            for (Object object : taskLists) {
                if (object instanceof c) {
                    c downloaderTask = (c) object;
                    Log.d(TAG, "updateInfo.downloadUrl=" + updateInfo.downloadUrl + " downloaderTask.getUrl()=" + downloaderTask.b() + " downloaderTask.getSavePath()=" + downloaderTask.f());
                    if (updateInfo.downloadUrl.equals(downloaderTask.b()) && OfflineFileUtil.isFileExist(downloaderTask.f())) {
                        Log.i(TAG, "任务已下载完成，直接安装");
                        installDownloadedPkg(downloaderTask);
                        return;
                    } else {
                        try {
                            Log.i(TAG, "任务已下载完成，但文件不存在，需要删除任务重新下载");
                            b.a().a(downloaderTask, false);
                        } catch (HalleyInitException e) {
                            Log.e(TAG, e.getMessage());
                        }
                    }
                }
            }
        } catch (HalleyInitException e) {
            Log.e(TAG, e.getMessage());
        }

        // 开始添加任务
        try {
            // Every added task gets the id "0".
            long taskId = 0;
            Log.d(TAG, " taskId=" + taskId);
            // Passes this instance so the onTask methods below receive events for the new task.
            c downloaderTask = b.a().a(0, String.valueOf(taskId), updateInfo.downloadUrl, filePath, fileName, this, true, updateInfo.size);
            b.a().a(downloaderTask);
        } catch (DownloaderAddTaskException e) {
            e.printStackTrace();
        } catch (HalleyInitException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onTaskPendingMainloop(c task) {
        Log.d(TAG, "onTaskPendingMainloop()... " + describeTask(task));
    }

    @Override
    public void onTaskStartedMainloop(c task) {
        Log.d(TAG, "onTaskStartedMainloop()..." + describeTask(task));
    }

    @Override
    public void onTaskDetectedMainloop(c task) {
        Log.d(TAG, "onTaskDetectedMainloop()..." + describeTask(task));
    }

    @Override
    public void onTaskReceivedMainloop(c task) {
        Log.d(TAG, "onTaskReceivedMainloop()..." + describeTask(task));
    }

    @Override
    public void onTaskPausedMainloop(c task) {
        Log.d(TAG, "onTaskPausedMainloop()..." + describeTask(task));
    }

    @Override
    public void onTaskFailedMainloop(c task) {
        Log.d(TAG, "onTaskFailedMainloop()..." + describeTask(task));
    }

    @Override
    public void onTaskCompletedMainloop(c task) {
        Log.d(TAG, "onTaskCompletedMainloop()..." + describeTask(task));
    }

    @Override
    public void onTaskStartedSubloop(c task) {
        Log.d(TAG, "onTaskStartedSubloop()..." + describeTask(task));
    }

    @Override
    public void onTaskDetectedSubloop(c task) {
        Log.d(TAG, "onTaskDetectedSubloop()..." + describeTask(task));
    }

    @Override
    public void onTaskReceivedSubloop(c task) {
        Log.d(TAG, "onTaskReceivedSubloop()..." + describeTask(task));
    }

    @Override
    public void onTaskPausedSubloop(c task) {
        Log.d(TAG, "onTaskPausedSubloop()..." + describeTask(task));
    }

    /**
     * 下载失败回调
     */
    @Override
    public void onTaskFailedSubloop(c task) {
        Log.d(TAG, "onTaskFailedSubloop()..." + describeTask(task));
    }

    /**
     * 下载完成回调，安装下载包
     */
    @Override
    public void onTaskCompletedSubloop(c task) {
        Log.d(TAG, "onTaskCompletedSubloop()..." + describeTask(task));
        // Uses updateInfo as it is now, so a newer check reply that arrives between adding and
        // completing the task changes the expected MD5.
        installDownloadedPkg(task);
    }

    private String describeTask(c task) {
        if (task != null) {
            // A null task gives an empty description so logging never throws.
            return "taskId = " + task.a() + ", name =" + task.e() + ", percent = " + task.d();
        } else {
            return "";
        }
    }

    /**
     * 判断文件是否存在
     */
    public static boolean updateZipExists(String sFilePath) {
        File file = new File(sFilePath);
        return file.exists();
    }

    public static void deleteFile(String sFilePath) {
        File file = new File(sFilePath);
        if(OfflineWebPkgUpdate.updateZipExists(sFilePath)){
            file.delete();
            Log.d(TAG, "sFilePath =" + sFilePath + " deleted !!");
        }
    }

    /**
     * 重命名下载包
     */
    public static void renameNativeWebPkg(Context context, String updateZipFileName) {
        Log.d(TAG, "renameOtaPkg updateZipFileName=" + updateZipFileName);
        // The source name comes from e() of the task, and the target is always webtemplate.zip in
        // the download directory; a failed rename is only logged.
        File file = new File(getNativeWebDownloadDir().getAbsolutePath() + "/" + updateZipFileName);
        String destPath = getNativeWebDownloadDir().getAbsolutePath() + "/webtemplate.zip";

        //改名
        if (file.renameTo(new File(destPath))) {
            Log.d(TAG, " distPath=" + destPath);
        } else {
            Log.d(TAG, "distPath false !!!");
        }
    }

    /**
     * 下载完成，开始安装
     */
    private void installDownloadedPkg(c downloaderTask) {
        Log.d(TAG, "downloadCompleted downloaderTask.getRealSaveName()=" + downloaderTask.e() + " downloaderTask.getKnownSize()=" + downloaderTask.i());
        OfflineWebPkgUpdate.renameNativeWebPkg(OfflineWebManager.getInstance().getContext(), downloaderTask.e());
        String zipPath = getNativeWebDownloadDir().getAbsolutePath() + "/webtemplate.zip";
        // Hashes the renamed file, so a failed rename means an older webtemplate.zip, if any, is
        // what gets checked.
        String md5Local = OfflineFileUtil.md5sum(zipPath);
        Log.i(TAG, "downloadCompleted md5Local=" + md5Local);
        if (updateInfo != null && md5Local.equals(updateInfo.getMd5())) {
            String nativeFilePath = OfflineWebManager.getInstance().getLocalPkgPath()+"/webtemplate/";
            File nativeDir = new File(nativeFilePath);
            File backupDir = new File(OfflineWebManager.getInstance().getLocalPkgPath(), "webtemplate_bak");
            try {
                Log.i(TAG, "downloadCompleted sNativeFilePath=" + nativeFilePath);
                // Clears any old backup first so the rename can succeed; if the rename still
                // fails, the current directory is deleted and no backup exists.
                OfflineFileUtil.deleteDirectory(backupDir.getAbsolutePath());
                if (!nativeDir.renameTo(backupDir)) {
                    OfflineFileUtil.deleteDirectory(nativeFilePath);
                }
                // Unzips into the local package path, which is the parent of nativeFilePath.
                OfflineFileUtil.unzipFiles(new File(zipPath), OfflineWebManager.getInstance().getLocalPkgPath());
            } catch (Exception e) {
                // On failure the partly written directory is removed and the backup renamed back;
                // if there was no backup, nothing is restored.
                Log.e(TAG, "downloadCompleted unzip failed", e);
                try {
                    OfflineFileUtil.deleteDirectory(nativeFilePath);
                } catch (Exception ignored) {
                }
                backupDir.renameTo(nativeDir);
                return;
            }
            try {
                // The backup is removed only after a successful unzip, and the config is then
                // reloaded from the new files.
                OfflineFileUtil.deleteDirectory(backupDir.getAbsolutePath());
            } catch (Exception ignored) {
            }
            OfflineWebManager.getInstance().reloadConfigFile();
        } else {
            // On a mismatch the zip is deleted; if versionCode 12 fails twice in a row, the first
            // failure records 12 and asks again, and the second stops here.
            OfflineWebPkgUpdate.deleteFile(zipPath);
            if (updateInfo != null && updateInfo.versionCode == md5FailedVersionCode) {
                Log.e(TAG, "downloadCompleted md5 mismatch again, versionCode=" + md5FailedVersionCode);
                return;
            }
            // A null updateInfo records -1, so the check request is still sent once.
            md5FailedVersionCode = updateInfo != null ? updateInfo.versionCode : -1;
            reqNativeWebDownloadPkg(OfflineWebManager.getInstance().getNativeWebVersion());
        }
    }
}
