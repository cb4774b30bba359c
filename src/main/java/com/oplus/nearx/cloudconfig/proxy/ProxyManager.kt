/*
 * Builds dynamic proxy implementations of config service interfaces and sends each interface call
 * to a ServiceMethod, which is built once per reflected Method and cached, passing along the
 * configId the proxy was created with. It also maps each service class to a (config code, type)
 * pair, either through a registered or default ConfigParser or through explicit registration, and
 * caches that pair. It also keeps the annotation parsers that turn annotated parameters into call
 * adapters. Once a pair is cached for a class it is never replaced, so registerService and
 * registerConfigParsers must run before the first getConfigPair for that class.
 */
package com.oplus.nearx.cloudconfig.proxy

import utils.ConfigUtils
import com.oplus.nearx.cloudconfig.CloudConfigCtrl
import com.oplus.nearx.cloudconfig.Env
import com.oplus.nearx.cloudconfig.impl.FileServiceImpl
import logging.Logger
import annotations.AnnotationParser
import config.ConfigApi
import config.ConfigParser
import config.FileServiceMarker
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method
import java.lang.reflect.Proxy
import java.lang.reflect.Type
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

class ProxyManager(private val cloudConfigCtrl: CloudConfigCtrl) : ConfigParser, ConfigApi {

    /**
     * Keyed by the interface Method, so each method is parsed by ServiceMethod.create only once
     * while cached; the getServiceMethod method writes to it.
     */
    private val serviceMethodCache = ConcurrentHashMap<Method, ServiceMethod<Any>>()

    private val parameterAnnotationHandlers = CopyOnWriteArrayList<AnnotationParser>()

    private val configParserMap = ConcurrentHashMap<Class<*>, ConfigParser>()

    /**
     * Filled both eagerly by registerService and lazily by getConfigPair.
     */
    private val configServiceCache = ConcurrentHashMap<Class<*>, Pair<String, Int>>()

    internal val fileService by lazy { FileServiceImpl(cloudConfigCtrl, cloudConfigCtrl.logger) }

    override fun getConfigPair(service: Class<*>): Pair<String, Int> {
        // A cache hit skips every parser, so a pair stored by registerService takes precedence
        // over any parser mapped to that class.
        val pair = configServiceCache[service] ?: run {
            val configParser = configParserMap[service] ?: ConfigParser.getDefaultParser()

            configParser.getConfigPair(service).apply {
                configServiceCache[service] = this
            }
        }
        return pair
    }

    override fun registerConfigParsers(
        configParser: ConfigParser?,
        apiEnv: Env,
        logger: Logger,
        vararg clazz: Class<*>
    ) {
        if (configParser != null) {
            clazz.forEach {
                // An empty code only triggers a warning; the class is still mapped to this parser
                // below.
                if (configParser.getConfigPair(it).first.isNullOrEmpty()) {
                    ConfigUtils.warn(
                        "custom configParser ${it.name} configCode must not be null or empty !!!",
                        apiEnv,
                        logger
                    )
                }
            }
        }

        // The first registration wins: classes already mapped keep their parser, and a null
        // configParser maps the rest to the default parser.
        clazz.filterNot {
            configParserMap.containsKey(it)
        }.forEach {
            configParserMap[it] = configParser ?: ConfigParser.getDefaultParser()
        }
    }

    /**
     * configServiceCache and the lazily built fileService are left untouched.
     */
    fun clearCaches() {
        serviceMethodCache.clear()
        parameterAnnotationHandlers.clear()
        configParserMap.clear()
    }

    /**
     * Synchronization makes the check-then-create step atomic, so concurrent first calls to one
     * method don't both build a ServiceMethod.
     */
    @Synchronized
    private fun getServiceMethod(method: Method): ServiceMethod<*> {
        var result: ServiceMethod<Any>? = serviceMethodCache[method]
        if (result == null) {
            result = ServiceMethod.create(cloudConfigCtrl, method)
            serviceMethodCache[method] = result
        }
        return result
    }

    /**
     * Create an implementation of the API defined by the specified [service] interface.
     */
    @Suppress("UNCHECKED_CAST")
    internal fun <T> newService(
        service: Class<T>,
        configId: String? = null,
        configType: Int = 1
    ): T {
        ConfigUtils.validate(service)
        // Marker interfaces get the shared FileServiceImpl instead of a proxy; configId is not
        // used in that case.
        if (FileServiceMarker::class.java.isAssignableFrom(service)) {
            return fileService as T
        }
        return Proxy.newProxyInstance(
            service.classLoader,
            arrayOf<Class<*>>(service),
            object : InvocationHandler {
                private val emptyArgs = arrayOfNulls<Any>(0)
                @Throws(Throwable::class)
                override operator fun invoke(proxy: Any, method: Method, args: Array<Any?>?): Any? {
                    // Reflection passes null for no-argument methods; substituting an empty array
                    // keeps the spread and the ServiceMethod call non-null.
                    val args = args ?: emptyArgs
                    // Object methods such as toString, equals and hashCode run on the handler
                    // itself rather than being parsed as config methods.
                    return if (method.declaringClass === Any::class.java) {
                        method.invoke(this, *args)
                    } else {
                        this@ProxyManager.getServiceMethod(method).invoke(configId, args)
                    }
                }
            }) as T
    }

    fun <H> getParameterAdapter(
        method: Method,
        index: Int,
        type: Type,
        annotations: Array<Annotation>,
        annotation: Annotation
    ): CallAdapter<H>? {
        var handler: AnnotationParser? = null
        // The first matching parser in insertion order is used; if none matches, the method
        // returns null.
        for (h in parameterAnnotationHandlers) {
            if (h.matches(annotation)) {
                handler = h
                break
            }
        }

        return handler?.createAdapter(cloudConfigCtrl, method, index, type, annotations, annotation)
    }

    fun addAnnotationParser(annotationParser: AnnotationParser) {
        if (!parameterAnnotationHandlers.contains(annotationParser)) {
            parameterAnnotationHandlers.add(annotationParser)
        }
    }

    fun registerService(service: Class<*>, configId: String, configType: Int = 0) {
        // A second registration keeps the first pair and only logs. For example, registering Foo
        // with "a" and then "b" leaves ("a", 0).
        if (!configServiceCache.containsKey(service)) configServiceCache[service] =
            Pair(configId, configType)
        else cloudConfigCtrl.logger.log(
            "ProxyManager",
            "you have already registered $service, ${configServiceCache[service]}"
        )
    }
}
