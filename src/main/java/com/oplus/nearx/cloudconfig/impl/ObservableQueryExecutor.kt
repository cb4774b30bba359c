/*
 * Turns a config query into an Observable that emits whenever the traced config's state makes a
 * result worth delivering. On each query the executor registers itself as an observer of the
 * config's ConfigState, gets state codes through invoke, and onStateChanged decides whether to
 * emit. A new subscriber gets an immediate emit if the current state already allows one. Each
 * emission runs queryResult again, and a null result is also reported as an error. Disposing the
 * observable unregisters the executor from the trace.
 */
package com.oplus.nearx.cloudconfig.impl

import com.oplus.nearx.cloudconfig.CloudConfigCtrl
import com.oplus.nearx.cloudconfig.bean.ConfigState
import com.oplus.nearx.cloudconfig.bean.ConfigStates
import com.oplus.nearx.cloudconfig.bean.QueryParams
import com.oplus.nearx.cloudconfig.observable.Observable
import com.oplus.nearx.cloudconfig.observable.ObservableSubscriber
import com.oplus.nearx.cloudconfig.observable.OnSubscribe
import com.oplus.nearx.cloudconfig.observable.Scheduler
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Des   : Observable 查询处理器
 */
class ObservableQueryExecutor<T> constructor(
        private val cloudConfig: CloudConfigCtrl, configCode: String
) : BaseConfigQuery<T>(cloudConfig, configCode), Function1<Int, Unit>, ObservableSubscriber {

    /**
     * Set after every emit. Once true, onStateChanged skips its first-time loaded or failed
     * events, so subscribing and a state change don't both report the same initial state.
     */
    private val firedEvent = AtomicBoolean(false)

    private val trace: ConfigState = cloudConfig.traceOf(configCode)

    private val observable: Observable<String> =
            Observable.create(object : OnSubscribe<String> {
                override fun call(subscriber: (String) -> Unit) {

                    val state = trace.state
                    // After init, only a loaded or failed state emits at once. Before init, only
                    // an updated or failed state emits. Any other state waits for onStateChanged.
                    if (cloudConfig.initialized.get()) {
                        if (ConfigStates.isLoaded(state) || ConfigStates.isFailed(state)) {
                            //fire user localResult
                            fireEvent("onConfigSubscribed, fireEvent user localResult ${trace.stateDescription()}")
                        }
                    } else if (ConfigStates.isUpdated(state) || ConfigStates.isFailed(state)) {
                        fireEvent("onConfigSubscribed, fireEvent with netResult $state")
                    } else {
                        cloudConfig.logger.debug(
                                configCode,
                                "onConfigSubscribed, wait for Init ..."
                        )
                    }
                }
            }, {
                // Runs on dispose and removes this executor from the trace, so it gets no more
                // state codes.
                trace.unregisterObserver(this@ObservableQueryExecutor)
                cloudConfig.logger.debug(
                        configCode,
                        "onDisposed, unregister current observable ... "
                )
            })

    override fun <R> queryEntities(queryParams: QueryParams, adapter: ResultAdapter): R? {

        val entities: R?

        trace.registerObserver(this)

        // Each emitted key runs queryResult again after subscribeOn(Scheduler.background()). The
        // mapped observable itself is returned, cast to R, rather than a single result.
        entities = observable.subscribeOn(Scheduler.background()).map {
            val resultData = queryResult<R>(queryParams, adapter)

            // The error is emitted, but null is still passed on as the mapped value.
            if (null == resultData) {
                onError(
                        IllegalStateException(
                                "未匹配到符合条件的数据"
                        )
                )
            }

            resultData
        } as R

        return entities
    }

    /**
     * Called with state codes as a Function1 and forwards them unchanged to onStateChanged.
     */
    override fun invoke(p1: Int) {
        onStateChanged(p1)
    }

    private fun fireEvent(message: String) {


        // The emitted key itself is ignored by the map in queryEntities, which re-queries instead.
        observable.emit(eventKey)
        firedEvent.set(true)


        cloudConfig.logger.debug(
                configCode, message
        )

    }

    fun onStateChanged(state: Int) {
        // An updated state, or one the trace reports as changed, emits every time, even after an
        // earlier emit. Otherwise a loaded or failed state emits only once and only after init.
        // Loaded is skipped when suppressLoadedEvent is set.
        if (ConfigStates.isUpdated(state)
                || trace.isStateChanged(state)
        ) {
            fireEvent("onConfigChanged, fireEvent with state: ${trace.stateDescription()}...")

        } else if (cloudConfig.initialized.get()
                &&
                !firedEvent.get() //防止同时触发 Subscribed 和 StateChanged 事件
        ) {
            if (ConfigStates.isLoaded(state) && !cloudConfig.suppressLoadedEvent) {
                fireEvent(
                        "onConfigLoaded, fireEvent for first time, state: ${trace.stateDescription()}"
                )
            } else if (ConfigStates.isFailed(state)) {
                //fire failed
                fireEvent(
                        "onConfigFailed, fireEvent for first time, state: ${trace.failureDescription(
                                true
                        )}"
                )
            } else {
                cloudConfig.logger.debug(
                        configCode,
                        "onConfigStateChanged,  need not fireEvent, state: ${trace.stateDescription()}"
                )
            }
        } else {
            cloudConfig.logger.debug(
                    configCode,
                    "onConfigStateChanged,  needn't fireEvent, state: ${trace.stateDescription()}"
            )
        }
    }

    /**
     * Passes errors, including the no-data error from queryEntities, on to the observable's
     * subscribers.
     */
    override fun onError(e: Throwable) {
        observable.emitError(e)
    }
}
