package com.obveria.fotoalbumgpslite;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public final static boolean DEBUG = false;
  public final static String APPLICATION_ID = "com.obveria.fotoalbumgpslite";
  public final static String BUILD_TYPE = "release";
  public final static String VERSION_NAME = "1.3.5";
  public final static int VERSION_CODE = 10;
}
