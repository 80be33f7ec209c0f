/*
 * Adapts a Kotlin two-argument function to java.util.function.BiFunction so the function can be
 * used by Java code that expects a BiFunction.
 */
package com.torrerix.publicsdk.behavior;

import com.torrerix.publicsdk.promoter.PromoterManager;

import java.util.function.BiFunction;

import kotlin.jvm.functions.Function2;

public final class BehaviorBiFunction implements BiFunction {
  public final /* synthetic */ int kind;

  public final /* synthetic */ Function2 function;

  public BehaviorBiFunction(Function2 function, int kind) {
    this.kind = kind;
    this.function = function;
  }

  @Override
  public final Object apply(Object first, Object second) {
    // Every branch, including any unlisted kind value, passes both arguments in their given order
    // to the wrapped function and returns its result.
    switch (kind) {
      case 0 -> {
        return function.invoke(first, second);
      }
      case 1 -> {
        return function.invoke(first, second);
      }
      default -> {
        return function.invoke(first, second);
      }
    }
  }
}
