package app.billing

import android.content.Context

/** Calls a method, found by name and argument count, of a class loaded through the app's class loader. */
object ReflectionHelper {

    @JvmStatic
    fun invokeMethod(context: Context, className: String, methodName: String, obj: Any?, args: Array<Any?>): Any? {
        val clazz = try {
            context.classLoader.loadClass(className)
        } catch (e: ClassNotFoundException) {
            return null
        }
        val method = clazz.methods.firstOrNull { it.name == methodName && it.parameterTypes.size == args.size }
            ?: return null
        return invokeMethod(clazz, method, obj, *args)
    }
}
