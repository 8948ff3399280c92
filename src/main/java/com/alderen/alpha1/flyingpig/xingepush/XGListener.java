package com.alderen.alpha1.flyingpig.xingepush;

import com.alderen.alpha1.flyingpig.push.PushListener;

/**
 * 信鸽（XG）通道的推送回调，处理方式与 PushListener 相同。
 */
public class XGListener extends PushListener {
}
