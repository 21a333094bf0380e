/*
 * Forwards a tap on one keypad button to the owning dialog, passing the digit that button was
 * created with.
 */
package com.quaderia.sdk.internal.ui.parentalgate;

import android.view.View;

final class DigitClickListener implements View.OnClickListener {

  final PuzzleDialog dialog;
  final int digit;

  DigitClickListener(PuzzleDialog dialog, int digit) {
    this.dialog = dialog;
    this.digit = digit;
  }

  @Override
  public void onClick(View view) {
    dialog.onDigitTapped(digit);
  }

}
