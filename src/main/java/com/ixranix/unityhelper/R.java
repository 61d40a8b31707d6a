package com.ixranix.unityhelper;

public final class R {
  private R() {}
}
