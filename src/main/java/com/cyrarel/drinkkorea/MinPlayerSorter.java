package com.cyrarel.drinkkorea;

import java.util.Comparator;

/**
 * Orders games by minimum players, fewest first. Equal minimums sort by title.
 */
public class MinPlayerSorter implements Comparator<Game> {
    @Override
    public int compare(Game one, Game two) {
        if (one.getMin_player() == two.getMin_player()) {
            return one.getTitle().compareTo(two.getTitle());
        }
        return Integer.compare(one.getMin_player(), two.getMin_player());
    }
}
