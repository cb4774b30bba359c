/*
 * Creates implementations of ReflectClassNameInstance by reflection from a fully qualified class
 * name. Overrides calls a no-argument, Context or String constructor and turns any failure into a
 * RuntimeException. ReflectInstanceFactory instead logs the failure and returns null. The abstract
 * compatibility classes call Overrides the first time they are read to obtain their
 * implementation.
 */
package com.oplus.note.common.base

import android.content.Context
import android.text.TextUtils

interface ReflectClassNameInstance {

    object Overrides {

        private const val TAG = "Overrides"

        @Suppress("UNCHECKED_CAST")
        fun <T : ReflectClassNameInstance> getObject(className: String): T {
            // An empty name is rejected here, before any class lookup is attempted.
            if (TextUtils.isEmpty(className)) {
                throw RuntimeException("empty override className!")
            }

            return try {
                Class.forName(className).newInstance() as T
            } catch (e: Exception) {
                // Any reflection failure, such as a missing class or constructor, is rethrown
                // unchecked with the original as its cause.
                throw RuntimeException(e)
            }
        }

        @Suppress("UNCHECKED_CAST")
        fun <T : ReflectClassNameInstance> getObject(className: String, context: Context): T {
            if (TextUtils.isEmpty(className)) {
                throw RuntimeException("empty override className!")
            }

            return try {
                // The new instance gets the application context rather than the context that was
                // passed in.
                Class.forName(className)
                    .getDeclaredConstructor(Context::class.java)
                    .newInstance(context.applicationContext) as T
            } catch (e: Exception) {
                throw RuntimeException(e)
            }
        }

        @Suppress("UNCHECKED_CAST")
        fun <T : ReflectClassNameInstance> getObject(className: String, parameterType: String): T {
            if (TextUtils.isEmpty(className)) {
                throw RuntimeException("empty override className!")
            }

            return try {
                Class.forName(className)
                    .getDeclaredConstructor(String::class.java)
                    .newInstance(parameterType) as T
            } catch (e: Exception) {
                throw RuntimeException(e)
            }
        }
    }

    companion object ReflectInstanceFactory {
        private const val TAG = "ReflectInstanceFactory"

        /** Builds the named class with its no-argument constructor; null when it can't be loaded. */
        fun loadByClassName(className: String): ReflectClassNameInstance? {
            return try {
                Class.forName(className).getDeclaredConstructor().newInstance() as ReflectClassNameInstance
            } catch (e: Exception) {
                // Callers must check for null, because this path never throws.
                android.util.Log.e(TAG, "fail to load $className", e)
                null
            }
        }
    }
}
