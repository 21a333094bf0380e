/*
 * Resets the puzzle input when an animation ends by clearing the dialog's tapped collection and
 * emptying its code view; start and repeat events do nothing.
 */
package com.quaderia.sdk.internal.ui.parentalgate;

import android.view.animation.Animation;

final class AnimationEndListener implements Animation.AnimationListener {

  final PuzzleDialog dialog;

  AnimationEndListener(PuzzleDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onAnimationStart(Animation animation) {
    // No-op
  }

  @Override
  public void onAnimationEnd(Animation animation) {
    dialog.tapped.clear();
    dialog.codeView.setText("");
  }

  @Override
  public void onAnimationRepeat(Animation animation) {
    // No-op
  }

}
