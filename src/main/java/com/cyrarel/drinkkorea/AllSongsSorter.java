/*
 * Orders songs by song title with String.compareTo, so uppercase sorts before lowercase.
 */
package com.cyrarel.drinkkorea;

import java.util.Comparator;

public class AllSongsSorter implements Comparator<Song> {
    @Override
    public int compare(Song one, Song two) {
        return one.getSongTitle().compareTo(two.getSongTitle());
    }
}
