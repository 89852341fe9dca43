package androidx.ui.core;

public final class BuildConfig {
  public static final boolean DEBUG = true;
  public static final String LIBRARY_PACKAGE_NAME = "androidx.ui.core";
  public static final String BUILD_TYPE = "debug";
}
