/*
 * Statistics plugin contract: isSupportFunction answers whether a method name is supported, and
 * each record method takes one event's fields as a raw map.
 */
package com.kf.framework;

import java.util.HashMap;

/**
 * The statistics plugin a game loads (PluginStatistic).
 */
public interface IStatistic {
    boolean isSupportFunction(String name);

    void recordLogin(HashMap hashMap);

    void recordRoleUp(HashMap hashMap);

    void recordRoleCreate(HashMap hashMap);

    void recordBtnClicked(HashMap hashMap);

    void recordPay(HashMap hashMap);

    void recordServerRoleInfo(HashMap hashMap);
}
