package com.zenvinor.languagechangerapp;

public final class BuildConfig {
  public final static boolean DEBUG = true;
}
