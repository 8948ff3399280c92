package com.alderen.alpha1.flyingpig.tvs;

/**
 * Tags each command so the default reply handler knows which reply fields to read.
 */
public enum  TVSPlayEnum {
    QUERY_ONLINE,//查询设备是否在线
    QUERY_STATUS,//查询播放器状态
    QUERY_PLAYLIST,//查询播放列表
    AUDIO_PLAY,//QQ音乐播放(点击试听)
    SET_VOLUME,//设置音量
    SET_PLAYMODE,//设置播放模式(暂时不用)
    AUDIO_PAUSE,//播放暂停
    AUDIO_CONTINUE,//播放继续
    AUDIO_NEXT,//下一首
    AUDIO_LAST,// 上一首
    CUSTOM_MSG,//自定义消息
}
