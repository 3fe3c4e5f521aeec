/*
 * Shows ChooseDaysDialogFragment on a bare activity with a callback that appends each reported day
 * count to a list. The first test checks that picking seven reports 7 once, restyles that option
 * and closes the dialog. The second checks that cancel reports nothing and closes it.
 */
package com.sylavex.lib.dialogFragment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import unnamed.R;

@RunWith(RobolectricTestRunner.class)
public class ChooseDaysDialogFragmentTest {
    /**
     * Collects every value the dialog reports. JUnit makes a new test instance per test, so each
     * test starts with an empty list.
     */
    private final List<Integer> chosen = new ArrayList<>();

    private ChooseDaysDialogFragment show() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ChooseDaysDialogFragment dialog = new ChooseDaysDialogFragment(chosen::add);
        dialog.show(activity.getFragmentManager(), "days");
        // Idling runs the pending fragment transaction, so getView is non-null when the tests use
        // it.
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void choosingSevenDaysHighlightsItReportsSevenAndCloses() {
        ChooseDaysDialogFragment dialog = show();
        TextView seven = dialog.getView().findViewById(R.id.tv_days_seven);
        TextView all = dialog.getView().findViewById(R.id.tv_days_all);
        seven.performClick();
        assertEquals(List.of(7), chosen);
        // The chosen option gets its selected background and text colour, while the all option
        // keeps its unselected text colour.
        assertEquals(0xFFA359F7, ((ColorDrawable) seven.getBackground()).getColor());
        assertEquals(0xFFFFFFFF, seven.getCurrentTextColor());
        assertEquals(0xFF999999, all.getCurrentTextColor());
        // Dismissal is queued, so the looper is idled before isAdded is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isAdded());
    }

    @Test
    public void cancelReportsNothingAndCloses() {
        ChooseDaysDialogFragment dialog = show();
        dialog.getView().findViewById(R.id.tv_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(chosen.isEmpty());
        assertFalse(dialog.isAdded());
    }
}
