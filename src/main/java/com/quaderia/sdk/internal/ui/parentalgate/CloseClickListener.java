/*
 * Click handler that dismisses the puzzle dialog it was built with, whichever view was clicked.
 */
package com.quaderia.sdk.internal.ui.parentalgate;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {

  final PuzzleDialog dialog;

  CloseClickListener(PuzzleDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onClick(View view) {
    dialog.dismiss();
  }

}
