/*
 * Pay plugin contract: start a payment, query an order, and read an order's number, status and
 * status message.
 */
package com.kf.framework;

import java.util.HashMap;

/**
 * The pay plugin a game loads (PluginIAP).
 */
public interface IPay {
    boolean isSupportFunction(String name);

    void pay(HashMap payParams);

    void getOrderInfo(HashMap params);

    String getOrderNo();

    int getOrderStatus();

    String getOrderStatusMessage();
}
