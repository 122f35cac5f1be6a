package com.cyrarel.drinkkorea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import net.simonvt.numberpicker.NumberPicker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final List<DataSource> played = new ArrayList<>();
    private MainActivity main;
    /** The intent of the screen that follow started last. */
    private Intent started;

    @Before
    public void setUp() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(1000, 0);
        });
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        setStorePaid(false);
    }

    /** Makes the billing stand-in answer paid, or unpaid again, from the tests alone. */
    private static void setStorePaid(boolean paid) throws Exception {
        Field field = UnlockStore.class.getDeclaredField("paid");
        field.setAccessible(true);
        field.setBoolean(null, paid);
    }

    private static void idle(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Starts the activity that from asked for last, as Android would, and returns it. */
    private <T extends Activity> T follow(Activity from, Class<T> screen) {
        started = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(screen, started).setup().get();
    }

    /** Hands the finished screen's result to main, as Android would. */
    private void answer(Activity finished) {
        assertTrue(finished.isFinishing());
        shadowOf(main).receiveResult(started,
                shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        idle(10);
    }

    private static AlertDialog dialog(FragmentActivity activity, String tag) {
        DialogFragment fragment = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        return fragment == null ? null : (AlertDialog) fragment.getDialog();
    }

    private static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    private static String title(ListView list, int row) {
        View view = list.getAdapter().getView(row, null, list);
        return ((TextView) view.findViewById(R.id.titleView)).getText().toString();
    }

    private SelectGameActivity openGameList() {
        main.findViewById(R.id.select_game_button).performClick();
        return follow(main, SelectGameActivity.class);
    }

    private static void tapRow(ListView list, String gameTitle) {
        for (int row = 0; row < list.getCount(); row++) {
            if (title(list, row).equals(gameTitle)) {
                list.performItemClick(null, row, row);
                idle(10);
                return;
            }
        }
        throw new AssertionError(gameTitle);
    }

    private void pickPlayers(String players) {
        main.findViewById(R.id.random_play_button).performClick();
        idle(10);
        AlertDialog picker = dialog(main, "player_picker");
        NumberPicker numberPicker = picker.findViewById(R.id.numberPicker);
        for (int i = 0; i < numberPicker.getChildCount(); i++) {
            if (numberPicker.getChildAt(i) instanceof EditText) {
                EditText input = (EditText) numberPicker.getChildAt(i);
                input.requestFocus();
                input.setText(players);
                input.clearFocus();
            }
        }
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(10);
    }

    @Test
    public void startShowsTheButtonsAndTheGameList() {
        assertEquals(View.VISIBLE, main.findViewById(R.id.select_game_button).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.random_play_button).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.tutorial_button).getVisibility());

        ListView list = openGameList().findViewById(R.id.game_list);
        assertEquals(5, list.getCount());
        assertEquals("Yearbook Game", title(list, 0));
        assertEquals("Up and Down", title(list, 4));
    }

    @Test
    public void gameListShowsSortsAndOpensUnlockedGames() {
        SelectGameActivity games = openGameList();
        ListView list = games.findViewById(R.id.game_list);
        View row = list.getAdapter().getView(2, null, list);
        assertEquals("Baskin Robbins 51", ((TextView) row.findViewById(R.id.titleView)).getText().toString());
        assertTrue(((TextView) row.findViewById(R.id.descriptionView)).getText().toString().startsWith("Count up"));
        assertEquals("3 - 8 players", ((TextView) row.findViewById(R.id.playersView)).getText().toString());
        assertEquals("easy", ((TextView) row.findViewById(R.id.difficultyView)).getText().toString());

        int[] sorts = {R.id.sort_alphabetically, R.id.sort_min_players, R.id.sort_max_players, R.id.sort_difficulty};
        String[][] orders = {
                {"Baskin Robbins 51", "Game of Death", "Titanic", "Up and Down", "Yearbook Game"},
                {"Baskin Robbins 51", "Up and Down", "Game of Death", "Yearbook Game", "Titanic"},
                {"Up and Down", "Baskin Robbins 51", "Game of Death", "Yearbook Game", "Titanic"},
                {"Baskin Robbins 51", "Up and Down", "Yearbook Game", "Game of Death", "Titanic"}};
        for (int sort = 0; sort < sorts.length; sort++) {
            assertTrue(shadowOf(games).clickMenuItem(sorts[sort]));
            for (int position = 0; position < 5; position++) {
                assertEquals(orders[sort][position], title(list, position));
            }
        }

        tapRow(list, "Game of Death");
        GameMenuActivity details = follow(games, GameMenuActivity.class);
        assertEquals("Game of Death", ((TextView) details.findViewById(R.id.titleView)).getText().toString());
        assertEquals(View.GONE, details.findViewById(R.id.skip_button).getVisibility());
    }

    @Test
    public void lockedGameAsksForTheUnlockAndOpensOnlyOncePaid() throws Exception {
        SelectGameActivity games = openGameList();
        ListView list = games.findViewById(R.id.game_list);

        tapRow(list, "Titanic");
        assertNull(shadowOf(games).getNextStartedActivity());
        AlertDialog purchase = dialog(games, "purchase_dialog");
        assertTrue(message(purchase).endsWith(" $0.99?"));
        purchase.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(10);

        tapRow(list, "Titanic");
        assertNull(shadowOf(games).getNextStartedActivity());
        purchase = dialog(games, "purchase_dialog");
        assertNotNull(purchase);
        setStorePaid(true);
        purchase.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(10);
        tapRow(list, "Titanic");
        assertNull(shadowOf(games).getNextStartedActivity());

        dialog(games, "purchase_dialog").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(10);
        tapRow(list, "Titanic");
        assertEquals("Titanic", ((TextView) follow(games, GameMenuActivity.class)
                .findViewById(R.id.titleView)).getText().toString());
    }

    @Test
    public void randomPlayShowsTipsAndFittingUnlockedGamesUntilHome() {
        pickPlayers("9");
        assertEquals("No unlocked game fits 9 players", ShadowToast.getTextOfLatestToast());
        assertNull(dialog(main, "culture_tip"));

        pickPlayers("3");
        List<String> tips = Arrays.asList(main.getResources().getStringArray(R.array.cutlture_tips));
        assertTrue(tips.contains(message(dialog(main, "culture_tip"))));
        assertEquals(GameScreensTest.raw(main, "randomgame_song"), played.get(played.size() - 1));

        idle(1000);
        assertNull(dialog(main, "culture_tip"));
        GameMenuActivity details = follow(main, GameMenuActivity.class);
        String first = ((TextView) details.findViewById(R.id.titleView)).getText().toString();
        assertTrue(first, Arrays.asList("Baskin Robbins 51", "Up and Down").contains(first));
        assertEquals(View.VISIBLE, details.findViewById(R.id.skip_button).getVisibility());
        assertEquals(R.drawable.home_button, GameScreensTest.drawable(details.findViewById(R.id.home_button)));

        details.findViewById(R.id.skip_button).performClick();
        answer(details);
        AlertDialog tip = dialog(main, "culture_tip");
        assertTrue(tips.contains(message(tip)));
        tip.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(10);
        details = follow(main, GameMenuActivity.class);
        String second = ((TextView) details.findViewById(R.id.titleView)).getText().toString();
        assertTrue(second, Arrays.asList("Baskin Robbins 51", "Up and Down").contains(second));

        details.findViewById(R.id.home_button).performClick();
        answer(details);
        idle(200);
        assertNull(dialog(main, "culture_tip"));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void backDuringTheCultureTipEndsTheRound() {
        pickPlayers("4");
        AlertDialog tip = dialog(main, "culture_tip");
        tip.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle(200);
        assertFalse(tip.isShowing());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void tutorialsRunOneAfterTheOtherAndReturnHome() {
        main.findViewById(R.id.tutorial_button).performClick();
        RulesActivity first = follow(main, RulesActivity.class);
        ViewPager pager = first.findViewById(R.id.viewpager);
        assertEquals(22, pager.getAdapter().getCount());
        pager.setCurrentItem(21);
        assertEquals(View.VISIBLE, first.findViewById(R.id.tutorialNextButton).getVisibility());
        assertEquals(View.VISIBLE, first.findViewById(R.id.tutorialFinishbutton).getVisibility());
        first.findViewById(R.id.tutorialNextButton).performClick();
        answer(first);

        RulesActivity second = follow(main, RulesActivity.class);
        pager = second.findViewById(R.id.viewpager);
        assertEquals(20, pager.getAdapter().getCount());
        pager.setCurrentItem(19);
        assertEquals(View.INVISIBLE, second.findViewById(R.id.tutorialNextButton).getVisibility());
        assertEquals(View.VISIBLE, second.findViewById(R.id.tutorialFinishbutton).getVisibility());
        second.findViewById(R.id.tutorialFinishbutton).performClick();
        answer(second);
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
