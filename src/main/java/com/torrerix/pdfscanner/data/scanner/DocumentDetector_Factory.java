package com.torrerix.pdfscanner.data.scanner;

import D2.c_2;

import E2.a_2;

import android.content.Context;

public final class DocumentDetector_Factory implements D2.c_2 {
  private final E2.a_2 contextProvider;

  @Override
  public DocumentDetector get() {
    // Each get() resolves the context anew, so every call builds a fresh detector.
    return newInstance((Context) contextProvider.get());
  }

  public DocumentDetector_Factory(a_2 contextProvider) {
    this.contextProvider = contextProvider;
  }

  public static DocumentDetector_Factory create(a_2 contextProvider) {
    return new DocumentDetector_Factory(contextProvider);
  }

  /**
   * Lets callers that already hold a Context skip the provider.
   */
  public static DocumentDetector newInstance(Context context) {
    return new DocumentDetector(context);
  }
}
