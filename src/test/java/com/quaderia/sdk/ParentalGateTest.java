/*
 * Taps install on a gated promotion and checks that a puzzle dialog appears instead of the store.
 * It reads the three-digit code spelled as words in the dialog, enters a wrong code, and checks
 * that the dialog stays and nothing opens. It then enters the right code and checks that the
 * dialog closes and the store opens.
 */
package com.quaderia.sdk;

import static com.quaderia.sdk.TestBackend.ofType;
import static com.quaderia.sdk.TestBackend.pass;
import static com.quaderia.sdk.TestBackend.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
/**
 * The parental gate before an app opens.
 */
public class ParentalGateTest extends ScreenTest {
  @Test
  public void theParentalGateKeepsAWrongAnswerAndOpensTheStoreOnTheRightOne() throws Exception {

    screen = TestBackend.show(host, "gated");
    screen.findViewById(800).performClick();
    pass(100);
    assertNull("the puzzle comes first", shadowOf(screen).getNextStartedActivity());
    Dialog puzzle = ShadowDialog.getLatestDialog();
    assertTrue(puzzle.isShowing());
    View root = puzzle.getWindow().getDecorView();
    // Each spelled word maps to its position plus one, so "THREE" gives 3.
    String[] words = {"ONE", "TWO", "THREE", "FOUR", "FIVE", "SIX", "SEVEN", "EIGHT", "NINE"};
    List<Integer> code = new ArrayList<Integer>();
    for (TextView text : ofType(root, TextView.class)) {
      // Only the text view whose text starts with a space holds the code words.
      if (text.getText().toString().startsWith(" ")) {
        for (String word : text.getText().toString().trim().split(" ")) {
          code.add(Arrays.asList(words).indexOf(word) + 1);
        }
      }
    }
    assertEquals(3, code.size());
    // Always differs from the first digit while staying in 1 to 9: 9 gives 1, and 4 gives 5.
    int wrong = code.get(0) % 9 + 1;
    for (int digit : new int[] {wrong, code.get(1), code.get(2)}) {
      withText(root, Integer.toString(digit)).get(0).performClick();
    }
    // After a wrong code the puzzle stays showing and nothing starts.
    pass(1000);
    assertTrue(puzzle.isShowing());
    assertNull(shadowOf(screen).getNextStartedActivity());
    // The right code closes the dialog at once and opens the store link.
    for (int digit : code) {
      withText(root, Integer.toString(digit)).get(0).performClick();
    }
    assertFalse(puzzle.isShowing());
    assertEquals("https://store.example/app1", shadowOf(screen).getNextStartedActivity().getDataString());
  }
}
