package com.torrerix.publicsdk;

public final class BuildConfig {
  public static final String BUILD_TYPE = "release";

  public static final boolean DEBUG = false;

  public static final String LIBRARY_PACKAGE_NAME = "com.torrerix.publicsdk";

  public static final String CERT_PIN_BACKUP = "sha256/AjZx4d1ANUWqeyCfX8oVxQDNGpTjOGFtR9Y/EE0Kh08=";

  public static final String CERT_PIN_PRIMARY = "sha256/brzvtCELCIZUo4sD/qPX0ccRtPsd3DY6RfmxpOU9oB4=";
}
