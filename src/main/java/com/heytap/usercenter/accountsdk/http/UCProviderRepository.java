/*
 * Creates a client for a service interface by returning a dynamic proxy whose calls go to a
 * ServiceInvocationHandler. The handler is backed by the normal HttpServiceFactory from the
 * network module. Before building the proxy, the code checks that the type is an interface and
 * that neither it nor any interface it extends declares type parameters. When the factory's
 * validateEagerly flag is set, it also loads the qualifying methods ahead of the first call.
 */
package com.heytap.usercenter.accountsdk.http;

import com.platform.usercenter.basic.annotation.Keep;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.util.ArrayDeque;
import java.util.Collections;
import java.util.Objects;

import serviceproxy.HttpServiceFactory;
import serviceproxy.PlatformInfo;
import serviceproxy.ServiceInvocationHandler;

/**
 * 提供网络请求类
 */
@Keep
public class UCProviderRepository {

    /**
     * Throws IllegalArgumentException for a class, or for a generic interface anywhere in the
     * hierarchy. Throws NullPointerException when the network module yields no factory.
     */
    public static <T> T provideAccountService(final Class<T> service) {
        HttpServiceFactory retrofit = UCNetworkManager.getInstance().getNetworkModule().provideNormalRetrofit();
        Objects.requireNonNull(retrofit);

        if (!service.isInterface()) {
            throw new IllegalArgumentException("API declarations must be interfaces.");
        }
        // Reject generic service interfaces, including any interface they extend.
        ArrayDeque<Class<?>> check = new ArrayDeque<>(1);
        check.add(service);
        // This is a breadth-first walk in which each interface's super-interfaces are queued. A
        // generic parent therefore fails too, and the message names both it and the requested
        // service.
        while (!check.isEmpty()) {
            Class<?> candidate = check.removeFirst();
            if (candidate.getTypeParameters().length != 0) {
                StringBuilder message = new StringBuilder("Type parameters are unsupported on ").append(candidate.getName());
                if (candidate != service) {
                    message.append(" which is an interface of ").append(service.getName());
                }
                throw new IllegalArgumentException(message.toString());
            }
            Collections.addAll(check, candidate.getInterfaces());
        }

        // When enabled, load every non-default, non-static method up front.
        if (retrofit.validateEagerly) {
            PlatformInfo platform = PlatformInfo.CURRENT;
            for (Method method : service.getDeclaredMethods()) {
                // Default methods are skipped only when the platform supports them. Static methods
                // are always skipped, since a proxy never dispatches them.
                if (!(platform.hasDefaultMethodSupport && method.isDefault())
                    && !Modifier.isStatic(method.getModifiers())) {
                    retrofit.loadServiceMethod(method);
                }
            }
        }

        // The unchecked cast holds because the proxy implements exactly this one interface.
        return (T) Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[] {service},
            new ServiceInvocationHandler(retrofit, service));
    }
}
