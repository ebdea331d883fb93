/*
 * Starts a WeChat Pay request from order fields issued elsewhere, through the WeChat open SDK. A
 * send that fails is reported at once as PayResult(false) on RxBus, while other results arrive
 * through the callback screen, which reads sWxAppId.
 */
package net.sylazo.k12.sdk.utils.pay;

import android.app.Activity;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import net.sylazo.k12.sdk.rxbus.PayResult;
import net.sylazo.k12.sdk.rxbus.RxBus;
import net.sylazo.k12.sdk.utils.ToastUtils;

/**
 * 微信支付；结果由 wxapi.WXPayEntryActivity 以 PayResult 发回
 */
public class PayUtils {
    /** 最近一次支付的 appid，供回调页处理结果 */
    public static String sWxAppId;

    public static void payByWX(Activity activity, String appid, String partnerid, String prepayid,
                               String packageValue, String noncestr, String timestamp, String sign) {
        // Stored before the install check, so it is set even when no request is sent.
        sWxAppId = appid;
        IWXAPI api = WXAPIFactory.createWXAPI(activity, appid);
        api.registerApp(appid);
        if (!api.isWXAppInstalled()) {
            ToastUtils.showToast("请先安装微信");
            return;
        }
        PayReq req = new PayReq();
        req.appId = appid;
        req.partnerId = partnerid;
        req.prepayId = prepayid;
        req.packageValue = packageValue;
        req.nonceStr = noncestr;
        req.timeStamp = timestamp;
        req.sign = sign;
        // false means the request did not reach WeChat, so the failure is posted here directly.
        if (!api.sendReq(req)) {
            RxBus.get().send(new PayResult(false));
        }
    }
}
