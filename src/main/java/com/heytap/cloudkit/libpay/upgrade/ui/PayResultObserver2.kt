/*
 * Handles the result of a pay pre-order request. It always re-enables the loading view and closes
 * the dialog. On result code 0 it stores the order info on the fragment and starts the pay launch;
 * any other code only shows a toast. The launch runs a ChainNext of handlers over a Resource, and
 * the resource's final code decides the next step: start the returned intent, offer an optional
 * update dialog, or broadcast an error JSON to this app's own package. The launch requires the
 * main thread, and time costs are logged both for the launch and from startTime.
 */
package com.heytap.cloudkit.libpay.upgrade.ui

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.text.TextUtils
import android.widget.Toast
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import com.google.gson.Gson
import com.heytap.cloudkit.libcommon.log.CloudLog
import com.heytap.cloudkit.libpay.R
import com.heytap.cloudkit.libpay.upgrade.bean.PayOrderResult
import com.heytap.ipswitcher.strategy.StrategyUtils
import com.oplus.pay.opensdk.chain.ChainNext
import com.oplus.pay.opensdk.chain.InstallCheckHandler
import com.oplus.pay.opensdk.chain.OrderHandler
import com.oplus.pay.opensdk.chain.PayActivityHandler
import com.oplus.pay.opensdk.chain.PreCheckHandler
import com.oplus.pay.opensdk.chain.PreOrderQueryHandler
import com.oplus.pay.opensdk.chain.ResultHandler
import com.oplus.pay.opensdk.download.PaySdkDownloadManager
import com.oplus.pay.opensdk.eum.PaySdkEnum
import com.oplus.pay.opensdk.model.PayParameters
import com.oplus.pay.opensdk.statistic.helper.LogHelper
import com.oplus.pay.opensdk.statistic.statistic.PayStatistics
import com.oplus.pay.opensdk.utils.AppPackages
import com.oplus.pay.opensdk.utils.PackageUtils
import com.oplus.pay.opensdk.utils.Resource
import com.oplus.nearx.track.internal.utils.TrackRepoHolder
import org.json.JSONException
import org.json.JSONObject

class PayResultObserver2(
    @JvmField val fragment: OrderPayFragment,
    @JvmField val loadingView: View,
    @JvmField val dialog: AlertDialog,
    @JvmField val startTime: Long
) : Observer<PayOrderResult> {
    override fun onChanged(result: PayOrderResult) {
        loadingView.isEnabled = true
        dialog.dismiss()
        if (result.resultCode == 0) {
            fragment.orderInfo = result.orderInfo
            val payParameters = result.preOrderParameters
            val context = fragment.requireContext()
            CloudLog.info("CloudPayViewModel", "showPayDialog")
            val launchStartTime = System.currentTimeMillis()
            // Off the main thread this throws after the dialog has already been dismissed and
            // orderInfo stored, and the final cost log below is skipped.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                LogHelper.info("pay pre-order start")
                var targetAction = AppPackages.payAction
                val payActivityAction = AppPackages.payActivityAction
                LogHelper.info("pay check pre-order start")
                // The resource starts as CheckSuccess and is passed to proceed. Its code
                // afterwards selects one of the three outcome branches below.
                val checkResource = Resource<Any>().apply {
                    updateStatus(PaySdkEnum.CheckSuccess)
                }
                val chainNext = ChainNext().apply {
                    add(PreCheckHandler())
                    add(InstallCheckHandler().apply {
                        packageName = null
                    })
                    // With a pre-pay token, PayActivityHandler is used only if some activity in
                    // the pay package resolves payActivityAction; the ResultHandler then receives
                    // that action instead of payAction. Without a token, or when no activity
                    // resolves it, the order handlers are used instead.
                    if (!TextUtils.isEmpty(payParameters.prePayToken)) {
                        val payPackageName = PackageUtils.getPayPackageName(context)
                        val intent = Intent(payActivityAction)
                        intent.setPackage(payPackageName)
                        if (intent.resolveActivity(context.packageManager) != null) {
                            add(PayActivityHandler())
                            targetAction = payActivityAction
                        } else {
                            add(PreOrderQueryHandler())
                            add(OrderHandler())
                        }
                    } else {
                        add(OrderHandler())
                    }
                    add(ResultHandler().apply {
                        reqUrl = null
                        action = targetAction
                    })
                    // The chain runs inside apply, so every handler has been added before proceed
                    // receives the chain itself as its last argument.
                    proceed(context, payParameters, checkResource, this)
                }
                LogHelper.info("pay check end : " + checkResource.code)
                // The Gson round trip builds a PayParameters from the JSON fields of payParameters
                // rather than passing the original object.
                StrategyUtils.applyPayParameters(context, Gson().fromJson(Gson().toJson(payParameters), PayParameters::class.java))
                PayStatistics.instance.onEvent(context, "event_id_pay_get_order_detail", null)
                LogHelper.info("pay pre-order end : " + checkResource.code)
                val code = checkResource.code
                if (code == PaySdkEnum.CheckSuccess.code) {
                    val data = checkResource.data as Intent?
                    try {
                        // Any exception from startActivity is caught and reported through the same
                        // statistics event with the result "startActivity failed".
                        context.startActivity(data)
                        PayStatistics.instance.onEvent(
                            context, "event_id_pay_center_start_up_status",
                            hashMapOf(
                                "result_id" to "success",
                                "fail_package" to "SDK"
                            )
                        )
                    } catch (startE: Exception) {
                        PayStatistics.instance.onEvent(
                            context, "event_id_pay_center_start_up_status",
                            hashMapOf(
                                "result_id" to "startActivity failed",
                                "fail_package" to "SDK"
                            )
                        )
                    }
                } else if (code == PaySdkEnum.CheckInstall.code) {
                    // This cast sits outside the try, so a context that is not an Activity throws
                    // here instead of being logged.
                    val activity = context as Activity
                    try {
                        val parameters = Gson().fromJson(Gson().toJson(payParameters), PayParameters::class.java)
                        StrategyUtils.applyPayParameters(activity, parameters)
                        val mCountryCode = parameters.mCountryCode
                        // The order identifier shown is the partner order when there is no pre-pay
                        // token, and the token otherwise.
                        PaySdkDownloadManager.showOptionalUpdateDialog(
                            activity,
                            TrackRepoHolder.mapCountryCode(mCountryCode),
                            if (TextUtils.isEmpty(parameters.prePayToken)) {
                                parameters.mPartnerOrder
                            } else {
                                parameters.prePayToken
                            }, parameters.mCountryCode, "", "", ""
                        )
                    } catch (paySdkDownload: Exception) {
                        // Every exception in this block is logged as a missing paysdk_download
                        // dependency, whatever its real cause.
                        LogHelper.error("lack of dependencies : 【paysdk_download】")
                    }
                } else {
                    PayStatistics.instance.onEvent(
                        context, "event_id_pay_center_start_up_status",
                        hashMapOf(
                            "result_id" to checkResource.msg,
                            "fail_package" to "SDK"
                        )
                    )
                    // The local names don't match the keys they hold. The JSON built below looks
                    // like
                    // {"errCode":code,"order":"","prePayToken":token,"sdkVersionCode":"20104","packageName":app
                    // package}.
                    val resultMsg = "errCode"
                    val orderDis = "order"
                    val prePayToken = payParameters.prePayToken
                    val packageName = "sdkVersionCode"
                    val packageNameStr = "packageName"
                    val jsonObject = JSONObject()
                    try {
                        jsonObject.put(resultMsg, checkResource.code)
                        jsonObject.put(orderDis, "")
                        jsonObject.put("prePayToken", prePayToken)
                        jsonObject.put(packageName, "20104")
                        jsonObject.put(packageNameStr, context.applicationContext.packageName)
                        val intent = Intent(AppPackages.resultBroadcastAction)
                        intent.putExtra("response", jsonObject.toString())
                        // setPackage limits the broadcast to this app's own package.
                        intent.setPackage(context.packageName)
                        context.sendBroadcast(intent)
                    } catch (sendBroadE: JSONException) {
                        LogHelper.info("sendBroadCast : " + sendBroadE.message)
                    }
                }
                val endTime = System.currentTimeMillis()
                CloudLog.debug("CloudPayViewModel", "launchPay time cost:" + (endTime - launchStartTime))
            } else {
                throw RuntimeException("need running in main thread.")
            }
        } else {
            // The literal 0 is Toast.LENGTH_SHORT. fragment.context is read without
            // requireContext.
            Toast.makeText(fragment.context, R.string.cloudkit_service_abnormality_please_try_again_later, 0).show()
        }
        // Measured from startTime, so this covers the whole pre-order round trip on both the
        // success and the failure path.
        val endTime = System.currentTimeMillis()
        CloudLog.debug("CloudPayRecommendedPanelFragment", "goToPay preOrder time cost:" + (endTime - startTime))
    }
}
