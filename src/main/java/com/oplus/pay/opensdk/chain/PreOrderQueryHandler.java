/*
 * Fetches a pre-order from the payment server by its prePayToken, maps the reply into
 * PayParameters and hands them to the next chain handler. handle signs and serializes the request,
 * asks LoadingDialogHandler to show a dialog, builds an OkHttp client and waits on a thread that
 * runs the call. executeRequest performs the blocking call and reports through PreOrderCallback.
 * Its success branch continues the chain, and its failure branch marks CheckPreOrder on the
 * resource; both then send message 1 to dismiss the dialog.
 */
package com.oplus.pay.opensdk.chain;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import app.sync.util.sign.SignatureUtil;
import com.bumptech.glide.load.engine.o;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nearme.note.util.SwitchRunnable;
import com.oplus.pay.opensdk.eum.PaySdkEnum;
import com.oplus.pay.opensdk.eum.PayTypeEnum;
import com.oplus.pay.opensdk.model.PayParameters;
import com.oplus.pay.opensdk.model.PreOrderParameters;
import com.oplus.pay.opensdk.model.request.QueryPreOrderRequest;
import com.oplus.pay.opensdk.model.response.PreOrderResponse;
import com.oplus.pay.opensdk.model.response.SuccessResponse;
import com.oplus.pay.opensdk.network.SignContentBuilder;
import com.oplus.pay.opensdk.network.Interceptor.SecurityRequestInterceptor;
import com.oplus.pay.opensdk.statistic.di.StatisticInterceptor;
import com.oplus.pay.opensdk.statistic.helper.LogHelper;
import com.oplus.pay.opensdk.network.Interceptor.DebugInterceptor;
import com.oplus.pay.opensdk.utils.Resource;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public final class PreOrderQueryHandler implements ChainHandler {
    /**
     * Shared with LoadingDialogHandler, which creates it on the first show message and reuses it
     * afterwards.
     */
    public Dialog loadingDialog;
    /**
     * Created once per instance on the main looper with the context of the first handle call;
     * contexts from later calls are not used for it.
     */
    public LoadingDialogHandler loadingHandler;

    @Override
    public final void handle(Context context, PreOrderParameters preOrderParameters, Resource resource, ChainNext chainNext) {
        QueryPreOrderRequest queryPreOrderRequest = new QueryPreOrderRequest();
        queryPreOrderRequest.prePayToken = preOrderParameters.prePayToken;
        queryPreOrderRequest.sign = ((SignatureUtil) null).sign(SignContentBuilder.build(queryPreOrderRequest) + "");
        // Gson serializes the request including the sign just set, so the signature has to be
        // computed before this line.
        String json = new Gson().toJson(queryPreOrderRequest);
        if (loadingHandler == null) {
            loadingHandler = new LoadingDialogHandler(this, Looper.getMainLooper(), context);
        }
        loadingHandler.sendEmptyMessage(0);
        String countryCode = preOrderParameters.mCountryCode;
        // mCountryCode must be non-null, because equalsIgnoreCase is called on it; comparing it
        // picks one of three base addresses, and the query-prepay-info path is appended.
        String requestUrl = (countryCode.equalsIgnoreCase("") ? androidx.appcompat.widget.g.b("") : countryCode.equalsIgnoreCase("") ? androidx.appcompat.widget.g.b("") : androidx.appcompat.widget.g.b("")).concat("/api/pay-flow/v400/query-prepay-info");
        PreOrderCallback callback = new PreOrderCallback() {
            @Override
            public final void onFailure() {
                resource.updateStatus(PaySdkEnum.CheckPreOrder);
                loadingHandler.sendEmptyMessage(1);
            }

            @Override
            public final void onSuccess(PreOrderResponse preOrderResponse) {
                PayParameters payParameters = new PayParameters();
                payParameters.mCountryCode = preOrderResponse.countryCode;
                payParameters.mPartnerId = preOrderResponse.partnerCode;
                payParameters.mNotifyUrl = preOrderResponse.notifyUrl;
                payParameters.mPartnerOrder = preOrderResponse.partnerOrder;
                payParameters.mSign = "mSign";
                // The price arrives in minor units, and BigDecimal divides exactly before the
                // conversion to double: a price of 1999 becomes 19.99.
                payParameters.mAmount = BigDecimal.valueOf(preOrderResponse.price).divide(new BigDecimal(100)).doubleValue();
                payParameters.mCurrencyCode = preOrderResponse.currencyCode;
                payParameters.mCurrencyName = "";
                payParameters.mProductName = preOrderResponse.productName;
                payParameters.mProductDesc = preOrderResponse.productDesc;
                int payType = preOrderResponse.mType;
                payParameters.mAttach = preOrderResponse.attach;
                payParameters.mType = payType;
                // tradeType must be non-null. Matching ignores case, and any trade type other than
                // the two known ones gives mAutoRenew 0.
                if (preOrderResponse.tradeType.equalsIgnoreCase(PayTypeEnum.SIGNANDPAY.tradeType)) {
                    payParameters.mAutoRenew = PayTypeEnum.SIGNANDPAY.mAutoRenew;
                } else if (preOrderResponse.tradeType.equalsIgnoreCase(PayTypeEnum.SIGN.tradeType)) {
                    payParameters.mAutoRenew = PayTypeEnum.SIGN.mAutoRenew;
                } else {
                    payParameters.mAutoRenew = 0;
                }
                payParameters.signAgreementNotifyUrl = preOrderResponse.signNotifyUrl;
                payParameters.mFactor = preOrderResponse.specificVoucher;
                payParameters.isAccount = preOrderResponse.needsLogin;
                // allowAssets must be present in the response, since its field is read directly.
                payParameters.creditEnable = preOrderResponse.allowAssets.creditEnable;
                JSONObject renewalJson = new JSONObject();
                JSONObject extraJson = new JSONObject();
                try {
                    renewalJson.put("renewProductCode", preOrderResponse.renewProductCode);
                    renewalJson.put("signPartnerOrder", preOrderResponse.signPartnerOrder);
                    renewalJson.put("thirdPartId", preOrderResponse.thirdPartId);
                    extraJson.put("autoRenewSubUserId", preOrderResponse.subUserId);
                    extraJson.put("autoRenewSubUserName", preOrderResponse.subUserName);
                    // attach is parsed as JSON only when it is non-empty, and a msgId found in it
                    // is copied as speakerID. Malformed JSON throws a JSONException that is
                    // caught, so both objects keep whatever was put before the failure.
                    if (!TextUtils.isEmpty(preOrderResponse.attach)) {
                        JSONObject attachJson = new JSONObject(preOrderResponse.attach);
                        if (attachJson.has("msgId")) {
                            extraJson.put("speakerID", attachJson.get("msgId"));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                payParameters.renewalExtra = renewalJson.toString();
                payParameters.extraInfo = extraJson.toString();
                // Caller-supplied values take precedence here: the country code and currency name
                // overwrite what was set from the response above.
                payParameters.mCountryCode = preOrderParameters.mCountryCode;
                payParameters.mToken = preOrderParameters.mToken;
                payParameters.mCurrencyName = preOrderParameters.mCurrencyName;
                payParameters.mChannelId = preOrderParameters.mChannelId;
                payParameters.mAutoOrderChannel = preOrderParameters.mAutoOrderChannel;
                payParameters.acrossScreen = preOrderParameters.acrossScreen;
                payParameters.mCount = preOrderParameters.mCount;
                Resource nextResource = resource;
                ChainNext next = chainNext;
                // PayParameters goes where the chain expects PreOrderParameters, so later handlers
                // work on the mapped order; the same ChainNext is passed as its own next.
                next.handle(context, payParameters, nextResource, next);
                // The dismiss message is sent only after the rest of the chain has returned.
                loadingHandler.sendEmptyMessage(1);
            }
        };
        // The connect timeout is 10 seconds; read and write timeouts are 30 seconds each.
        OkHttpClient.Builder readTimeout = new OkHttpClient.Builder().connectTimeout(10, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS);
        TimeUnit timeUnit = TimeUnit.SECONDS;
        OkHttpClient.Builder writeTimeout = readTimeout.writeTimeout(30, timeUnit);
        writeTimeout.addInterceptor(new StatisticInterceptor(context));
        writeTimeout.addInterceptor(new SecurityRequestInterceptor());
        // The debug interceptor is added only when the value obtained for either
        // persist.sys.assert key equals true, ignoring case.
        if (o.b("persist.sys.assert.panic").equalsIgnoreCase("true") || o.b("persist.sys.assert.enable").equalsIgnoreCase("true")) {
            writeTimeout.addInterceptor(new DebugInterceptor());
        }
        OkHttpClient client = writeTimeout.build();
        RequestBody requestBody = RequestBody.create(MediaType.Companion.b("application/json; charset=utf-8"), json);
        LogHelper.debug("mRequestUrl：" + requestUrl);
        Call call = client.newCall(new Request.Builder().url(requestUrl).f(requestBody).build());
        // The request runs on a worker thread; this call waits for it to finish.
        Thread thread = new Thread(new SwitchRunnable(this, 1, call, callback));
        thread.start();
        try {
            // join blocks this thread until the worker ends. If the wait is interrupted, the
            // failure callback reports it.
            thread.join();
        } catch (InterruptedException e) {
            callback.onFailure();
        }
    }

    /**
     * Runs the call synchronously and invokes the callback on the same thread. onSuccess fires
     * only when the parsed SuccessResponse has success set. An empty body, success false or any
     * exception leads to onFailure, including an exception thrown from inside onSuccess or a
     * missing body.
     */
    public static void executeRequest(PreOrderQueryHandler preOrderQueryHandler, Call call, PreOrderCallback preOrderCallback) {
        // The handler argument must be non-null: this call sits outside the try block, so a null
        // throws to the caller.
        preOrderQueryHandler.getClass();
        try {
            ResponseBody responseBody = call.execute().body();
            Objects.requireNonNull(responseBody);
            String responseStr = responseBody.string();
            LogHelper.debug("responseStr：" + responseStr);
            if (TextUtils.isEmpty(responseStr)) {
                new Exception("Response is empty");
                preOrderCallback.onFailure();
                return;
            }
            // The anonymous TypeToken subclass keeps the generic type, so Gson builds the data
            // field as a PreOrderResponse.
            Type type = new TypeToken<SuccessResponse<PreOrderResponse>>() {
            }.getType();
            SuccessResponse successResponse = (SuccessResponse) new Gson().fromJson(responseStr, type);
            if (successResponse.success) {
                preOrderCallback.onSuccess((PreOrderResponse) successResponse.data);
            } else {
                new Exception("");
                preOrderCallback.onFailure();
            }
        } catch (Exception e) {
            preOrderCallback.onFailure();
        }
    }

    public interface PreOrderCallback {
        void onFailure();

        void onSuccess(PreOrderResponse preOrderResponse);
    }
}
