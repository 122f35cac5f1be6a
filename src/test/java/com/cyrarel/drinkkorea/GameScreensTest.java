package com.cyrarel.drinkkorea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GameScreensTest {

    /** Every sound the screens asked MediaPlayer for, as resource URIs. */
    private final List<DataSource> played = new ArrayList<>();
    private GameList games;

    @Before
    public void setUp() throws Exception {
        games = SortingTest.readGames();
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(50, 0);
        });
    }

    static DataSource raw(Activity activity, String name) {
        int id = activity.getResources().getIdentifier(name, "raw", activity.getPackageName());
        return DataSource.toDataSource("android.resource://" + activity.getPackageName() + "/" + id);
    }

    static int drawable(View view) {
        return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
    }

    private Game game(String title) {
        for (Game game : games.getGameList()) {
            if (game.getTitle().equals(title)) {
                return game;
            }
        }
        throw new AssertionError(title);
    }

    private <T extends Activity> T open(Class<T> screen, String title, String caller) {
        Intent intent = new Intent().putExtra("sgame", game(title)).putExtra("caller", caller);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static void idle(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
    }

    @Test
    public void gameDetailsShowTheGameAndLeadOn() {
        GameMenuActivity details = open(GameMenuActivity.class, "Yearbook Game", "SelectGameActivity");
        assertEquals("Yearbook Game", ((TextView) details.findViewById(R.id.titleView)).getText().toString());
        assertEquals(game("Yearbook Game").getDescription(),
                ((TextView) details.findViewById(R.id.descriptionView)).getText().toString());
        assertEquals("4 - 8", ((TextView) details.findViewById(R.id.playerNumText)).getText().toString());
        assertEquals(View.GONE, details.findViewById(R.id.skip_button).getVisibility());
        assertEquals(R.drawable.back_button, drawable(details.findViewById(R.id.home_button)));

        details.findViewById(R.id.rules_button).performClick();
        Intent rules = shadowOf(details).getNextStartedActivity();
        assertEquals(RulesActivity.class.getName(), rules.getComponent().getClassName());
        assertEquals("Yearbook Game", ((Game) rules.getParcelableExtra("sgame")).getTitle());

        details.findViewById(R.id.start_button).performClick();
        Intent start = shadowOf(details).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), start.getComponent().getClassName());
        shadowOf(details).receiveResult(start, Activity.RESULT_OK, new Intent());
        assertEquals(R.drawable.again_button, drawable(details.findViewById(R.id.start_button)));
        assertEquals(R.drawable.next_button, drawable(details.findViewById(R.id.skip_button)));

        details.findViewById(R.id.skip_button).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(details).getResultCode());
        assertTrue(details.isFinishing());

        GameMenuActivity random = open(GameMenuActivity.class, "Yearbook Game", "MainActivity");
        assertEquals(View.VISIBLE, random.findViewById(R.id.skip_button).getVisibility());
        assertEquals(R.drawable.home_button, drawable(random.findViewById(R.id.home_button)));
        random.findViewById(R.id.home_button).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(random).getResultCode());
        assertTrue(random.isFinishing());
    }

    @Test
    public void ruleSlidesPageWithArrowsAndPlayTheSong() {
        RulesActivity rules = open(RulesActivity.class, "Game of Death", "GameMenuActivity");
        idle(10);
        ViewPager pager = rules.findViewById(R.id.viewpager);
        assertEquals(14, pager.getAdapter().getCount());
        Menu menu = ((Toolbar) rules.findViewById(R.id.rules_toolbar)).getMenu();
        assertFalse(menu.getItem(0).isEnabled());
        assertTrue(menu.getItem(1).isEnabled());

        menu.performIdentifierAction(R.id.action_next, 0);
        idle(10);
        assertEquals(1, pager.getCurrentItem());
        assertTrue(menu.getItem(0).isEnabled());
        assertTrue(menu.getItem(1).isEnabled());

        pager.setCurrentItem(13);
        idle(10);
        assertTrue(menu.getItem(0).isEnabled());
        assertFalse(menu.getItem(1).isEnabled());
        menu.performIdentifierAction(R.id.action_prev, 0);
        idle(10);
        assertEquals(12, pager.getCurrentItem());
        assertTrue(menu.getItem(1).isEnabled());

        // Slide 2 is the song slide: tapping it plays the game's song.
        pager.setCurrentItem(1);
        idle(10);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View slide = pager.getChildAt(i).findViewById(R.id.pager_image);
            if (slide.hasOnClickListeners()) {
                slide.performClick();
            }
        }
        assertEquals(raw(rules, "gameofdeath_song"), played.get(played.size() - 1));
    }

    @Test
    public void gameScreenShowsTheHelperOfItsOption() {
        String[] byOption = {"Baskin Robbins 51", "Yearbook Game", "Game of Death", "Up and Down", "Titanic"};
        Class<?>[] helpers = {null, CoinFragment.class, DieFragment.class, NumGenFragment.class, TipsFragment.class};
        for (int option = 0; option < 5; option++) {
            GameActivity screen = open(GameActivity.class, byOption[option], "GameMenuActivity");
            Fragment helper = screen.getSupportFragmentManager().findFragmentByTag("my_fragment");
            assertEquals(byOption[option], helpers[option], helper == null ? null : helper.getClass());
            assertEquals(option == 0, screen.findViewById(R.id.fragment_container).getVisibility() == View.GONE);
            assertEquals(screen.getString(GameActivity.getStringIdentifier(screen, "game_finish_" + option)),
                    ((TextView) screen.findViewById(R.id.start_game_desc)).getText().toString());
        }
    }

    @Test
    public void songGamePlaysItsSongOverItsBackgroundUntilATap() {
        GameActivity screen = open(GameActivity.class, "Game of Death", "GameMenuActivity");
        View songbg = screen.findViewById(R.id.songbg);
        assertEquals(raw(screen, "gameofdeath_song"), played.get(0));
        assertEquals(View.VISIBLE, songbg.getVisibility());
        assertEquals(R.drawable.gameofdeath_songbg, drawable(songbg));
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.finish_Button).getVisibility());
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.fragment_container).getVisibility());

        tap(screen.findViewById(R.id.game_activity_layout));
        assertEquals(View.INVISIBLE, songbg.getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.finish_Button).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.fragment_container).getVisibility());
        assertFalse(screen.isFinishing());

        // Baskin Robbins 51 plays the song of 31, the game's old name.
        GameActivity baskin = open(GameActivity.class, "Baskin Robbins 51", "GameMenuActivity");
        assertEquals(raw(baskin, "baskinrobbins31_song"), played.get(1));
        tap(baskin.findViewById(R.id.game_activity_layout));
        assertEquals(View.GONE, baskin.findViewById(R.id.fragment_container).getVisibility());

        // A song that can't be loaded leaves its background up until a tap, as a playing one does.
        ShadowMediaPlayer.setMediaInfoProvider(source -> null);
        GameActivity silent = open(GameActivity.class, "Game of Death", "GameMenuActivity");
        assertEquals(View.VISIBLE, silent.findViewById(R.id.songbg).getVisibility());
        tap(silent.findViewById(R.id.game_activity_layout));
        assertEquals(View.INVISIBLE, silent.findViewById(R.id.songbg).getVisibility());
        assertFalse(silent.isFinishing());
    }

    @Test
    public void finishPlaysADrinkingSongThenClosesWithResultOk() {
        GameActivity screen = open(GameActivity.class, "Yearbook Game", "GameMenuActivity");
        assertTrue(played.isEmpty());
        screen.findViewById(R.id.finish_Button).performClick();

        String[] songs = screen.getResources().getStringArray(R.array.drinking_songs);
        int song = -1;
        for (int i = 0; i < songs.length; i++) {
            if (raw(screen, songs[i].toLowerCase().replaceAll("\\s+", "").replace("-", "") + "_song")
                    .equals(played.get(0))) {
                song = i;
            }
        }
        assertTrue(song >= 0);
        View songbg = screen.findViewById(R.id.songbg);
        assertEquals(View.VISIBLE, songbg.getVisibility());
        assertEquals(song == 0 ? R.drawable.oneshot_songbg : R.drawable.bottomsup_songbg, drawable(songbg));
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertFalse(screen.isFinishing());

        idle(100);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void coinFlipTurnsTheCoinAndEndsOnOneSide() {
        GameActivity screen = open(GameActivity.class, "Yearbook Game", "GameMenuActivity");
        View heads = screen.findViewById(R.id.coinView_heads);
        View tails = screen.findViewById(R.id.coinView_tails);
        View flip = screen.findViewById(R.id.flip_btn);
        flip.performClick();
        assertFalse(flip.isEnabled());

        idle(5000);
        assertTrue(flip.isEnabled());
        // Each half turn sets its animation on a face twice (setAnimation, startAnimation), and a
        // flip is at least six turns of two halves.
        int halves = shadowOf(heads).getAnimations().size() + shadowOf(tails).getAnimations().size();
        assertTrue("halves " + halves, halves >= 24);
        assertNotEquals(heads.getVisibility() == View.VISIBLE, tails.getVisibility() == View.VISIBLE);
    }

    @Test
    public void dieRollFlipsFacesAndStopsOnOne() {
        GameActivity screen = open(GameActivity.class, "Game of Death", "GameMenuActivity");
        tap(screen.findViewById(R.id.game_activity_layout));
        ViewFlipper die = screen.findViewById(R.id.die_flipper);
        View roll = screen.findViewById(R.id.roll_btn);
        int before = die.getDisplayedChild();
        roll.performClick();
        assertFalse(roll.isEnabled());
        assertNotEquals(before, die.getDisplayedChild());

        idle(2000);
        assertTrue(roll.isEnabled());
        assertFalse(die.isFlipping());
        int face = die.getDisplayedChild();
        idle(1000);
        assertEquals(face, die.getDisplayedChild());
    }

    @Test
    public void numberAndTipsHelpersShowTheirText() {
        GameActivity numbers = open(GameActivity.class, "Up and Down", "GameMenuActivity");
        TextView number = numbers.findViewById(R.id.number_view);
        assertEquals("", number.getText().toString());
        numbers.findViewById(R.id.number_btn).performClick();
        int value = Integer.parseInt(number.getText().toString());
        assertTrue(value >= 1 && value <= 100);

        GameActivity tips = open(GameActivity.class, "Titanic", "GameMenuActivity");
        assertEquals(game("Titanic").getTips(), ((TextView) tips.findViewById(R.id.tips_view)).getText().toString());
    }
}
