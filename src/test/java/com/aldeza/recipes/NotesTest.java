/*
 * Opens Notes from the drawer of a started MainActivity and takes one note through its life. The
 * screen starts with the empty-state text showing, then a note is added through the add dialog and
 * listed, then deleted, which brings the empty text back. rows() reads the list as "title:
 * description" strings and returns an empty list when the list is missing, hidden or has no
 * children, so the same helper checks both the full and the empty state.
 */
package com.aldeza.recipes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;


import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** J20: notes from the drawer. */
@RunWith(RobolectricTestRunner.class)
public class NotesTest {

    @Test
    public void aNoteIsAddedListedAndDeleted() {
        MainActivity main = TestSupport.startApp().get();
        TestSupport.clickDrawerItem(main, main.getString(R.string.notes));
        TextView empty = (TextView) main.findViewById(R.id.mTxtNoNotesFound);
        // The notes screen starts with no notes, so the empty-state text is shown.
        assertEquals(View.VISIBLE, empty.getVisibility());

        main.findViewById(R.id.mImgAddNotes).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.mTxtEnterTitle)).setText("Shopping");
        ((EditText) dialog.findViewById(R.id.mTxtAddNotesDesc)).setText("Ginger, honey, lemons");
        dialog.findViewById(R.id.mLinearSaveAddNotes).performClick();
        // The save is not reflected in the list at once, so the test polls until exactly one row
        // appears.
        TestSupport.waitUntil(() -> rows(main).size() == 1);

        assertEquals(Arrays.asList("Shopping: Ginger, honey, lemons"), rows(main));
        assertEquals(View.GONE, empty.getVisibility());

        RecyclerView list = (RecyclerView) main.findViewById(R.id.mAddNotesListview);
        // Presses the delete button of the only row.
        list.getChildAt(0).findViewById(R.id.mLinearNotesDelete).performClick();
        TestSupport.waitUntil(() -> empty.getVisibility() == View.VISIBLE);
        assertTrue(rows(main).isEmpty());
    }

    private static List<String> rows(MainActivity main) {
        List<String> rows = new ArrayList<>();
        RecyclerView list = (RecyclerView) main.findViewById(R.id.mAddNotesListview);
        // The loop checks for null and for visibility on every round, so a missing or hidden list
        // gives an empty result rather than stale rows.
        for (int i = 0; list != null && list.getVisibility() == View.VISIBLE && i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.add(((TextView) row.findViewById(R.id.mTxtListTitle)).getText() + ": "
                    + ((TextView) row.findViewById(R.id.mTxtListDesc)).getText());
        }
        return rows;
    }
}
