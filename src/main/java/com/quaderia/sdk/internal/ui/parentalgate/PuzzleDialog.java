/*
 * Shows a parental-gate dialog in which three random digits, written out as words, must be entered
 * in order on a nine-button keypad before the promotion continues. setup builds the whole view
 * tree in code, sized through dp() and scale(), and picks the code. Each keypad button's
 * DigitClickListener calls onDigitTapped, which masks each tap with an asterisk and checks the
 * sequence once three taps are stored. A correct sequence marks the dialog solved, asks the
 * activity to open either the app target or the link, and dismisses; a wrong one shakes and fades
 * the masked row, with AnimationEndListener receiving the end of that animation. The bus handler,
 * onSaveInstanceState and dismiss share flags that decide whether closing also dismisses the
 * promotion.
 */
package com.quaderia.sdk.internal.ui.parentalgate;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.quaderia.sdk.Xplode;
import com.squareup.otto.Subscribe;
import com.quaderia.sdk.internal.EventBusHolder;
import com.quaderia.sdk.internal.events.BusEvents;
import com.quaderia.sdk.internal.promo.model.properties.Target;
import com.quaderia.sdk.internal.utils.DeviceInfo;
import com.quaderia.sdk.internal.utils.ViewUtils;
import com.quaderia.sdk.internal.views.CloseButtonDrawable;
import com.quaderia.sdk.promotion.PromotionActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Instances come only from the two create factories because the constructor is private; the
 * factory used decides whether target or link is set.
 */
public final class PuzzleDialog extends Dialog
{
  // -------------------------------------------------------------------------------------------------------------------
  // Enums ---------------------------------------------------------------------------------------------------------------

  private enum Digit
  {
    ONE(1),
    TWO(2),
    THREE(3),
    FOUR(4),
    FIVE(5),
    SIX(6),
    SEVEN(7),
    EIGHT(8),
    NINE(9);

    /**
     * The number a keypad button reports for this constant; the constant's name, not this number,
     * is what appears on screen.
     */
    int value;

    Digit(int value)
    {
      this.value = value;
    }
  }

  // -------------------------------------------------------------------------------------------------------------------
  // Members -------------------------------------------------------------------------------------------------------------

  private static final int ENCODED_DIGITS = 3;
  /**
   * Milliseconds per unit of the wrong-code shake; the full animation spans six units, 780 ms.
   */
  private static final long SHAKE_TIME = 130L;

  /**
   * Static, so it is shared by every PuzzleDialog and rewritten by each setup call; dp() reads it.
   */
  private static float density;

  PromotionActivity activity;
  TextView codeView;
  /**
   * Digits tapped so far, in order, boxed as Integer; compared against code only when it holds
   * exactly three.
   */
  List tapped;
  Target target;
  String link;
  /**
   * Set once the right sequence is entered, so dismiss() does not also dismiss the promotion.
   */
  boolean solved;
  /**
   * Expected digits, each from 1 to 9, filled in setup; repeats are possible because each is drawn
   * independently.
   */
  int[] code;
  /**
   * Passed back to activity.openApp together with target; 0 when the dialog was made for a link.
   */
  int position;
  private boolean promotionDismissed;
  private boolean savingState;

  // -------------------------------------------------------------------------------------------------------------------
  // Construction --------------------------------------------------------------------------------------------------------

  private PuzzleDialog(Context context)
  {
    super(context);
  }

  public static PuzzleDialog create(PromotionActivity activity, Target target, int position)
  {
    // The activity serves both as the dialog's Context and as the object later asked to open the
    // target or link.
    final PuzzleDialog puzzleDialog = new PuzzleDialog(activity);
    puzzleDialog.setup(activity, target, position, null);
    return puzzleDialog;
  }

  public static PuzzleDialog create(PromotionActivity activity, String link)
  {
    final PuzzleDialog puzzleDialog = new PuzzleDialog(activity);
    puzzleDialog.setup(activity, null, 0, link);
    return puzzleDialog;
  }

  private void setup(PromotionActivity activity, Target target, int position, String link)
  {
    // Registers this dialog on the bus; the @Subscribe handler below receives the
    // promotion-dismissed event through it.
    EventBusHolder.getBus().register(this);

    this.activity = activity;
    // All three flags start cleared for each new dialog; dismiss() reads them together.
    promotionDismissed = false;
    solved = savingState = false;
    this.target = target;
    this.position = position;
    this.link = link;

    // density must be set here, before any dp() call below, since dp() multiplies by it.
    density = this.activity.getResources().getDisplayMetrics().density;

    requestWindowFeature(Window.FEATURE_NO_TITLE);
    // The corner radius goes through dp(), so it shrinks along with scale() on narrow screens.
    getWindow().setBackgroundDrawable(ViewUtils.roundedRectDrawable(dp(12)));

    final LinearLayout contentView = new LinearLayout(this.activity);
    contentView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    contentView.setOrientation(LinearLayout.VERTICAL);
    setContentView(contentView);

    final LinearLayout headerView = new LinearLayout(this.activity);
    headerView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    headerView.setOrientation(LinearLayout.HORIZONTAL);

    final TextView instructionsView = new TextView(this.activity);
    instructionsView.setLayoutParams(new LinearLayout.LayoutParams(dp(350), dp(35)));
    instructionsView.setText("To continue, tap the following numbers:");
    setScaledTextSize(instructionsView, 18);
    // -1 is 0xFFFFFFFF, opaque white; the same value colors all text in this dialog.
    instructionsView.setTextColor(-1);
    instructionsView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
    headerView.addView(instructionsView);

    final Button closeView = new Button(this.activity);
    closeView.setLayoutParams(new LinearLayout.LayoutParams(dp(45), dp(45)));
    closeView.setGravity(Gravity.RIGHT | Gravity.TOP);
    ViewUtils.setBackground(closeView, new CloseButtonDrawable(this.activity));
    closeView.setOnClickListener(new CloseClickListener(this));
    headerView.addView(closeView);
    contentView.addView(headerView);

    // This local shows the target code and shadows the field of the same name; the field, assigned
    // further down, is the row that fills with asterisks.
    final TextView codeView = new TextView(this.activity);
    codeView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(35)));
    setScaledTextSize(codeView, 18);
    codeView.setTypeface(Typeface.DEFAULT_BOLD);
    codeView.setTextColor(-1);
    codeView.setGravity(Gravity.CENTER);
    contentView.addView(codeView);

    code = new int[ENCODED_DIGITS];
    tapped = new ArrayList();

    String codeString = "";
    for (int i = 0; i < ENCODED_DIGITS; i++)
    {
      // Each pick is uniform over the nine constants, so a digit may repeat; for example code
      // could be {4, 4, 7}.
      final Digit digit = Digit.values()[ new Random().nextInt(Digit.values().length) ];
      code[i] = digit.value;
      // Appends the constant's name, so code {4, 4, 7} is shown as " FOUR FOUR SEVEN" while the
      // keypad shows numerals.
      codeString += " " + digit;
    }
    codeView.setText(codeString);

    this.codeView = new TextView(this.activity);
    this.codeView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(25)));
    this.codeView.setText("");
    setScaledTextSize(this.codeView, 18);
    this.codeView.setTypeface(Typeface.DEFAULT_BOLD);
    this.codeView.setTextColor(-1);
    this.codeView.setGravity(Gravity.CENTER);
    contentView.addView(this.codeView);

    final TableLayout tableView = new TableLayout(this.activity);
    final LinearLayout.LayoutParams tableLayoutSpec = new LinearLayout.LayoutParams(dp(250), dp(280));
    tableLayoutSpec.gravity = Gravity.CENTER_HORIZONTAL;
    tableView.setLayoutParams(tableLayoutSpec);
    // Width 0 with weight 1 gives each of the three buttons in a row an equal share of the 250dp
    // table width, less the 5dp margins on each side.
    final TableRow.LayoutParams buttonLayoutSpec = new TableRow.LayoutParams(0, dp(75), 1f);
    buttonLayoutSpec.setMargins(dp(5), dp(5), dp(5), dp(5));

    // Counts 1 to 9 across rows from top to bottom, so row 0 holds 1 to 3 and row 2 holds 7 to 9;
    // each listener keeps the value current had when its button was made.
    int current = 1;

    for (int y = 0; y < 3; y++)
    {
      final TableRow row = new TableRow(this.activity);
      for (int x = 0; x < 3; x++)
      {
        final Button b = new Button(this.activity);
        b.setLayoutParams(buttonLayoutSpec);
        b.setText(Integer.toString(current));
        setScaledTextSize(b, 25);
        b.setTextColor(-1);
        b.setGravity(Gravity.CENTER);

        final GradientDrawable normal = new GradientDrawable();
        normal.setShape(GradientDrawable.OVAL);
        normal.setStroke((int)(1f * density), 0xFFAAAAAA);
        normal.setColor(0);

        final GradientDrawable tapped = new GradientDrawable();
        tapped.setShape(GradientDrawable.OVAL);
        tapped.setStroke((int)(1f * density), 0xFFAAAAAA);
        tapped.setColor(0xFFAAAAAA);

        final StateListDrawable states = new StateListDrawable();
        // The pressed state is added first because a StateListDrawable uses the first matching
        // entry, and the empty state set added after it matches any state.
        states.addState(new int[] { android.R.attr.state_pressed }, tapped);
        states.addState(new int[] {}, normal);
        ViewUtils.setBackground(b, states);

        b.setOnClickListener(new DigitClickListener(this, current));

        row.addView(b);
        current++;
      }

      tableView.addView(row);
    }

    contentView.addView(tableView);
    setContentView(contentView);
  }

  // -------------------------------------------------------------------------------------------------------------------
  // Callbacks -----------------------------------------------------------------------------------------------------------

  void onDigitTapped(int digit) {
    // Only the first three taps add an asterisk, so the masked row never shows more than three
    // stars.
    if (tapped.size() < ENCODED_DIGITS) {
      final CharSequence oldText = codeView.getText();
      codeView.setText(oldText + "*");
    }

    // Every tap is stored, even past three, while the check below runs only when the count is
    // exactly three.
    tapped.add(digit);
    if (tapped.size() == ENCODED_DIGITS) {
      for (int i = 0; i < ENCODED_DIGITS; i++) {
        // Compares position by position and stops at the first mismatch; tapping 4, 7, 4 against
        // {4, 4, 7} fails at index 1.
        if ((Integer) tapped.get(i) != code[i]) {
          final AnimationSet wrong = new AnimationSet(true);

          // Offsets are in pixels: right 25 over 0 to 130 ms, across to left 25 over 130 to 390
          // ms, back to 0 over 390 to 520 ms, then a fade to invisible over 520 to 780 ms.
          TranslateAnimation a0 = new TranslateAnimation(0, 25, 0, 0);
          a0.setDuration(SHAKE_TIME);

          TranslateAnimation a1 = new TranslateAnimation(25, -25, 0, 0);
          a1.setDuration(SHAKE_TIME * 2);
          a1.setStartOffset(SHAKE_TIME);

          TranslateAnimation a2 = new TranslateAnimation(-25, 0, 0, 0);
          a2.setDuration(SHAKE_TIME);
          a2.setStartOffset(SHAKE_TIME * 3);

          AlphaAnimation a3 = new AlphaAnimation(1, 0);
          a3.setDuration(SHAKE_TIME * 2);
          a3.setStartOffset(SHAKE_TIME * 4);

          wrong.addAnimation(a0);
          wrong.addAnimation(a1);
          wrong.addAnimation(a2);
          wrong.addAnimation(a3);

          // Set on the AnimationSet, which was built with a shared interpolator, so all four parts
          // decelerate.
          wrong.setInterpolator(new DecelerateInterpolator());

          // The listener is given this dialog so it can act on it when the shake ends.
          wrong.setAnimationListener(new AnimationEndListener(this));

          codeView.startAnimation(wrong);

          break;
        }
        else
        if (i == ENCODED_DIGITS - 1) {
          // solved is set before dismiss() so that closing here never triggers
          // Xplode.dismissPromotion.
          solved = true;
          // A null target means the dialog came from the link factory.
          if (target != null) {
            activity.openApp(target, position);
          }
          else {
            activity.openLink(link);
          }
          dismiss();
        }
      }
    }
  }

  @Override
  public Bundle onSaveInstanceState() {
    // Marks the next dismiss() as part of saving state, so that close skips dismissing the
    // promotion.
    savingState = true;
    return super.onSaveInstanceState();
  }

  @Override
  public void dismiss() {
    super.dismiss();
    // The promotion is dismissed only when an auto-dismiss event has arrived, the puzzle was not
    // solved, and this close is not part of saving state.
    if (promotionDismissed && !solved && !savingState) {
      Xplode.dismissPromotion();
    }
    // Cleared after every dismiss, so only the first dismiss after a save is exempt.
    savingState = false;
  }

  @Override
  protected void onStop() {
    super.onStop();
    // Called once, when the shown dialog closes; a recreated dialog registers itself again.
    EventBusHolder.getBus().unregister(this);
  }

  // -------------------------------------------------------------------------------------------------------------------
  // Helpers -------------------------------------------------------------------------------------------------------------

  private int dp(float dp) {
    // Pixels equal scale() times density times dp, truncated; with density 2 and a 360dp smallest
    // width, scale is 0.9 and dp(12) gives 21.
    return(int)(scale() * (density * dp));
  }

  private void setScaledTextSize(TextView textView, int size) {
    // Text is sized in sp and then multiplied by scale(); at scale 0.9 a size of 18 becomes
    // 16.2sp.
    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size * scale());
  }

  private float scale() {
    // Smallest width (dp) divided by 400, capped at 1, so layouts shrink below 400 and never
    // grow above it.
    return Math.min(DeviceInfo.getSmallestWidthDp(activity) / 400f, 1);
  }

  @Subscribe
  public void onPromotionDismissedEvent(BusEvents.AutoDismiss event) {
    // remembered so that dismiss() also dismisses the promotion
    promotionDismissed = true;
  }

}
