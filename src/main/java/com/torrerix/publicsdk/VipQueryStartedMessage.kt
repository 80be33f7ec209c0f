/*
 * Fixed log text written when the VIP status query starts.
 */
package com.torrerix.publicsdk

internal val VipQueryStartedMessage: () -> String = { "async init: querying vip status" }
