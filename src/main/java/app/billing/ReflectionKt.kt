/*
 * Wraps Java reflection lookups and calls so that failures come back as null instead of as
 * exceptions. Each function first returns null when ExceptionGuard reports ReflectionKt.TAG as
 * tracked. Expected misses, such as a class or method not being found, return null silently. Any
 * other Throwable is reported to ExceptionGuard under that tag before null is returned.
 */
package app.billing

import app.crash.ExceptionGuard
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method

class ReflectionKt {
    companion object {
        const val NONE = 0
        val TAG = ReflectionKt::class.java

    }
}

fun classForName(className: String): Class<*>? {
    if (ExceptionGuard.isTracked(ReflectionKt.TAG)) return null
    return try {
        // Class.forName also initializes the class, so errors from its static initializers fall
        // into the Throwable branch.
        Class.forName(className)
    } catch (e: ClassNotFoundException) {
        null
    } catch (t: Throwable) {
        ExceptionGuard.report(ReflectionKt.TAG, t)
        null
    }
}

fun findDeclaredMethod(clazz: Class<*>, methodName: String,
        vararg parameterTypes: Class<*>): Method? {
    if (ExceptionGuard.isTracked(ReflectionKt.TAG)) return null
    return try {
        try {
            // getDeclaredMethod sees methods of any visibility declared on this class itself, but
            // not inherited ones.
            clazz.getDeclaredMethod(methodName, *parameterTypes)
        } catch (e: NoSuchMethodException) {
            null
        }
    } catch (t: Throwable) {
        ExceptionGuard.report(ReflectionKt.TAG, t)
        null
    }
}

fun findMethod(clazz: Class<*>, methodName: String, vararg parameterTypes: Class<*>): Method? {
    if (ExceptionGuard.isTracked(ReflectionKt.TAG)) return null
    return try {
        try {
            // getMethod finds only public methods, including inherited ones.
            clazz.getMethod(methodName, *parameterTypes)
        } catch (e: NoSuchMethodException) {
            null
        }
    } catch (t: Throwable) {
        ExceptionGuard.report(ReflectionKt.TAG, t)
        null
    }
}

fun invokeMethod(clazz: Class<*>, method: Method, obj: Any?, vararg args: Any?): Any? {
    if (ExceptionGuard.isTracked(ReflectionKt.TAG)) return null
    return try {
        try {
            // A null obj is passed as null, as for a static method; a non-null obj that is not a
            // clazz instance throws ClassCastException, which is reported. An exception thrown by
            // the invoked method arrives wrapped in InvocationTargetException and is dropped
            // without a report.
            method.invoke(obj?.let { clazz.cast(it) }, *args)
        } catch (e: IllegalAccessException) {
            null
        } catch (e: InvocationTargetException) {
            null
        }
    } catch (t: Throwable) {
        ExceptionGuard.report(ReflectionKt.TAG, t)
        null
    }
}
