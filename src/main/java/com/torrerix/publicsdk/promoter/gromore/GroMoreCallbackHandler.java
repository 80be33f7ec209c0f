/*
 * Backs a dynamic proxy whose calls all go to GroMoreAdapter.interstitialEventProxy. It supplies
 * the callback, slot id, adapter, payload and a shared AtomicBoolean that is held across calls, so
 * one flag tracks state for the whole proxy.
 */
package com.torrerix.publicsdk.promoter.gromore;

import com.torrerix.publicsdk.promoter.PromoterCallback;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.concurrent.atomic.AtomicBoolean;

public final class GroMoreCallbackHandler implements InvocationHandler {
  public final GroMoreAdapter adapter;

  public final PromoterCallback callback;

  public final AtomicBoolean done;

  public final Object payload;

  public final String slotId;

  public GroMoreCallbackHandler(PromoterCallback callback, String slotId, GroMoreAdapter adapter,
      Object payload, AtomicBoolean done) {
    this.callback = callback;
    this.slotId = slotId;
    this.adapter = adapter;
    this.payload = payload;
    this.done = done;
  }

  @Override
  public final Object invoke(Object proxy, Method method, Object[] args) {
    // The proxy, the reflected Method and the raw argument array (null for no-argument methods)
    // are passed unchanged, so the adapter decides which event fired.
    return GroMoreAdapter.interstitialEventProxy(callback, slotId, adapter, payload, done, proxy, method, args);
  }
}
