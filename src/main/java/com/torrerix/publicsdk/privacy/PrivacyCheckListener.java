/*
 * Routes checkbox changes to one of several static handlers. The handler is picked by the kind
 * given at construction, and the stored target is passed to that handler as the owner object.
 */
package com.torrerix.publicsdk.privacy;

import android.widget.CompoundButton;

import com.google.android.material.chip.Chip;

public final class PrivacyCheckListener implements CompoundButton.OnCheckedChangeListener {
  public final /* synthetic */ int kind;

  public final /* synthetic */ Object target;

  public PrivacyCheckListener(Object target, int kind) {
    this.kind = kind;
    this.target = target;
  }

  @Override
  public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
    int selected = kind;
    Object owner = target;
    // Kinds 0 and 1 cast the target to PrivacyDialog, and any other value casts it to Chip. If the
    // target has the wrong type, the cast throws ClassCastException at the first toggle.
    switch (selected) {
      case 0 -> {
        PrivacyDialog.onPrivacyCheckChanged((PrivacyDialog) owner, compoundButton, isChecked);
      }
      case 1 -> {
        PrivacyDialog.onAgreementCheckChanged((PrivacyDialog) owner, compoundButton, isChecked);
      }
      default -> {
        Chip.a((Chip) owner, compoundButton, isChecked);
      }
    }
  }
}
