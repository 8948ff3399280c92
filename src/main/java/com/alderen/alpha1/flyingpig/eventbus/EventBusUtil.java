/*
 * Holds the int codes that tag app events and wraps the default greenrobot EventBus instance, so
 * registering, unregistering and posting go through one place. Codes are grouped by range (20000s,
 * 10000s, 40000s, 60000s, 70000s, plus 401). Each value is distinct, so a receiver comparing an
 * event's code can tell the cases apart, and any new code must avoid the existing values.
 */
package com.alderen.alpha1.flyingpig.eventbus;

import com.alderen.alpha1.flyingpig.eventbus.modle.Event;

import org.greenrobot.eventbus.EventBus;

/**
 * EventBus消息通信工具类
 * 所有常量由int变量表示
 */
public class EventBusUtil {

    /**
     * notification 常量定义，20000开头
     */
    public static final int PUSH_NOTIFICATION_RECEIVED = 20001;//推送通知接收
    public static final int PUSH_MESSAGE_RECEIVED = 20002;//推送消息接收
    public static final int PUSH_NOTIFICATION_CLICKED_RECEIVED = 20003;//推送通知点击
    public static final int CREATEINTRODUCE = 20004;//在线介绍

    public static final int SHOWCREATELIST = 20005;//显示编辑语音开关
    public static final int SHOWCREATECACHE = 20006;//展示语音播放

    public static final int FLYPIG_OFFLINE = 20007;//flypig离线
    public static final int FLYPIG_AUDIO_PLAY = 20008;//flypig开始播放音频

    public static final int SET_WAKEUP_SUCCESS = 20009;//添加唤醒
    public static final int DEL_WAKEUP_SUCCESS = 20010;//删除唤醒

    public static final int QQAUTH_SUCCESS = 20011;//QQ登录成功
    public static final int QQAUTH_FAIL = 20012;//QQ登录失败


    /**
     * Reuses the HTTP 401 status number rather than a value from the ranges used elsewhere in this
     * class.
     */
    public static final int SERVER_RESPONSE_UNAUTHORIZED = 401;//设备在其他设备登录了



    /**
     * 网络状态通知
     **/
    public static final int NETWORK_STATE_CHANGED = 40007;

    /**
     * 通讯录有新的联系人通信。
     */
    public static final int CONTACT_CHECK_SUCCESS = 10002;
    /**
     * 设置重复日程成功。
     */
    public static final int SET_REPEAT_SUCCESS = 10003;
    /**
     * 设置闹钟成功。
     */
    public static final int SET_ALARM_SUCCESS = 10004;
    /**
     * 删除记录成功
     */
    public static final int DELETE_RECORD_SUCCESS = 10005;
    /**
     * 设置问题成功
     */
    public static final int SET_QUESTTION_SUCCESS = 10006;

    /**
     * 设置答案成功
     */
    public static final int SET_ANSWER_SUCCESS = 10007;
    /**
     * addInterLoPage
     */
    public static final int ADD_INTERLO_SUCCESS = 10008;

    /**
     * 添加提醒成功
     */
    public static final int ADD_REMIND_SUCCESS = 10009;
    /**
     * add remind repeat
     **/
    public static final int ADD_REMIND_REPEAT_SUCCESS = 10010;

    /**
     * 解除绑定
     **/
    public static final int MSG_UN_BINDING = 10011;

    /**
     * 绑定
     **/
    public static final int MSG_BINDING = 10012;

    /**
     * 读取系统消息
     **/
    public static final int READ_SYSTEM_MSG = 10013;


    /**
     * 登录成功
     **/
    public static final int EVENT_LOGIN_SUCCESS = 10014;

    /**
     * 获取到了TVS设备
     **/
    public static final int EVENT_TVS_GET_DEVICES = 10015;

    /**
     * 蓝牙连接成功
     **/
    public static final int EVENT_BLE_CONNECT_SUCCESS = 10016;

    /**
     * 连接失败
     **/
    public static final int EVENT_BLE_CONNECT_FAIL = 10017;

    /**
     * 发送消息成功
     **/
    public static final int EVENT_BLE_SEND_SUCCESS = 10018;

    /**
     * 发送消息失败
     **/
    public static final int EVENT_BLE_SEND_FAIL = 10019;

    /**
     * 接受到消息
     **/
    public static final int EVENT_BLE_RECIVE_DATA = 10020;


    /**
     * 修改昵称
     **/
    public static final int CHANGE_PIG_NAME = 10021;

    /**
     * 新建语音
     **/
    public static final int ADD_CREATE = 10022;

    /**
     * 保存创建缓存
     **/
    public static final int SAVE_CREATE_CACHE = 10023;

    /**
     * 批量绑定
     **/
    public static final int EVENT_BACTH_BIND = 70001;

    /**
     * GDPR 确认成功
     **/
    public static final int GDPRCERTAINSUCCESS = 60006;



    /**
     * 注册到EventBus
     *
     * @param subscriber 订阅者
     */
    public static void register(Object subscriber) {

        EventBus eventBus = EventBus.getDefault();
        // The check makes repeated calls harmless, because EventBus throws if the same subscriber
        // is registered twice.
        if (!eventBus.isRegistered(subscriber)) {
            eventBus.register(subscriber);
        }

    }

    /**
     * 解除注册到EventBus
     *
     * @param subscriber 订阅者
     */
    public static void unregister(Object subscriber) {

        EventBus eventBus = EventBus.getDefault();
        // Only unregisters a subscriber that is currently registered, so a teardown path may call
        // this even when no matching register happened.
        if (eventBus.isRegistered(subscriber)) {
            eventBus.unregister(subscriber);
        }

    }

    /**
     * 发送事件
     *
     * @param event 事件
     */
    public static void sendEvent(Event event) {
        // Delivers the event to every registered subscriber with a matching handler; nothing is
        // kept, so subscribers that register later miss it.
        EventBus.getDefault().post(event);

    }

    /**
     * 发送粘性事件
     *
     * @param event 事件
     */
    public static void sendStickyEvent(Event event) {
        // EventBus keeps the most recent sticky event of each type, so a subscriber with a sticky
        // handler that registers afterwards still receives it until the event is removed.
        EventBus.getDefault().postSticky(event);

    }
}
