/*
 * Hands out a Random by casting whatever the object pool returns.
 */
package app.compat

import pool.ObjectPool
import java.util.Random

class PooledRandomSource : RandomSource() {

    private val cache = ObjectPool(4)

    override fun getRandom(): Random {
        return cache.get() as Random
    }

}
