package com.torrerix.publicsdk.promoter.gromore

import java.util.concurrent.atomic.AtomicBoolean

/**
 * 奖励单次投递闸 —— 仅首次 [tryDeliver] 放行。
 */
internal class RewardDeliveryGate {
    /**
     * Never reset, so one gate admits exactly one reward for its whole lifetime.
     */
    private val delivered = AtomicBoolean(false)

    /** 首次返回 true(派发奖励);后续调用均返回 false(丢弃)。线程安全(CAS)。 */
    fun tryDeliver(): Boolean = delivered.compareAndSet(false, true)
}
