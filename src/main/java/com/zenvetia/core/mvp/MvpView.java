package com.zenvetia.core.mvp;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;

/**
 * The view side of the action-based MVP: it shows each action's progress and messages.
 */
public interface MvpView {

  @NonNull
  Context takeContext();

  void showLoading(int actionId, Bundle actionParams);

  void hideLoading(int actionId);

  void showMessage(int actionId, Bundle actionParams, CharSequence message);
}
