/*
 * Keeps the newest File for each config id and forwards changes to one Observable per id. watch
 * feeds provider callbacks into fileMap, getFile reads that cache, and observeFile creates or
 * reuses the observable that those callbacks emit to. Both maps are concurrent because callbacks
 * and callers can touch them at the same time.
 */
package com.oplus.nearx.cloudconfig.impl

import api.ConfigProvider
import api.FileServiceMarker
import com.oplus.nearx.cloudconfig.CloudConfigCtrl
import com.oplus.nearx.cloudconfig.observable.Observable
import logging.Logger
import java.io.File
import java.util.concurrent.ConcurrentHashMap

class FileServiceImpl : FileServiceMarker {

    private val logger: Logger
    private val cloudconfig: CloudConfigCtrl

    constructor(cloudconfig: CloudConfigCtrl, logger: Logger) {
        this.cloudconfig = cloudconfig
        this.logger = logger
    }

    private val fileMap = ConcurrentHashMap<String, File>()
    private val configObservableMap = ConcurrentHashMap<String, Observable<File>>()

    fun watch(provider: ConfigProvider<*>) {
        if (provider is FileChangeProvider<*>) {
            // A callback carrying the File already cached does nothing. Otherwise the cache is
            // updated before emitting, so getFile already returns the new file when observers are
            // notified.
            provider.subscribe<File> { configId, file ->
                if (fileMap[configId] != file) {
                    fileMap[configId] = file
                    // Keys are compared by equality, so this matches at most the one observable
                    // for this id, or nothing if no one observes it.
                    configObservableMap.filterKeys { key -> key == configId }
                        .forEach {
                            it.value.emit(file)
                        }
                    log("on File configChanged: ${configId} -> ${file} ..")
                }
            }
        }
        if (provider is ConfigObserver<*>) {
            // A provider that implements both interfaces delivers twice, and the inequality check
            // stops the second emit.
            provider.observe<File> { configId, file ->
                if (fileMap[configId] != file) {
                    fileMap[configId] = file
                    configObservableMap.filterKeys { key -> key == configId }
                        .forEach {
                            it.value.emit(file)
                        }
                    log("on File configChanged: ${configId} -> ${file} ..")
                }

            }
        }
    }

    override fun getFile(configId: String): File? {
        // fileMap is written only by watch callbacks, so a miss asks for an update and returns
        // null.
        return fileMap[configId] ?: run {
            cloudconfig.checkFileUpdate(configId)
            log("config【$configId】 is uncached, check file online .. ")
            null
        }
    }

    override fun observeFile(configId: String): Observable<File> {
        return configObservableMap[configId] ?: run {

            cloudconfig.subscribeConfig(configId, 2)

            // A new subscriber gets the cached file at once when one exists.
            Observable.create<File>({ subscriber ->
                getFile(configId)?.apply(subscriber)
            }, {
                // Dropping the entry makes the next observeFile call subscribe again and build a
                // fresh observable.
                configObservableMap.remove(configId)
            }).let { newC ->
                // another caller may have stored an observable in the meantime
                configObservableMap.putIfAbsent(configId, newC) ?: newC
            }

        }
    }

    override fun getFiles(): List<File> {
        // Returns a copy of the cached files.
        return fileMap.values.toList()
    }

    private fun log(any: Any, tag: String = "FileService") {
        logger.log(tag, "$any")
    }

}
