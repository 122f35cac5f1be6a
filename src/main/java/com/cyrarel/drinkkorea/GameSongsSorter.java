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
                // A first song that is not a game song always compares as greater, whatever the
                // second is.
                return -1;
            }
        }

        else {
            return 1;
        }
    }
}
