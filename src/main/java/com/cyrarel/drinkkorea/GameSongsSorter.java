package com.cyrarel.drinkkorea;

import java.util.Comparator;

public class GameSongsSorter implements Comparator<Song> {

    @Override
    public int compare(Song one, Song two){
        //Game songs sort before all other songs, and by song title among themselves
        if (one.getGameTitle().contentEquals("Game Song")){
            if (two.getGameTitle().contentEquals("Game Song")){
                return one.getSongTitle().compareTo(two.getSongTitle());
            }
            else{
                // A game song sorts before a song that is not one.
                return -1;
            }
        }

        else if (two.getGameTitle().contentEquals("Game Song")){
            return 1;
        }

        else {
            // Two songs that are not game songs keep their order.
            return 0;
        }
    }
}
