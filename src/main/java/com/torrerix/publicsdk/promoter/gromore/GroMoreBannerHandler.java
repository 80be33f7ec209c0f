/*
 * An InvocationHandler for a java.lang.reflect.Proxy. Every method call made on the proxy is
 * passed, together with the state captured at construction, to
 * GroMoreAdapter.expressRenderEventProxy, and whatever that returns becomes the proxy call's
 * result.
 */
package com.torrerix.publicsdk.promoter.gromore;

import android.view.ViewGroup;

import com.torrerix.publicsdk.promoter.PromoterCallback;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.atomic.AtomicBoolean;

public final class GroMoreBannerHandler implements InvocationHandler {
  public final PromoterCallback callback;

  public final ViewGroup container;

  /**
   * The same AtomicBoolean instance passed by the creator is kept, so updates made while handling
   * one callback are visible to the creator and to later calls.
   */
  public final AtomicBoolean shown;

  public final GroMoreAdapter adapter;

  public final Object payload;

  public final boolean flag;

  public final String slotId;

  public GroMoreBannerHandler(GroMoreAdapter adapter, Object payload, String slotId,
      ViewGroup container, PromoterCallback callback, boolean flag, AtomicBoolean shown) {
    this.callback = callback;
    this.slotId = slotId;
    this.adapter = adapter;
    this.flag = flag;
    this.payload = payload;
    this.container = container;
    this.shown = shown;
  }

  @Override
  public final Object invoke(Object proxy, Method method, Object[] args) throws IllegalAccessException,
      NoSuchMethodException, InvocationTargetException {
    // The argument order here differs from the constructor order. Checked reflective exceptions
    // that the proxied interface method does not declare reach the proxy caller wrapped in
    // UndeclaredThrowableException.
    return GroMoreAdapter.expressRenderEventProxy(callback, slotId, adapter, flag, payload, container, shown, proxy, method, args);
  }
}
