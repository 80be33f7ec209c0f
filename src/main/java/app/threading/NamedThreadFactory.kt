package app.threading

import java.util.concurrent.ThreadFactory

/**
 * Names the threads it makes, so the camera-analysis worker shows up by name.
 */
class NamedThreadFactory(private val name: String = "camera-analysis") : ThreadFactory {
    override fun newThread(r: Runnable): Thread = Thread(r, name).apply { isDaemon = true }
}
