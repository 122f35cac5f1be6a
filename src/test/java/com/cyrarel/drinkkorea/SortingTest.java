/*
 * Checks the song and difficulty comparators, the player-count range filter with its lock state,
 * and Parcel round-trips of games. The game tests load the shipped games resource through
 * Robolectric, so they run against the real data.
 */
package com.cyrarel.drinkkorea;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.simpleframework.xml.core.Persister;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SortingTest {

    /** The games data as the app ships it, read as MainActivity reads it. */
    static GameList readGames() throws Exception {
        // Persister builds a new GameList on each call, so a test that sorts or purchases works on
        // its own copy.
        return new Persister().read(GameList.class,
                RuntimeEnvironment.getApplication().getResources().openRawResource(R.raw.games));
    }

    /**
     * Keeps list order, so a sorted order can be compared as a plain list of strings.
     */
    private static List<String> songTitles(List<Song> songs) {
        List<String> titles = new ArrayList<>();
        for (Song song : songs) {
            titles.add(song.getSongTitle());
        }
        return titles;
    }

    @Test
    public void songSortersOrderByTitleAndPutTheirKindFirst() {
        List<Song> songs = new ArrayList<>(Arrays.asList(
                new Song("Zulu", "Game Song"), new Song("apple", "Drinking Song"),
                new Song("Mango", "Titanic"), new Song("Banana", "Drinking Song"),
                new Song("Cherry", "Game Song")));

        Collections.sort(songs, new AllSongsSorter());
        // Titles compare by character code: 'B'(66) through 'Z'(90) all come before 'a'(97), so
        // lowercase "apple" lands last.
        assertEquals(Arrays.asList("Banana", "Cherry", "Mango", "Zulu", "apple"), songTitles(songs));

        Collections.sort(songs, new DrinkSongsSorter());
        // Only the first two are checked: the Drinking Song pair must lead, in title order, and
        // the order of the rest is not asserted.
        assertEquals(Arrays.asList("Banana", "apple"), songTitles(songs).subList(0, 2));

        Collections.sort(songs, new GameSongsSorter());
        assertEquals(Arrays.asList("Cherry", "Zulu"), songTitles(songs).subList(0, 2));
    }

    @Test
    public void sortersAnswerBothWaysAlikeForKindsTheyDoNotName() {
        Song mango = new Song("Mango", "Titanic");
        Song kiwi = new Song("Kiwi", "Up and Down");
        for (Comparator<Song> sorter : Arrays.<Comparator<Song>>asList(new DrinkSongsSorter(), new GameSongsSorter())) {
            // For two songs of kinds the sorter doesn't favour, swapping the arguments must flip
            // the sign. Comparator requires this for a sort to give a consistent order.
            assertEquals(-Integer.signum(sorter.compare(mango, kiwi)), Integer.signum(sorter.compare(kiwi, mango)));
        }

        List<Game> games = new ArrayList<>();
        // Each name carries the list size at insertion, e.g. the second entry is "hard1", so the
        // two "normal" ties can be told apart.
        for (String difficulty : new String[]{"normal", "hard", "medium", "easy", "normal"}) {
            games.add(new Game(difficulty + games.size(), "", "", difficulty, 3, 6, 2, 0, "updown_", 1));
        }
        Collections.sort(games, new DifficultySorter());
        // normal0 stays before normal4 because Collections.sort is stable and keeps equal elements
        // in insertion order.
        assertEquals("[easy3, medium2, normal0, normal4, hard1]", games.toString());
    }

    @Test
    public void rangeListHoldsUnlockedGamesWithinBothEnds() throws Exception {
        GameList games = readGames();
        // getRangeList answers with indexes into the current order, so sorting first fixes which
        // index each game has.
        games.sortAlphabetically();

        // Baskin Robbins 51 is 3 - 8 and Up and Down 3 - 6; Titanic (5 - 9) is locked.
        assertEquals(Arrays.asList(0, 3), games.getRangeList(3));
        assertEquals(Arrays.asList(0, 1, 4), games.getRangeList(8));
        assertTrue(games.getRangeList(9).isEmpty());
        // Nine players fit only locked Titanic and two fit no unlocked game, so both lists come
        // back empty.
        assertTrue(games.getRangeList(2).isEmpty());
        assertTrue(games.islocked());

        games.purchaseGames();
        // After purchase, Titanic at index 2 qualifies for nine players.
        assertEquals(Collections.singletonList(2), games.getRangeList(9));
        assertFalse(games.islocked());
        assertFalse(Arrays.asList(games.getLocks()).contains(true));
    }

    @Test
    public void gamesAndGameListsSurviveParcelling() throws Exception {
        GameList games = readGames();
        Parcel parcel = Parcel.obtain();
        games.writeToParcel(parcel, 0);
        // Rewinds to the start before reading; otherwise CREATOR would read from the end of the
        // written data.
        parcel.setDataPosition(0);
        GameList copy = GameList.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        assertArrayEquals(games.getTitles(), copy.getTitles());
        assertArrayEquals(games.getLocks(), copy.getLocks());
        // The list is unsorted here, so the indexes follow the resource's own order.
        Game titanic = copy.getGame(1);
        assertEquals("Pour slowly near the rim. A steady hand wins.", titanic.getTips());
        assertTrue(titanic.isLocked());
        // A game without slides or tips must come back null, not empty, after the round-trip.
        assertNull(titanic.getSong_slides());
        Game baskin = copy.getGame(2);
        assertArrayEquals(new int[]{1}, baskin.getSong_slides());
        assertNull(baskin.getTips());
        assertEquals("baskinrobbins51_song", baskin.getSong());
        assertEquals(3, baskin.getMin_player());
        assertEquals(8, baskin.getMax_player());
    }
}
