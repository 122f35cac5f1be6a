package com.cyrarel.drinkkorea;

import java.util.Comparator;

/**
 * Orders games by maximum players, fewest first. Equal maximums sort by title.
 */
public class MaxPlayerSorter implements Comparator<Game> {
    @Override
    public int compare(Game one, Game two) {
        if (one.getMax_player() == two.getMax_player()) {
            return one.getTitle().compareTo(two.getTitle());
        }
        return Integer.compare(one.getMax_player(), two.getMax_player());
    }
}
