/*
 * Returns the calling thread's ThreadLocalRandom, so each thread uses its own generator.
 */
package app.random.system

import app.compat.RandomSource
import java.util.Random
import java.util.concurrent.ThreadLocalRandom

class SystemRandomSource : RandomSource() {
    override fun getRandom(): Random {
        return ThreadLocalRandom.current()
    }
}
