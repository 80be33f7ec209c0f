/*
 * Sends a click to UpdateDialog's cancel handler when the kind is 0. Any other kind sends the
 * click to the action handler.
 */
package com.torrerix.publicsdk.updater;

import android.view.View;

public final class UpdateClickListener implements View.OnClickListener {
  public final /* synthetic */ int kind;

  public final /* synthetic */ UpdateDialog dialog;

  public UpdateClickListener(UpdateDialog dialog, int kind) {
    this.kind = kind;
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View view) {
    if (kind != 0) {
      UpdateDialog.onActionClick(dialog, view);
    } else {
      UpdateDialog.onCancelClick(dialog, view);
    }
  }
}
