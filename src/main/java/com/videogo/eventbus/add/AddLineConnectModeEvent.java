package com.videogo.eventbus.add;

/**
 * 设备已经通过网线 (或 SIM 卡) 连上服务器, 添加流程可以继续.
 */
public class AddLineConnectModeEvent {
}
