package com.cyrarel.drinkkorea;

import java.util.Comparator;

/**
 * Songs whose game title is "Drinking Song" go first, ordered by song title among themselves. The
 * other songs keep their order.
 */
public class DrinkSongsSorter implements Comparator<Song> {
    @Override
    public int compare(Song one, Song two) {
        if(one.getGameTitle().contentEquals("Drinking Song")) {
            // check for both drinking songs
            if(two.getGameTitle().contentEquals("Drinking Song")) {
                return one.getSongTitle().compareTo(two.getSongTitle());
            }

            //if one is a drinking song and two is not - then return -1.
            return -1;
        } else if(two.getGameTitle().contentEquals("Drinking Song")) {
            //if one is not a drinking song and two is - then return 1.
            return 1;
        } else {
            //if neither is a drinking song - keep their order.
            return 0;
        }
    }
}
