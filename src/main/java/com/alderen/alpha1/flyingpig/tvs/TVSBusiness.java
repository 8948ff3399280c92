/*
 * Sends playback and query commands to the current device through TVSWrapBridge.tvsControl and
 * routes each reply. Each command method builds a flat JSON string, mostly with convertToJson,
 * then calls tvsControlDevice with a TVSPlayEnum tag, a namespace and an operation name. When a
 * TVSBusinessListener is passed, the reply or error code goes only to it. Otherwise the callback
 * applies default handling keyed on the enum tag: it shows a network error tip, posts EventBus
 * events, or updates the shared PLAY_TOKEN. h5Play differs from the rest, running a JavaScript
 * callback in a TVSWebController instead of calling the bridge.
 */
package com.alderen.alpha1.flyingpig.tvs;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.tencent.ai.tvs.web.TVSWebController;
import com.alderen.alpha1.flyingpig.base.AuthLive;
import com.alderen.alpha1.flyingpig.data.model.PlayStatusModel;
import com.alderen.alpha1.flyingpig.eventbus.EventBusUtil;
import com.alderen.alpha1.flyingpig.eventbus.modle.Event;
import com.alderen.alpha1.flyingpig.utils.MessageModeSingleUtil;
import com.alderen.alpha1.flyingpig.utils.SCADAHelper;
import com.alderen.robot.dmsdk.TVSWrapBridge;
import com.ubtech.utilcode.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class TVSBusiness {
    public static final String TAG = "TVSBusiness";
    /**
     * Token from the latest AUDIO_PLAY reply, shared across calls; it is written only when
     * audioPlay's default success path receives a non-empty token, and otherwise keeps its last
     * value.
     */
    public static String PLAY_TOKEN = "";

    /**
     * 播放器状态
     */
    public static final String PLAYING = "PLAYING";
    public static final String STOPPED = "STOPPED";


    /**
     * Error code that, when no listener is given, also posts FLYPIG_OFFLINE after the network
     * error tip is shown.
     */
    public static final int OFFLINE_CODE = 151;
    /**
     * These namespace and operation names are passed verbatim as the namespace and operation
     * arguments of tvsControl.
     */
    private static final String NAMESPACE_AUDIOPLAYER = "AudioPlayer";
    private static final String AUDIOPLAYER_PLAYWITHSEMANTIC = "PlayWithSemantic";

    private static final String NAMESPACE_SPEAKER = "Speaker";
    private static final String SPEAKER_SETVOLUME = "SetVolume";

    private static final String NAMESPACE_CONTEXT = "Context";
    private static final String CONTEXT_QUERYONLINESTATUS = "QueryOnlineStatus";
    private static final String CONTEXT_GETPLAYLIST = "GetPlayList";
    private static final String CONTEXT_GETCONTEXT = "GetContext";//播放器状态同步

    private static final String NAMESPACE_PLAYBACKCONTROLLER = "PlaybackController";
    private static final String PLAYBACKCONTROLLER_SETPLAYMODE = "SetPlayMode";
    private static final String PLAYBACKCONTROLLER_STOPCOMMANDISSUED = "StopCommandIssued";
    private static final String PLAYBACKCONTROLLER_PLAYCOMMANDISSUED = "PlayCommandIssued";
    private static final String PLAYBACKCONTROLLER_NEXTCOMMANDISSUED = "NextCommandIssued";
    private static final String PLAYBACKCONTROLLER_PREVIOUSCOMMANDISSUED = "PreviousCommandIssued";
    private static final String PLAYBACKCONTROLLER_SELECTCOMMANDISSUED = "SelectCommandIssued";
    private static final String PLAYBACKCONTROLLER_SENDMSG = "SendMsg";

    private static final String NAMESPACE_MULTICONTROL = "MultiControl";

    /**
     * A null or empty message sends nothing; otherwise it goes out as {"msg": msg} with the
     * SendMsg operation under the MultiControl namespace.
     */
    public static void sendWakeup(String msg, TVSBusinessListener listener) {
        LogUtils.d(TAG, "sendWakeup|msg:" + msg);
        if (!TextUtils.isEmpty(msg)) {
            tvsControlDevice(TVSPlayEnum.CUSTOM_MSG, NAMESPACE_MULTICONTROL, PLAYBACKCONTROLLER_SENDMSG, convertToJson("msg", msg), listener);
        }
    }

    /**
     * Does not go through tvsControl; it asks the web controller to run _ddSdkCbPlaySong with the
     * media id and an empty second argument.
     */
    public static void h5Play(TVSWebController controller, String mediaId) {
        LogUtils.d(TAG, "h5Play|mediaId:" + mediaId);
        controller.execJS("_ddSdkCbPlaySong", mediaId, "");
    }


    /**
     * Without a listener, an OFFLINE status in the reply posts FLYPIG_OFFLINE and an error shows
     * the network tip.
     */
    public static void queryDeviceOnline() {
        queryDeviceOnline(null);
    }

    /**
     * Sends an empty JSON object, the same string convertToJson() yields with no arguments.
     */
    public static void queryDeviceOnline(TVSBusinessListener listener) {
        tvsControlDevice(TVSPlayEnum.QUERY_ONLINE, NAMESPACE_CONTEXT, CONTEXT_QUERYONLINESTATUS, new JSONObject().toString(), listener);
    }

    /**
     * Without a listener, a successful reply is only logged and recorded, because the default path
     * takes no action for QUERY_STATUS; errors still show the network tip.
     */
    public static void queryDeviceStatus() {
        tvsControlDevice(TVSPlayEnum.QUERY_STATUS, NAMESPACE_CONTEXT, CONTEXT_GETCONTEXT, convertToJson());
    }

    public static void queryDeviceStatus(TVSBusinessListener listener) {
        tvsControlDevice(TVSPlayEnum.QUERY_STATUS, NAMESPACE_CONTEXT, CONTEXT_GETCONTEXT, convertToJson(), listener);
    }

    /**
     * start and len are sent as strings, and an empty one is dropped, so ("0", "") sends
     * {"start":"0"}.
     */
    public static void queryDevicePlayList(TVSBusinessListener listener, String start, String len) {
        tvsControlDevice(TVSPlayEnum.QUERY_PLAYLIST, NAMESPACE_CONTEXT, CONTEXT_GETPLAYLIST, convertToJson("start", start, "len", len), listener);
    }

    /**
     * A null or empty semantic sends nothing. On success with no listener, a non-empty token in
     * the reply becomes PLAY_TOKEN and FLYPIG_AUDIO_PLAY is posted.
     */
    public static void audioPlay(String semantic) {
        LogUtils.d(TAG, "audioPlay|semantic:" + semantic);
        if (!TextUtils.isEmpty(semantic)) {
            tvsControlDevice(TVSPlayEnum.AUDIO_PLAY, NAMESPACE_AUDIOPLAYER, AUDIOPLAYER_PLAYWITHSEMANTIC, convertToJson("semantic", semantic));
        }
    }

    /**
     * The number is sent as a string value, so 30 becomes {"volume":"30"}.
     */
    public static void setVolume(int volume) {
        tvsControlDevice(TVSPlayEnum.SET_VOLUME, NAMESPACE_SPEAKER, SPEAKER_SETVOLUME, convertToJson("volume", String.valueOf(volume)));
    }

    private void setPlayMode(String token, String playMode) {
        tvsControlDevice(TVSPlayEnum.SET_PLAYMODE, NAMESPACE_PLAYBACKCONTROLLER, PLAYBACKCONTROLLER_SETPLAYMODE, convertToJson("token", token, "playMode", playMode));
    }

    /**
     * Pause, continue, next and previous all send {"token": token}. An empty token leaves {}, and
     * a null token throws inside convertToJson.
     */
    public static void audioPause(String token) {
        tvsControlDevice(TVSPlayEnum.AUDIO_PAUSE, NAMESPACE_PLAYBACKCONTROLLER, PLAYBACKCONTROLLER_STOPCOMMANDISSUED, convertToJson("token", token));
    }

    public static void audioContinue(String token) {
        tvsControlDevice(TVSPlayEnum.AUDIO_CONTINUE, NAMESPACE_PLAYBACKCONTROLLER, PLAYBACKCONTROLLER_PLAYCOMMANDISSUED, convertToJson("token", token));
    }

    public static void audioNext(String token) {
        tvsControlDevice(TVSPlayEnum.AUDIO_NEXT, NAMESPACE_PLAYBACKCONTROLLER, PLAYBACKCONTROLLER_NEXTCOMMANDISSUED, convertToJson("token", token));
    }

    public static void audioLast(String token) {
        tvsControlDevice(TVSPlayEnum.AUDIO_LAST, NAMESPACE_PLAYBACKCONTROLLER, PLAYBACKCONTROLLER_PREVIOUSCOMMANDISSUED, convertToJson("token", token));
    }

    /**
     * Sends mediaId and token in one object; either field is omitted when empty.
     */
    public static void audioPlayList(String token, String mediaId) {
        tvsControlDevice(TVSPlayEnum.AUDIO_LAST, NAMESPACE_PLAYBACKCONTROLLER, PLAYBACKCONTROLLER_SELECTCOMMANDISSUED, convertToJson("mediaId", mediaId, "token", token));
    }

    /**
     * Reads params as alternating keys and values, so an odd count throws
     * ArrayIndexOutOfBoundsException and a null entry throws NullPointerException from isEmpty.
     * Pairs with an empty key or value are skipped; for example ("token", "t1", "playMode", "")
     * gives {"token":"t1"}.
     */
    private static String convertToJson(String... params) {
        JSONObject jsonObject = new JSONObject();
        for (int i = 0; i < params.length; i += 2) {
            String key = params[i];
            String value = params[i + 1];
            if (!key.isEmpty() && !value.isEmpty()) {
                try {
                    jsonObject.put(key, value);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return jsonObject.toString();
    }

    /**
     * Listener-less overload, so replies fall through to the default handling inside the callback.
     */
    private static void tvsControlDevice(TVSPlayEnum tvsPlayEnum, String namespace, String operation, String jsonValue) {
        tvsControlDevice(tvsPlayEnum, namespace, operation, jsonValue, null);
    }

    private static void tvsControlDevice(TVSPlayEnum tvsPlayEnum, String namespace, String operation, String jsonValue, TVSBusinessListener mListener) {
        // The device serial is read from AuthLive when the command is sent, so each command
        // targets whichever device is current at that moment.
        TVSWrapBridge.tvsControl("YOUR_APP_KEY:YOUR_ACCESS_TOKEN", AuthLive.getInstance().getCurrentDSn(), namespace, operation, jsonValue, new TVSWrapBridge.TVSWrapCallback<String>() {
            @Override
            public void onError(int code) {
                LogUtils.d(TAG, "tvsControlDevice|onError:" + code);
                // Failure and success are each recorded as a SCADA event, whether or not a
                // listener is set.
                SCADAHelper.recordEvent("app_contentPlay_toTVS_failure");
                // A listener takes over error handling entirely. Only without one does the code
                // show the network tip and, for OFFLINE_CODE, post FLYPIG_OFFLINE.
                if (mListener != null) {
                    mListener.onTVSBusinessFail(code);
                } else {
                    MessageModeSingleUtil.getInstance().showNetworkErrorTip();
                    if (code == OFFLINE_CODE) {
                        EventBusUtil.sendEvent(new Event<>(EventBusUtil.FLYPIG_OFFLINE));
                    }
                }
            }

            @Override
            public void onSuccess(String result) {
                LogUtils.d(TAG, "tvsControlDevice|onSuccess:" + result);
                SCADAHelper.recordEvent("app_contentPlay_toTVS_success");
                if (mListener != null) {
                    mListener.onTVSBusinessSuccess(result);
                } else {
                    // Default success handling parses the reply and branches on the command's enum
                    // tag. A parse failure or a missing key lands in the catch and produces no
                    // event.
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        if (tvsPlayEnum == TVSPlayEnum.QUERY_ONLINE) {
                            String status = jsonObject.getString("status");
                            // Only the exact status string OFFLINE posts the offline event.
                            if (status.equals("OFFLINE")) {
                                EventBusUtil.sendEvent(new Event<>(EventBusUtil.FLYPIG_OFFLINE));
                            }
                        } else if (tvsPlayEnum == TVSPlayEnum.AUDIO_PLAY) {
                            String token = jsonObject.getString("token");
                            // An empty token leaves PLAY_TOKEN unchanged and posts no event.
                            if (!TextUtils.isEmpty(jsonObject.getString("token"))) {
                                PLAY_TOKEN = token;
                                EventBusUtil.sendEvent(new Event<>(EventBusUtil.FLYPIG_AUDIO_PLAY));
                            }
                        } else if (tvsPlayEnum == TVSPlayEnum.QUERY_STATUS) {

                        }
                    } catch (Exception e) {

                    }
                }

            }
        });
    }

    /**
     * Callbacks for callers that handle the raw reply text or error code themselves; supplying one
     * bypasses all default handling.
     */
    public interface TVSBusinessListener {
        void onTVSBusinessSuccess(String result);

        void onTVSBusinessFail(int errorCode);
    }

    /**
     * Maps a JSON reply onto PlayStatusModel fields with Gson; malformed JSON makes Gson throw
     * JsonSyntaxException.
     */
    public static PlayStatusModel jsonPlayStatus(String result) {
        Gson gson = new Gson();
        return gson.fromJson(result, PlayStatusModel.class);
    }

}
