/*
 * Dynamic-proxy handler that sends every proxied call to GroMoreAdapter.rewardedVideoEventProxy.
 * It carries the callback, slot id, adapter, payload, a shared delivered flag and a
 * RewardDeliveryGate, so the adapter can use the same flag and gate across all calls from one
 * proxy.
 */
package com.torrerix.publicsdk.promoter.gromore;

import com.torrerix.publicsdk.promoter.PromoterCallback;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.concurrent.atomic.AtomicBoolean;

public final class GroMoreRewardHandler implements InvocationHandler {
  public final PromoterCallback callback;

  public final AtomicBoolean delivered;

  public final GroMoreAdapter adapter;

  public final RewardDeliveryGate gate;

  public final Object payload;

  public final String slotId;

  public GroMoreRewardHandler(PromoterCallback callback, String slotId, GroMoreAdapter adapter,
      Object payload, AtomicBoolean delivered, RewardDeliveryGate gate) {
    this.callback = callback;
    this.slotId = slotId;
    this.adapter = adapter;
    this.payload = payload;
    this.delivered = delivered;
    this.gate = gate;
  }

  @Override
  public final Object invoke(Object proxy, Method method, Object[] args) {
    // The Method and args values are forwarded as received, and the adapter's return value is
    // handed back to the proxy caller.
    return GroMoreAdapter.rewardedVideoEventProxy(callback, slotId, adapter, payload, delivered, gate, proxy, method, args);
  }
}
