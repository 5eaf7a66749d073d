package com.mivorio.dev530702.app513007;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * Ad provider that never loads or shows an ad and needs no height.
 */
public final class NullAdProvider extends AdBase {
  @Override
  protected boolean isLoaded() {
    return false;
  }

  @Override
  protected boolean canShow(Activity activity, View view) {
    return false;
  }

  @Override
  public boolean load(Activity activity, ViewGroup adPanel, AdSlot slot) {
    return false;
  }

  @Override
  protected int getMinHeight() {
    return 0;
  }
}
