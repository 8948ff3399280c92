/*
 * Handles analytics for the app: a long list of event-name constants that screens pass in, a
 * one-time setup of the AnalyticsKit SDK, and helpers that report events. initSCADA stores a debug
 * flag and context on SCADAHelperOriginal. It then builds SDK params from the device id, a channel
 * value and the given user id, and switches the kit on with a 30-second report interval.
 * obligatoryData builds a fresh map of common fields, keeping the app version in a static field
 * between calls. recordEvent reads the current user id and robot serial number at call time and
 * hands them, with the event's own parameters, to ReportUtil.
 */
package com.alderen.alpha1.flyingpig.utils;

import android.content.Context;
import android.text.TextUtils;

import com.alderen.alpha1.flyingpig.base.AuthLive;
import com.alderen.alpha1.flyingpig.base.BaseApplication;
import com.alderen.baselib.model1E.UserModel;
import com.ubtech.utilcode.utils.DeviceUtils;
import com.velrerix.blelib.check.SCADAHelperOriginal;
import com.calrorex.analytics.Strategy;
import com.calrorex.analytics.device.MobileDeviceInfo;
import com.calrorex.analytics.mobile.AnalyticsKit;
import com.calrorex.analytics.mobile.MobileAnalyticsParams;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Every member is static, so callers use it without creating an instance.
 */
public class SCADAHelper {
    /**
     * Log tag for printBuryingPointData; getSimpleName gives the class name without its package,
     * here SCADAHelper.
     */
    public final static String TAG = SCADAHelper.class.getSimpleName();

    /**
     * App version name shared by every obligatoryData call for the life of the process; the empty
     * string means it has not been loaded yet.
     */
    private static String version = "";

    /**
     * 前台
     */
    public static final String EVENET_APP_FRONT = "app_front";
    /**
     * 启动
     */
    public static final String EVENET_APP_LAUNCH = "app_launch";
    /**
     * 后台
     */
    public static final String EVENET_APP_BACK = "app_back";
    /**
     * 退出
     */
    public static final String EVENET_APP_END = "app_end";
    /**
     * 教程首页
     */
    public static final String EVENET_APP_TUTORIAL_ENTER = "app_tutorial_enter";
    /**
     * 教程退出
     */
    public static final String EVENET_APP_TUTORIAL_QUIT = "app_tutorial_quit";
    /**
     * 帮助中心进入
     */
    public static final String EVENET_APP_HELP_ENTER = "app_help_enter";
    /**
     * 帮助中心退出
     */
    public static final String EVENET_APP_HELP_QUIT = "app_help_quit";
    /**
     * 帮助意见反馈进入
     */
    public static final String EVENET_APP_HELP_FEEDBACK_ENTER = "app_help_feedback_enter";
    /**
     * 帮助意见反馈退出
     */
    public static final String EVENET_APP_HELP_FEEDBACK_QUIT = "app_help_feedback_quit";
    /**
     * 帮助意见反馈上传图片
     */
    public static final String EVENET_APP_FEEDBACK_UPLOAD = "app_help_feedback_upload";
    /**
     * 帮助意见反馈上传图片成功
     */
    public static final String EVENET_APP_FEEDBACK_UPLOAD_SUCCESS = "app_help_feedback_upload_success";
    /**
     * 帮助意见反馈上传图片失败
     */
    public static final String EVENET_APP_HELP_FEEDBACK_UPLOAD_FAILURE = "app_help_feedback_upload_failure";
    /**
     * 帮助意见反馈提交
     */
    public static final String EVENET_APP_HELP_FEEDBACK_SUBMIT = "app_help_feedback_submit";
    /**
     * 帮助意见反馈提交成功
     */
    public static final String EVENET_APP_HELP_FEEDBACK_SUBMIT_SUCCESS = "app_help_feedback_submit_success";
    /**
     * 帮助意见反馈提交失败
     */
    public static final String EVENET_APP_FEEDBACK_SUBMIT_FAILURE = "app_help_feedback_submit_failure";
    /**
     * 帮助意见反馈在线客服
     */
    public static final String EVENET_APP_HELP_FEEDBACK_CLIENT = "app_help_feedback_client";
    /**
     * 儿童控制
     */
    public static final String EVENET_APP_CHILD = "app_child";
    /**
     * 儿童控制开启
     */
    public static final String EVENET_APP_CHILD_CONTROL_ON = "app_child_control_on";
    /**
     * 儿童控制关闭
     */
    public static final String EVENET_APP_CHILD_CONTROL_OFF = "app_child_control_off";
    /**
     * 发现页
     */
    public static final String EVENET_APP_DISCOVER = "app_discover";
    /**
     * 我的
     */
    public static final String EVENET_APP_ME = "app_me";
    /**
     * 播放技能包
     */
    public static final String EVENET_APP_PLAY_CONTROL = "app_play_control";
    /**
     * 连续互动首页
     */
    public static final String EVENET_APP_CONSECUTIVE_ENTER = "app_consecutive_enter";
    /**
     * 连续互动页退出
     */
    public static final String EVENET_APP_CONSECUTIVE_QUIT = "app_consecutive_quit";
    /**
     * 技能包
     */
    public static final String EVENET_APP_SKILLS = "app_skills";
    /**
     * 智能首页-场景
     */
    public static final String EVENET_APP_SMART_ENTER = "app_smart_enter";
    /**
     * 智能退出
     */
    public static final String EVENET_APP_SMART_QUIT = "app_smart_quit";
    /**
     * 智能管理场景
     */
    public static final String EVENET_APP_SMART_MANAGE = "app_smart_manage";
    /**
     * 智能添加场景
     */
    public static final String EVENET_APP_SMART_ADD = "app_smart_add";
    /**
     * 智能展示h5页
     */
    public static final String EVENET_APP_SMART_H5 = "app_smart_h5";
    /**
     * 智能banner
     */
    public static final String EVENET_APP_SMART_BANNER = "app_smart_banner";
    /**
     * 智能h5页加载
     */
    public static final String EVENET_APP_SMART_H5_LOADING = "app_smart_h5_loading";
    /**
     * 我的进入
     */
    public static final String EVENET_APP_INFO_ENTER = "app_info_enter";
    /**
     * 我的退出
     */
    public static final String EVENET_APP_INFO_QUIT = "app_info_quit";
    /**
     * 我的-退出登录
     */
    public static final String EVENET_APP_INFO_LOGOUT = "app_info_logout";
    /**
     * 我的-退出登录成功
     */
    public static final String EVENET_APP_INFO_LOGOUT_SUCCESS = "app_info_logout_success";
    /**
     * 我的-退出登录失败
     */
    public static final String EVENET_APP_INFO_LOGOUT_FAILURE = "app_info_logout_failure";
    /**
     * 点击banner-新功能教程
     */
    public static final String EVENET_APP_BANNER_TUTO = "app_banner_tutorial";
    /**
     * 点击banner-热门技能
     */
    public static final String EVENET_APP_BANNER_SKILL = "app_banner_skill";
    /**
     * 点击banner-中文问答小助手
     */
    public static final String EVENET_APP_BANNER_ZCQA = "app_banner_zcqa";
    /**
     * 点击banner-节日专区
     */
    public static final String EVENET_APP_BANNER_FESTIVAL = "app_banner_festival";
    /**
     * 新功能教程-分享
     */
    public static final String EVENET_APP_TUTORIAL_SHARE = "app_tutorial_share";
    /**
     * 新功能教程-分享-QQ
     */
    public static final String EVENET_APP_TUTORIAL_SHARE_QQ = "app_tutorial_share_qq";
    /**
     * 新功能教程-分享-朋友圈
     */
    public static final String EVENET_APP_TUTORIAL_SHARE_MOMENT = "app_tutorial_share_moment";
    /**
     * 新功能教程-分享-微信
     */
    public static final String EVENET_APP_TUTORIAL_SHARE_WECHAT = "app_tutorial_share_wechat";
    /**
     * 中文问答进入
     */
    public static final String EVENET_APP_QA_ENTER = "app_qa_enter";
    /**
     * 中文问答退出
     */
    public static final String EVENET_APP_QA_QUIT = "app_qa_quit";
    /**
     * 中文问答保存
     */
    public static final String EVENET_APP_QA_SAVE = "app_qa_save";
    /**
     * 中文问答保存成功
     */
    public static final String EVENET_APP_QA_SAVE_SUCCESS = "app_qa_save_success";
    /**
     * 中文问答保存失败
     */
    public static final String EVENET_APP_QA_SAVE_FAILURE = "app_qa_save_failure";
    /**
     * 闹钟进入
     */
    public static final String EVENET_APP_ALARM_ENTER = "app_alarm_enter";
    /**
     * 闹钟退出
     */
    public static final String EVENET_APP_ALARM_QUIT = "app_alarm_quit";
    /**
     * 闹钟保存
     */
    public static final String EVENET_APP_ALARM_SAVE = "app_alarm_save";
    /**
     * 闹钟保存成功
     */
    public static final String EVENET_APP_ALARM_SAVE_SUCCESS = "app_alarm_save_success";
    /**
     * 闹钟保存失败
     */
    public static final String EVENET_APP_ALARM_SAVE_FAILURE = "app_alarm_save_failure";
    /**
     * 闹钟删除
     */
    public static final String EVENET_APP_ALARM_DELETE = "app_alarm_delete";
    /**
     * 闹钟删除成功
     */
    public static final String EVENET_APP_ALARM_DELETE_SUCCESS = "app_alarm_delete_success";
    /**
     * 闹钟删除失败
     */
    public static final String EVENET_APP_ALARM_DELETE_FAILURE = "app_alarm_delete_failure";
    /**
     * 提醒进入
     */
    public static final String EVENET_APP_REMIND_ENTER = "app_remind_enter";
    /**
     * 提醒退出
     */
    public static final String EVENET_APP_REMIND_QUIT = "app_remind_quit";
    /**
     * 提醒保存
     */
    public static final String EVENET_APP_REMIND_SAVE = "app_remind_save";
    /**
     * 提醒保存成功
     */
    public static final String EVENET_APP_REMIND_SAVE_SUCCESS = "app_remind_save_success";
    /**
     * 提醒保存失败
     */
    public static final String EVENET_APP_REMIND_SAVE_FAILURE = "app_remind_save_failure";
    /**
     * 提醒删除
     */
    public static final String EVENET_APP_REMIND_DELETE = "app_remind_delete";
    /**
     * 提醒删除成功
     */
    public static final String EVENET_APP_REMIND_DELETE_SUCCESS = "app_remind_delete_success";
    /**
     * 提醒删除失败
     */
    public static final String EVENET_APP_REMIND_DELETE_FAILURE = "app_remind_delete_failure";
    /**
     * 机器人优势引导-进入
     */
    public static final String EVENET_APP_ROBOT_GUIDE = "app_network_guide";
    /**
     * Wi-Fi配网
     */
    public static final String EVENET_APP_ROBOT_WIFI = "app_network_wifi";
    /**
     * 热点配网
     */
    public static final String EVENET_APP_ROBOT_HOTSPOT = "app_network_hotspot";
    /**
     * Wi-Fi配网-返回
     */
    public static final String EVENET_APP_ROBOT_NETWORK_BACK = "app_network_back";
    /**
     * 机器人绑定首页
     */
    public static final String EVENET_APP_ROBOT_BIND = "app_robot_bind";
    /**
     * 绑定成功
     */
    public static final String EVENET_APP_ROBOT_BIND_SUCCESS = "app_robot_bind_success";
    /**
     * 绑定失败
     */
    public static final String EVENET_APP_ROBOT_BIND_FAILURE = "app_robot_bind_failure";
    /**
     * 绑定-蓝牙连接成功
     */
    public static final String EVENET_APP_ROBOT_BLE_LINK = "app_ble_link";
    /**
     * 绑定-跳过
     */
    public static final String EVENET_APP_ROBOT_SKIP = "app_ble_skip";
    /**
     * 绑定-蓝牙连接前-返回
     */
    public static final String EVENET_APP_ROBOT_BIND_BACK = "app_ble_back";
    /**
     * 绑定-意外断开
     */
    public static final String EVENET_APP_ROBOT_DISCONNECT = "app_ble_unexpect_disconnect";
    /**
     * 绑定-蓝牙失败
     */
    public static final String EVENET_APP_BIND_BLE_FAIL = "app_bind_ble_failure";
    /**
     * 绑定-网络失败
     */
    public static final String EVENET_APP_BIND_NET_FAIL = "app_bind_network_failure";
    /**
     * 机器人列表
     */
    public static final String EVENET_APP_ROBOT = "app_robot";
    /**
     * 与机器人连接
     */
    public static final String EVENET_APP_BLE = "app_ble";
    /**
     * 与机器人连接-进入
     */
    public static final String EVENET_APP_BLE_CONNECT = "app_ble_connect";
    /**
     * 与机器人连接-成功
     */
    public static final String EVENET_APP_BLE_CONNECT_SUCCESS = "app_ble_connect_success";
    /**
     * 与机器人连接-失败
     */
    public static final String EVENET_APP_BLE_CONNECT_FAILURE = "app_ble_connect_failure";
    /**
     * 与机器人连接-超时
     */
    public static final String EVENET_APP_BLE_CONNECT_OVERTIME = "app_ble_connect_overtime";
    /**
     * 网络连接
     */
    public static final String EVENET_APP_NETWORK = "app_network";
    /**
     * 网络连接-进入
     */
    public static final String EVENET_APP_NETWORK_CONNECT = "app_network_connect";
    /**
     * 网络连接-成功
     */
    public static final String EVENET_APP_NETWORK_CONNECT_SUCCESS = "app_network_connect_success";
    /**
     * 网络连接-失败
     */
    public static final String EVENET_APP_NETWORK_CONNECT_FAILURE = "app_network_connect_failure";
    /**
     * 机器人指令成功
     */
    public static final String EVENET_APP_COMMAND_SUCCESS = "app_robot_command_success";
    /**
     * 机器人首次指令成功
     */
    public static final String EVENET_APP_FIRST_COMMAND_SUCCESS = "app_robot_first_command_success";
    /**
     * TVS绑定成功
     */
    public static final String EVENET_APP_BIND_TVS_SUCCESS = "app_tvs_bind_success";
    /**
     * TVS绑定失败
     */
    public static final String EVENET_APP_BIND_TVS_FAIL = "app_tvs_bind_failure";
    /**
     * UBT绑定失败
     */
    public static final String EVENET_APP_BIND_UBT_FAIL = "app_ubt_bind_failure";
    /**
     * A资源内容播放
     */
    public static final String EVENET_APP_CONTENTPLAY_ENTER = "app_contentPlay_enter";
    /**
     * A资源内容上报TVS成功
     */
    public static final String EVENET_APP_CONTENTPLAY_TOTVS_SUCCESS = "app_contentPlay_toTVS_success";
    /**
     * A资源内容上报TVS失败
     */
    public static final String EVENET_APP_CONTENTPLAY_TOTVS_FAIL = "app_contentPlay_toTVS_failure";
    /**
     * 消息推送进入
     */
    public static final String EVENET_APP_PUSH_ENTER = "app_push_enter";
    /**
     * 消息推送退出
     */
    public static final String EVENET_APP_PUSH_QUIT = "app_push_quit";
    /**
     * 客服发送成功
     */
    public static final String EVENET_APP_CLIENT_SEND_SUCCESS = "app_client_send_success";
    /**
     * 进入客服
     */
    public static final String EVENET_APP_CLIENT_ENTER = "app_client_enter";
    /**
     * 客服退出
     */
    public static final String EVENET_APP_CLIENT_QUIT = "app_client_quit";
    /**
     * 设备修改成功
     */
    public static final String EVENET_APP_DEVICE_MODIFY_SUCCESS = "app_device_modify_success";
    /**
     * 设备修改失败
     */
    public static final String EVENET_APP_DEVICE_MODIFY_FAILURE = "app_device_modify_failure";
    /**
     * 进入设备管理页
     */
    public static final String EVENET_APP_DEVICE_ENTER = "app_device_enter";
    /**
     * 退出设备管理页
     */
    public static final String EVENET_APP_DEVICE_END = "app_device_end";
    /**
     * 机器人中心：点击网络连接
     */
    public static final String EVENET_APP_DEVICE_NETWORK = "app_device_network";
    /**
     * 机器人中心：切换机器人
     */
    public static final String EVENET_APP_DEVICE_SWITCH = "app_device_switch";
    /**
     * 机器人中心：解绑机器人
     */
    public static final String EVENET_APP_DEVICE_UNBIND = "app_device_unbind";
    /**
     * 机器人中心：解绑机器人成功
     */
    public static final String EVENET_APP_DEVICE_UNBIND_SUCCESSS = "app_device_unbind_success";
    /**
     * 机器人中心：解绑机器人失败
     */
    public static final String EVENET_APP_DEVICE_UNBIND_FAILURE = "app_device_unbind_failure";
    /**
     * 智能客服:H5页面进入
     */
    public static final String EVENET_APP_ZCQA_TUTORIAL_ENTER = "app_zcqa_tutorial_enter";
    /**
     * 智能客服:H5页面退出
     */
    public static final String EVENET_APP_ZCQA_TUTORIAL_QUIT = "app_zcqa_tutorial_quit";
    /**
     * 智能客服进入
     */
    public static final String EVENET_APP_ZCQA_ENTER = "app_zcqa_enter";
    /**
     * 智能客服退出
     */
    public static final String EVENET_APP_ZCQA_QUIT = "app_zcqa_quit";
    /**
     * 智能客服:点击发送
     */
    public static final String EVENET_APP_ZCQA_SUBMIT = "app_zcqa_submit";
    /**
     * 智能客服:点击发送成功
     */
    public static final String EVENET_APP_ZCQA_SUBMIT_SUCCESS = "app_zcqa_submit_success";
    /**
     * 智能客服:点击发送失败
     */
    public static final String EVENET_APP_ZCQA_SUBMIT_FAILURE = "app_zcqa_submit_failure";
    /**
     * 儿歌进入
     */
    public static final String EVENET_APP_MUSICLICENSE_ENTER = "app_musicLicense_enter";
    /**
     * 儿歌退出
     */
    public static final String EVENET_APP_MUSICLICENSE_QUIT = "app_musicLicense_quit";
    /**
     * 儿歌弹窗
     */
    public static final String EVENET_APP_MUSICLICENSE_POPUP = "app_musicLicense_popup";
    /**
     * 儿歌弹窗-跳转
     */
    public static final String EVENET_APP_MUSICLICENSE_JUMP = "app_musicLicense_jump";
    /**
     * 儿歌授权成功
     */
    public static final String EVENET_APP_MUSICLICENSE_SUCCESS = "app_musicLicense_success";
    /**
     * 儿歌授权失败
     */
    public static final String EVENET_APP_MUSICLICENSE_FAIL = "app_musicLicense_failure";
    /**
     * 儿歌-点击播放
     */
    public static final String EVENET_APP_MUSICLICENSE_CLICK = "app_musicLicense_click";
    /**
     * 儿歌点击下一首
     */
    public static final String EVENET_APP_NEXT_CLICK = "app_next_click";
    /**
     * 儿歌点击上一首
     */
    public static final String EVENET_APP_PREVIOUS_CLICK = "app_previous_click";
    /**
     * 儿歌点击播放列表
     */
    public static final String EVENET_APP_PLAYLIST_CLICK = "app_playlist_click";
    /**
     * 儿歌点击播放列表播放按钮
     */
    public static final String EVENET_APP_PLAYLIST_PLAY_CLICK = "app_playlist_play_click";
    /**
     * 收音机进入
     */
    public static final String EVENET_APP_FMPLAY_ENTER = "app_fmPlay_enter";
    /**
     * 收音机退出
     */
    public static final String EVENET_APP_FMPLAY_EXIT = "app_fmPlay_exit";
    /**
     * 收音机播放时间
     */
    public static final String EVENET_APP_FMPLAY_DURATION = "app_fmPlay_duration";
    /**
     * 音乐播放进入
     */
    public static final String EVENET_APP_MUSICPLAY_ENTER = "app_musicPlay_enter";
    /**
     * 音乐播放退出
     */
    public static final String EVENET_APP_MUSICPLAY_EXIT = "app_musicPlay_exit";
    /**
     * 音乐播放时间
     */
    public static final String EVENET_APP_MUSICPLAY_DURATION = "app_musicPlay_duration";

    /**
     * 关于我们进入
     */
    public static final String EVENET_APP_ABOUT_ENTER = "app_about_enter";
    /**
     * 关于我们退出
     */
    public static final String EVENET_APP_ABOUT_QUIT = "app_about_quit";


    /**
     * Sets up the analytics SDK for one user. The userId given here becomes the SDK user id only.
     * recordEvent does not reuse it and reads the logged-in user again on each call.
     */
    public static void initSCADA(Context context, String userId, boolean addbeta) {
        // DEBUG and context are static fields of SCADAHelperOriginal, so each call to initSCADA
        // overwrites the values left by an earlier call. Because these two assignments come first,
        // they take effect even if a later step throws.
        SCADAHelperOriginal.DEBUG = addbeta;
        SCADAHelperOriginal.context = context;

        // The params carry three values: the device id from DeviceUtils, a MobileDeviceInfo whose
        // channel is the string CommendUtil.getMetaDataFromApp returns for the fixed key, and the
        // caller's user id.
        MobileAnalyticsParams.Builder builder = new MobileAnalyticsParams.Builder("YOUR_APP_ID", "YOUR_APP_TOKEN")
                .setDeviceId(DeviceUtils.getDeviceId(context))
                .setMobileDeviceInfo(new MobileDeviceInfo.Builder()
                        .setChannel(CommendUtil.getMetaDataFromApp(context, "UMENG_CHANNEL"))
                        .build(context))
                .setUserId(userId);

        // The interval is the pair 30 and TimeUnit.SECONDS, meaning 30 seconds. Changing only the
        // unit, for example to MILLISECONDS, would turn it into 30 ms, so both arguments must be
        // changed together.
        Strategy strategy = new Strategy.Builder()
                .setReportInterval(30L, TimeUnit.SECONDS)
                .build();
        // initialize receives the context, the finished params and the strategy in a single call.
        AnalyticsKit.initialize(context, builder.build(), strategy);
        // enable comes after initialize, so the kit is switched on only once it has been
        // configured with these params and this strategy.
        AnalyticsKit.enable();
    }

    /**
     * 每个事件带的公共数据 主要是app_version/user_id/robot_sn
     */
    public static Map<String, String> obligatoryData() {
        // TextUtils.isEmpty is true for both null and the empty string. The version is therefore
        // fetched on the first call, and fetched again on any later call while the lookup keeps
        // returning null or empty.
        if (TextUtils.isEmpty(version)) {
            // Reads the version through BaseApplication.getInstance() rather than a passed-in
            // context, so it relies on that call returning the running application.
            version = ContextUtils.getVerName(BaseApplication.getInstance());
        }

        // A new HashMap is built on every call, so a caller may add its own keys without affecting
        // other events. Example: version 2.1.0, user id 42 and no current robot give
        // {app_version=2.1.0, user_id=42}.
        Map<String, String> obligatoryData = new HashMap<>();
        // app_version is put on every call, even when the cached version is still null or empty.
        obligatoryData.put("app_version", version);
        // With no user model there is no user_id key at all. recordEvent differs here and sends an
        // empty user id in that case.
        UserModel userModel = BaseApplication.getInstance().getUserModel();
        if (userModel != null) {
            obligatoryData.put("user_id", String.valueOf(userModel.getUserId()));
        }
        // Serial number of the robot AuthLive currently reports. A null or empty value leaves
        // robot_sn out, because TextUtils.isEmpty treats both as empty.
        String serialNumber = AuthLive.getInstance().getCurrentDSn();
        if (!TextUtils.isEmpty(serialNumber)) {
            obligatoryData.put("robot_sn", serialNumber);
        }
        return obligatoryData;
    }


    /**
     * 事件上报
     */
    public static void recordEvent(String eventId, Map<String, String> parameters) {
        // The user id and robot serial number are read fresh on each call. An event therefore
        // reflects whoever is logged in and whichever robot is current at that moment, not the
        // values given to initSCADA.
        UserModel userModel = BaseApplication.getInstance().getUserModel();
        String userId;
        // No user model gives an empty user id rather than null, so ReportUtil always receives a
        // non-null user id string from here.
        if (userModel != null) {
            userId = String.valueOf(userModel.getUserId());
        } else {
            userId = "";
        }
        // Unlike in obligatoryData, the serial number is forwarded as it is, null or empty
        // included. The parameters are also passed unchanged; recordEvent itself does not merge in
        // the obligatoryData fields.
        String serialNumber = AuthLive.getInstance().getCurrentDSn();
        // A new ReportUtil is created for every event and given the event id, parameters, serial
        // number and user id, in that order.
        new ReportUtil().reportEvent(eventId, parameters, serialNumber, userId);
    }


    /**
     * Debug log of one event: joins the event id and its parameter map into one line and writes it
     * under TAG.
     */
    private static void printBuryingPointData(String eventId, Map<String, String> parameters) {
        // For event app_front with parameters {page=home}, this builds eventId:app_front|burying
        // point:{page=home}. A null map is appended by StringBuilder as the text null.
        StringBuilder stringBuilder = new StringBuilder("eventId:").append(eventId)
                .append("|")
                .append("burying point:")
                .append(parameters);
        // Written at debug level through UbtLog.d, tagged with TAG.
        UbtLog.d(TAG, stringBuilder.toString());
    }

    /**
     * 只有事件名称的上报
     */
    public static void recordEvent(String eventId) {
        // Shorthand for events with no extra data: passes a null parameter map through recordEvent
        // on to ReportUtil.
        recordEvent(eventId, null);
    }


}
