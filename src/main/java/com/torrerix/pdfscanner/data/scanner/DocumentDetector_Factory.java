/*
 * A Dagger factory that builds DocumentDetector instances from an injected Context provider. get()
 * asks the provider for a Context on each call and passes it to newInstance, which always
 * constructs a new detector, so nothing is cached here.
 */
package com.torrerix.pdfscanner.data.scanner;

import dagger.internal.Factory;

import javax.inject.Provider;

import android.content.Context;

public final class DocumentDetector_Factory implements Factory<DocumentDetector> {
  private final Provider<Context> contextProvider;

  @Override
  public DocumentDetector get() {
    return newInstance(contextProvider.get());
  }

  public DocumentDetector_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  public static DocumentDetector_Factory create(Provider<Context> contextProvider) {
    return new DocumentDetector_Factory(contextProvider);
  }

  public static DocumentDetector newInstance(Context context) {
    return new DocumentDetector(context);
  }
}
