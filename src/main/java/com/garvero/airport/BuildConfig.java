package com.garvero.airport;

public final class BuildConfig
{
  public static final String APPLICATION_ID = "com.frugalflyer.airport.jfk";
  public static final String BUILD_TYPE = "release";
  public static final boolean DEBUG = false;
  public static final int VERSION_CODE = 50;
  public static final String VERSION_NAME = "12.5";

  public BuildConfig()
  {
  }
}
