/*
 * Wraps PuzzleDialog in a support DialogFragment, storing the target and position or else the link
 * in the fragment's arguments, so onCreateDialog can rebuild the same kind of dialog, including
 * after the fragment is recreated.
 */
package com.quaderia.sdk.internal.ui.parentalgate;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.quaderia.sdk.internal.promo.model.properties.Target;
import com.quaderia.sdk.promotion.PromotionActivity;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public final class PuzzleDialogFragment extends DialogFragment {

  public static PuzzleDialogFragment newInstance(Target target, int position) {
    final PuzzleDialogFragment result = new PuzzleDialogFragment();

    final Bundle args = new Bundle();
    // Holds either target and position or link; onCreateDialog chooses by whether "target" exists.
    args.putParcelable("target", target);
    args.putInt("position", position);
    result.setArguments(args);

    return result;
  }

  public static PuzzleDialogFragment newInstance(String link) {
    final PuzzleDialogFragment result = new PuzzleDialogFragment();

    final Bundle args = new Bundle();
    // No "target" key is stored here, so onCreateDialog takes the link branch.
    args.putString("link", link);
    result.setArguments(args);

    return result;
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    if (getArguments().containsKey("target")) {
      final Target target = (Target) getArguments().getParcelable("target");
      final int position = getArguments().getInt("position");
      // The host activity must be a PromotionActivity; any other host makes this cast throw
      // ClassCastException.
      return PuzzleDialog.create((PromotionActivity) getActivity(), target, position);
    }
    else {
      final String link = getArguments().getString("link");
      return PuzzleDialog.create((PromotionActivity) getActivity(), link);
    }
  }

}
