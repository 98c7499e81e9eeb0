/*
 * Creates a Handler on a Looper with asynchronous messages where possible, and builds the
 * main-thread dispatcher from one when the object initialises. API 28+ calls createAsync; older
 * versions use the (Looper, Callback, Boolean) constructor, or a plain Handler if it is missing.
 */
package app.frame

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer

object MainHandler {

    @Volatile
    private var choreographer: Choreographer? = null


    /**
     * 以异步方式为looper创建handler，旧版本通过反射兼容
     */
    fun createMainHandler(looper: Looper): Handler {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Handler::class.java
                .getDeclaredMethod("createAsync", Looper::class.java)
                .invoke(null, looper) as Handler
        } else {
            // Only NoSuchMethodException is caught here; other reflection failures reach the
            // caller, and the init block turns them into a null mainDispatcher.
            return try {
                Handler::class.java.getDeclaredConstructor(
                    Looper::class.java,
                    Handler.Callback::class.java,
                    Boolean::class.javaPrimitiveType
                ).newInstance(looper, null, true)
            } catch (e: NoSuchMethodException) {
                Handler(looper)
            }
        }
    }

    val mainDispatcher: MainDispatcher?

    init {
        // 创建主线程dispatcher，失败时为null
        mainDispatcher = runCatching {
            HandlerDispatcher(createMainHandler(Looper.getMainLooper()))
        }.getOrNull()
    }

}
