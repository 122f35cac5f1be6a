/*
 * Orders games by title with case-sensitive String.compareTo, so uppercase titles sort first.
 */
package com.cyrarel.drinkkorea;

import java.util.Comparator;

public class AlphabeticalSorter implements Comparator<Game> {
    @Override
    public int compare(Game one, Game two) {
        return one.getTitle().compareTo(two.getTitle());
    }
}
