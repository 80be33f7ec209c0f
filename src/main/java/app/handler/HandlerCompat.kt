/*
 * Creates Handlers that post asynchronous messages where the platform allows it. It reaches the
 * API 28 factory or, on earlier versions, a hidden three-argument constructor through reflection,
 * and falls back to a plain Handler. The companion's init runs this once for the main looper and
 * wraps the result as a coroutine dispatcher.
 */
package app.handler

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import kotlinx.coroutines.android.HandlerDispatcher
import kotlinx.coroutines.android.asCoroutineDispatcher

public abstract class HandlerCompat private constructor() {
    public companion object {
        @JvmField
        public val initialFlag: Int = 0

        @Volatile
        private var choreographer: Choreographer? = null

        @JvmStatic
        public fun createHandler(looper: Looper): Handler {
            // From API 28 nothing is caught, so a reflective failure reaches the caller.
            if (Build.VERSION.SDK_INT >= 28) {
                val method =
                    Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java)
                val handler: Any? = method.invoke(null, looper)
                return handler as Handler
            }
            return try {
                val constructor =
                    Handler::class.java.getDeclaredConstructor(
                        Looper::class.java,
                        Handler.Callback::class.java,
                        Boolean::class.javaPrimitiveType
                    )
                // Passing true asks for asynchronous messages, and no callback is set.
                constructor.newInstance(looper, null, true)
            } catch (unused: NoSuchMethodException) {
                Handler(looper)
            }
        }

        init {
            // Any Throwable is held in the Result, so a failure here cannot break companion
            // initialization.
            val result: Result<HandlerDispatcher> = try {
                Result.success(createHandler(Looper.getMainLooper()).asCoroutineDispatcher())
            } catch (th: Throwable) {
                Result.failure(th)
            }

            val unused = result.getOrNull()
        }
    }
}
