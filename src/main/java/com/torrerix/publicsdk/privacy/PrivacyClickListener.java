/*
 * Forwards button clicks to one of four PrivacyDialog handlers. The handler is picked by the kind
 * fixed at construction, and the dialog and clicked view are passed along.
 */
package com.torrerix.publicsdk.privacy;

import android.view.View;

public final class PrivacyClickListener implements View.OnClickListener {
  public final /* synthetic */ int kind;

  public final /* synthetic */ PrivacyDialog dialog;

  public PrivacyClickListener(PrivacyDialog dialog, int kind) {
    this.kind = kind;
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View view) {
    // Only 0, 1 and 2 are matched, so kind 3 and any other value reach onCustomRejectClicked.
    switch (kind) {
      case 0 -> {
        PrivacyDialog.onRejectClicked(dialog, view);
      }
      case 1 -> {
        PrivacyDialog.onAgreeClicked(dialog, view);
      }
      case 2 -> {
        PrivacyDialog.onCustomAgreeClicked(dialog, view);
      }
      default -> {
        PrivacyDialog.onCustomRejectClicked(dialog, view);
      }
    }
  }
}
