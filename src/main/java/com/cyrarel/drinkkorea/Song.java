package com.cyrarel.drinkkorea;

/**
 * A song and the title of the game it belongs to: "Drinking Song", "Game Song" or a game's own
 * title.
 */
public class Song {
    private final String songTitle;
    private final String gameTitle;

    public Song(String songTitle, String gameTitle) {
        this.songTitle = songTitle;
        this.gameTitle = gameTitle;
    }

    public String getSongTitle() {
        return songTitle;
    }

    public String getGameTitle() {
        return gameTitle;
    }
}
