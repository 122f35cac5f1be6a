package com.cyrarel.drinkkorea;

import java.util.Comparator;

/**
 * "easy" sorts first and "hard" last; any other difficulty falls between them, in alphabetical
 * order. Equal difficulties sort by title. Matching is case-sensitive.
 */
public class DifficultySorter implements Comparator<Game> {
    @Override
    public int compare(Game one, Game two) {
        int returnVal;

        if(one.getDifficulty().equals(two.getDifficulty())) {
            // if difficulties are equal - sort alphabetically
            returnVal = one.getTitle().compareTo(two.getTitle());
        } else if(one.getDifficulty().equals("easy")) {
            // one is easy - return one
            returnVal = -1;
        } else if(one.getDifficulty().equals("hard")) {
            // one is hard - return two
            returnVal = 1;
        } else if(two.getDifficulty().equals("hard")) {
            // two is hard - return one
            returnVal = -1;
        } else if(two.getDifficulty().equals("easy")) {
            // two is easy - return two
            returnVal = 1;
        } else {
            // both fall between easy and hard - sort by difficulty
            returnVal = one.getDifficulty().compareTo(two.getDifficulty());
        }

        return returnVal;
    }
}
