/*
 * Holds the PayKF a result listener reports to; the reference is fixed at construction.
 */
package com.kf.framework;

/**
 * The PayKF that PayResultCallback reports to.
 */
class PayKFListener {
    final PayKF payKF;

    PayKFListener(PayKF payKF) {
        this.payKF = payKF;
    }
}
