/*
 * Checks the right drawer's display settings. Most tests open a setting through `openSetting`,
 * which clicks the drawer item and polls until the latest dialog is showing with the expected
 * view. Each test then changes a control and checks two things: the value stored in the
 * MY_PREF_NAME preferences, and the effect on the toolbar, the status bar or the home list's first
 * row. Stored values are asserted at once, while list effects are polled with `waitUntil` because
 * the rows are redrawn afterwards. `setCanWrite` sets the app op behind
 * `Settings.System.canWrite`; that op decides whether brightness shows its bar or the permission
 * dialog.
 */
package com.aldeza.recipes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Process;
import android.provider.Settings;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** J14-J19: the right drawer's display settings, stored and shown on the home list. */
@RunWith(RobolectricTestRunner.class)
public class DisplaySettingsTest {

    /**
     * Home screen the settings are applied to; its list's first row is what the checks read.
     */
    private MainActivity main;
    /**
     * The same preferences file the app writes its display settings into.
     */
    private SharedPreferences prefs;

    @Before
    public void start() {
        main = HomeDialogsTest.startOnHome();
        prefs = main.getSharedPreferences("MY_PREF_NAME", Context.MODE_PRIVATE);
    }

    @Test
    public void theFontSizeBarSetsTheListsTextSize() {
        SeekBar bar = (SeekBar) openSetting(R.string.font, R.id.seekBar1).findViewById(R.id.seekBar1);
        // Progress 8 is stored as font size 18.
        bar.setProgress(8);
        assertEquals(18, prefs.getInt("font_size", 0));
        // `getTextSize` returns pixels, so 18 sp is compared after multiplying by `scaledDensity`.
        TestSupport.waitUntil(() -> firstRowTitle().getTextSize() == 18 * main.getResources().getDisplayMetrics().scaledDensity);
    }

    @Test
    public void aFontStyleTapSetsTheListsFont() {
        ListView list = (ListView) openSetting(R.string.font_style, R.id.mListFontStyle).findViewById(R.id.mListFontStyle);
        TestSupport.waitUntil(() -> list.getChildCount() > 1);
        // On a fresh install, position 4 is the checked font style.
        assertTrue(list.isItemChecked(4));
        // `performItemClick` takes the row view, its position and its id; position 1 is the
        // euphemia font.
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertEquals("euphemia.ttf", prefs.getString("font_style", ""));
        assertEquals(1, prefs.getInt("font_style_position", 0));
        // The row's typeface is checked through its shadow's font family name, which must include
        // the chosen font.
        TestSupport.waitUntil(() -> shadowOf(firstRowTitle().getTypeface()).getFontDescription().getFamilyName().contains("euphemia"));
    }

    @Test
    public void theTextAndThemeColoursRecolourTheScreen() {
        Dialog dialog = openSetting(R.string.text_color, R.id.color_grid);
        // The colour at grid index 1 is stored as #ff0000 and becomes the list text colour.
        pickColour(dialog, 1);
        assertEquals("#ff0000", prefs.getString("Txt_Color", ""));
        TestSupport.waitUntil(() -> firstRowTitle().getCurrentTextColor() == Color.parseColor("#ff0000"));

        pickColour(openSetting(R.string.theme_color, R.id.color_grid), 3);
        assertEquals("#0000FF", prefs.getString("Theme_Color", ""));
        // The status colour is the theme colour with alpha E6 put in front: #0000FF becomes
        // #E60000FF.
        assertEquals("#E60000FF", prefs.getString("Theme_Color_Status", ""));
        assertEquals(Color.BLUE, ((ColorDrawable) main.findViewById(R.id.toolbar).getBackground()).getColor());
        assertEquals(Color.parseColor("#E60000FF"), main.getWindow().getStatusBarColor());
        // The theme colour also colours the toolbar and the questions heading's text.
        assertEquals(Color.BLUE, ((TextView) main.findViewById(R.id.mTxtQuestions)).getCurrentTextColor());
    }

    @Test
    public void theBrightnessBarSetsTheWindowAndSystemBrightness() throws Exception {
        // Allowing the write-settings op lets the bar write the system brightness as well as the
        // window's.
        setCanWrite(true);
        SeekBar bar = (SeekBar) openSetting(R.string.brightness, R.id.seekBar1).findViewById(R.id.seekBar1);
        // 204 of 255 is 0.8, so the window brightness becomes 0.8f and the label shows "80 %".
        bar.setProgress(204);
        assertEquals(204, Settings.System.getInt(main.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS));
        assertEquals(0.8f, main.getWindow().getAttributes().screenBrightness, 0.001f);
        assertEquals(204, prefs.getInt("brightness", 0));
        assertEquals("80 %", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.textView1)).getText().toString());
    }

    @Test
    public void withoutWriteSettingsBrightnessLeadsToTheSettingsScreen() {
        setCanWrite(false);
        // The drawer item is clicked directly because this path shows an alert with a message, not
        // the bar `openSetting` waits for.
        HomeDialogsTest.clickMenuItem(main, R.string.brightness);
        TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(android.R.id.message) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Health Tips and Home Recipes app requires WRITE_SETTINGS permission to change the System Brightness.",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        ((android.support.v7.app.AlertDialog) dialog).getButton(Dialog.BUTTON_POSITIVE).performClick();
        TestSupport.waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, started.getAction());
        assertEquals("package:com.aldeza.recipes", started.getDataString());
    }

    @Test
    public void nightModeTurnsTheListDark() {
        ToggleButton toggle = (ToggleButton) openSetting(R.string.night_mode, R.id.toggleButton).findViewById(R.id.toggleButton);
        // One click turns night mode on and sets both stored flags.
        toggle.performClick();
        assertTrue(prefs.getBoolean("night_mode", false));
        assertTrue(prefs.getBoolean("toggle_button_enabled", false));
        // Night mode shows white titles on black cards.
        TestSupport.waitUntil(() -> firstRowTitle().getCurrentTextColor() == Color.WHITE && firstCard().getCardBackgroundColor().getDefaultColor() == Color.BLACK);
    }

    @Test
    public void resetToDefaultRestoresTheDefaults() {
        ((SeekBar) openSetting(R.string.font, R.id.seekBar1).findViewById(R.id.seekBar1)).setProgress(8);
        ((ToggleButton) openSetting(R.string.night_mode, R.id.toggleButton).findViewById(R.id.toggleButton)).performClick();
        pickColour(openSetting(R.string.theme_color, R.id.color_grid), 3);

        HomeDialogsTest.clickMenuItem(main, R.string.reset_to_default);
        assertEquals("#006600", prefs.getString("Theme_Color", ""));
        assertEquals("#E6006600", prefs.getString("Theme_Color_Status", ""));
        assertEquals("FlamaSemicondensed-Light.otf", prefs.getString("font_style", ""));
        // The font size is stored as 0 after a reset, while the list returns to 17 sp.
        assertEquals(0, prefs.getInt("font_size", -1));
        assertTrue(!prefs.getBoolean("night_mode", true));
        assertEquals(Color.parseColor("#006600"), ((ColorDrawable) main.findViewById(R.id.toolbar).getBackground()).getColor());
        assertEquals(Color.parseColor("#E6006600"), main.getWindow().getStatusBarColor());
        // The defaults are #424242 text on white cards at 17 sp.
        TestSupport.waitUntil(() -> firstRowTitle().getCurrentTextColor() == Color.parseColor("#424242") && firstCard().getCardBackgroundColor().getDefaultColor() == Color.WHITE
                && firstRowTitle().getTextSize() == 17 * main.getResources().getDisplayMetrics().scaledDensity);
    }

    /** Settings.System.canWrite follows the app op of the write-settings permission. */
    private void setCanWrite(boolean allowed) {
        // MODE_ERRORED makes `canWrite` report false; MODE_ALLOWED makes it report true.
        shadowOf((AppOpsManager) main.getSystemService(Context.APP_OPS_SERVICE)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS,
                Process.myUid(), main.getPackageName(), allowed ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_ERRORED);
    }

    /** Clicks the right drawer's item and waits for its dialog (opened 200 ms later). */
    private Dialog openSetting(int title, int viewId) {
        HomeDialogsTest.clickMenuItem(main, title);
        // The dialog counts only once it is showing and contains the wanted view, since the item
        // opens it after a delay.
        TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(viewId) != null);
        return ShadowDialog.getLatestDialog();
    }

    private static void pickColour(Dialog dialog, int index) {
        GridView grid = (GridView) dialog.findViewById(R.id.color_grid);
        // The grid creates its cells on layout, so the wait lasts until the cell at that index
        // exists.
        TestSupport.waitUntil(() -> grid.getChildCount() > index);
        grid.getChildAt(index).findViewById(R.id.color_image).performClick();
        // Picking a colour only selects it; the select view applies and stores it.
        dialog.findViewById(R.id.mLinear_select_color).performClick();
    }

    private View firstRow() {
        // Child 0 of the recycler is the first visible row.
        return ((RecyclerView) main.findViewById(R.id.mRecycleView)).getChildAt(0);
    }

    private TextView firstRowTitle() {
        return (TextView) firstRow().findViewById(R.id.mTxtDetailBookName);
    }

    private CardView firstCard() {
        return (CardView) firstRow().findViewById(R.id.mCardViewDetail);
    }
}
