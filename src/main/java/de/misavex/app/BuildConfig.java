package de.misavex.app;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  // Fields from default config.
  public static final String APPLICATION_ID = "de.misavex.app";
  public static final String BUILD_TYPE = "release";
  public static final String API_BASE = "https://shop.example/api/app";
  public static final String BASE_URL = "https://shop.example";
  public static final String VERSION_NAME = "13.1.0";
  public static final int VERSION_CODE = 114;
}
