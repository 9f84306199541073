/*
 * Holds the payment result codes and the static network calls behind them. getOrderId posts the
 * order-submit request, getOrderInfo posts the order-result query, and simulatePay posts the
 * simulated-pay request. Each goes through the Volley request queue with a response handler and a
 * separate error callback that reports a network failure to the caller. onPayResult passes a
 * result to the Java listener, if one is set, and then to native code.
 */
package com.kf.framework;

import android.util.Base64;

import com.android.volley.VolleyError;
import com.kf.framework.callback.OrderCallback;
import com.kf.framework.callback.OrderInfoCallback;
import com.kf.framework.callback.PayCallback;
import com.kf.framework.java.KFSDKPay;
import com.kf.framework.response.GetOrderIdResponse;
import com.kf.framework.response.GetOrderInfoResponse;
import com.kf.framework.response.SimulatePayResponse;
import com.kf.framework.util.RequestCallback;
import com.kf.framework.util.RequestFactory;
import com.kf.framework.util.RequestQueueManager;
import com.kf.framework.volley.SDKRequestFactory;

import java.util.HashMap;

public class PayWrapper {
    private static final String TAG = "PayWrapper";
    /**
     * 支付成功
     */
    public static final int PAYRESULT_SUCCESS = 0;
    /**
     * 支付失败
     */
    public static final int PAYRESULT_FAIL = 1;
    /**
     * 支付取消
     */
    public static final int PAYRESULT_CANCEL = 2;
    /**
     * 网络错误
     */
    public static final int PAYRESULT_NETWORK_ERROR = 3;
    /**
     * 支付信息不完整
     */
    public static final int PAYRESULT_PRODUCTIONINFOR_INCOMPLETE = 4;
    /**
     * 支付初始化成功(包含通道)
     */
    public static final int PAYRESULT_INIT_SUCCESS = 5;
    /**
     * 支付初始化失败(包含通道)
     */
    public static final int PAYRESULT_INIT_FAIL = 6;
    /**
     * 支付中(包含通道)
     */
    public static final int PAYRESULT_NOW_PAYING = 7;

    /**
     * 充值成功（非商品消费）
     */
    public static final int PAYRESULT_RECHARGE_SUCCESS = 8;
    /**
     * 获取订单号成功(包含通道)
     */
    public static final int PAYRESULT_ORDERNO_SUCCESS = 9;
    /**
     * 获取订单号失败(包含通道)
     */
    public static final int PAYRESULT_ORDERNO_FAIL = 10;
    /**
     * 查询订单信息失败
     */
    public static final int PAYRESULT_ORDER_INFO_FAIL = 11;
    /**
     * 查询订单信息成功
     */
    public static final int PAYRESULT_ORDER_INFO_SUCCESS = 12;
    /**
     * 第三方扩展支付回调
     */
    public static final int PAYRESULT_PAYEXTENSION = 30000;

    /**
     * 获取平台订单号
     */
    public static void getOrderId(HashMap params, OrderCallback payCallback) {
        // Works on a copy, so the encoding and removals below leave the caller's map as it was;
        // the original map is what the response handler and the error path receive.
        HashMap payParams = new HashMap<>();
        payParams.putAll(params);
        // String.valueOf turns a missing key into the text "null", which is then encoded too.
        // Base64.DEFAULT output ends with a line break. getBytes uses the platform's default
        // charset.
        payParams.put("order_no", new String(Base64.encode(String.valueOf(payParams.get("order_no")).getBytes(),
                Base64.DEFAULT)));
        payParams.put("gameextend", new String(Base64.encode(String.valueOf(payParams.get("gameextend"))
                .getBytes(), Base64.DEFAULT)));

        // These keys are left out of the submitted body only; the caller's map still has them.
        payParams.remove("coinname");
        payParams.remove("rate");
        payParams.remove("roleId");
        payParams.remove("roleName");
        payParams.remove("roleLevel");
        payParams.remove("product_name");
        payParams.remove("servername");
        // The error callback ignores its success and status arguments and always reports the same
        // "网络异常" message with the caller's original params.
        RequestQueueManager.addToRequestQueue(SDKRequestFactory.createPostRequest(
                ":Volley:Tag:String", "https://z.paysdk.example/order/submit/", payParams,
                new GetOrderIdResponse(params, payCallback), RequestFactory.createRequest(new RequestCallback() {

                    @Override
                    public void onResult(boolean success, int statusCode, VolleyError throwable) {
                        payCallback.onNetFail(throwable, "网络异常", params);
                    }
                })));
    }

    /**
     * 查询订单支付情况
     */
    public static void getOrderInfo(HashMap params, OrderInfoCallback infoCallback) {
        // Unlike getOrderId, the params are posted as given, with no copy or encoding.
        RequestQueueManager.addToRequestQueue(SDKRequestFactory.createPostRequest(
                ":Volley:Tag:String", "https://z.paysdk.example/order/result", params,
                new GetOrderInfoResponse(infoCallback), RequestFactory.createRequest(new RequestCallback() {

                    @Override
                    public void onResult(boolean success, int statusCode, VolleyError throwable) {
                        infoCallback.onNetFail(throwable, "网络异常");
                    }
                })));
    }

    public static void simulatePay(final HashMap params, final PayCallback callback) {
        RequestQueueManager.addToRequestQueue(SDKRequestFactory.createPostRequest(
                ":Volley:Tag:String", "https://z.paysdk.example/order/simulate", params,
                new SimulatePayResponse(params, callback), RequestFactory.createRequest(new RequestCallback() {

                    @Override
                    public void onResult(boolean success, int statusCode, VolleyError throwable) {
                        // A network failure here is reported as PAYRESULT_FAIL with null params,
                        // not with the map that was sent.
                        callback.onFail(PAYRESULT_FAIL, "支付失败:网络异常", null);
                    }
                })));
    }

    /**
     * 调用原生支付结果接口
     */
    public static void onPayResult(IPay obj, int code, String msg) {
        // The Java listener is optional; native code is told in every case.
        if (KFSDKPay.getInstance().getListener() != null) {
            KFSDKPay.getInstance().getListener()
                    .onCallBack(code, msg);
        }
        // Turns the dotted class name into slash form, so "com.kf.framework.PayKF" becomes
        // "com/kf/framework/PayKF".
        String className = obj.getClass().getName().replace(".", "/");
        InvokeNative.nativePayCallBack(className, code, msg);
    }
}
