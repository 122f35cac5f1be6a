/*
 * Holds the ordered list of games read from a gameList XML root, with the game elements directly
 * inside it, and passes it between screens as a Parcelable. Each array getter walks the list in
 * its current order, so their results line up by index with each other and with getGame and
 * getRangeList. The sort methods reorder the list in place, so indexes taken before a sort no
 * longer point at the same games. purchaseGames changes locks on the shared Game objects.
 */
package com.cyrarel.drinkkorea;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name="gameList")
public class GameList implements Parcelable {

    /**
     * Final only as a reference; the list itself is sorted in place, and its games are unlocked in
     * place.
     */
    private final List<Game> gameList;

    public GameList(@ElementList(inline=true) List<Game> gameList) {
        this.gameList = gameList;
    }
    @ElementList(inline=true)
    public List<Game> getGameList() {
        return gameList;
    }
    public Game getGame(int position){
        return gameList.get(position);
    }
    public String[] getTitles(){
        ArrayList<String> titles = new ArrayList<>();
        for(int i = 0; i < gameList.size(); i++){
            titles.add(i, gameList.get(i).getTitle());
        }
        return titles.toArray(new String[titles.size()]);
    }
    public String[] getDescriptions(){
        ArrayList<String> descriptions = new ArrayList<>();
        for(int i = 0; i < gameList.size(); i++){
            descriptions.add(i, gameList.get(i).getDescription());
        }
        return descriptions.toArray(new String[descriptions.size()]);
    }
    public String[] getBriefs(){
        ArrayList<String> briefs = new ArrayList<>();
        for(int i = 0; i < gameList.size(); i++){
            briefs.add(i, gameList.get(i).getBrief());
        }
        return briefs.toArray(new String[briefs.size()]);
    }
    public String[] getDifficulties(){
        ArrayList<String> difficulties = new ArrayList<>();
        for(int i = 0; i < gameList.size(); i++){
            difficulties.add(i, gameList.get(i).getDifficulty());
        }
        return difficulties.toArray(new String[difficulties.size()]);
    }
    public Integer[] getMinPlayers(){
        ArrayList<Integer> minPlayers = new ArrayList<>();
        for(int i = 0; i < gameList.size(); i++){
            minPlayers.add(i, gameList.get(i).getMin_player());
        }
        return minPlayers.toArray(new Integer[minPlayers.size()]);
    }
    /**
     * True for any lock value other than 1, so true means locked.
     */
    public Boolean[] getLocks(){
        ArrayList<Boolean> lockList = new ArrayList<>();
        for (int i = 0; i < gameList.size(); i ++){
            lockList.add(i, gameList.get(i).getLock() != 1 );
        }
        return lockList.toArray(new Boolean[lockList.size()]);
    }
    public Integer[] getMaxPlayers(){
        ArrayList<Integer> maxPlayers = new ArrayList<>();
        for(int i = 0; i < gameList.size(); i++){
            maxPlayers.add(i, gameList.get(i).getMax_player());
        }
        return maxPlayers.toArray(new Integer[maxPlayers.size()]);
    }

    /**
     * Returns the indexes of unlocked games whose player range includes players, both ends
     * inclusive. For example, with players 4 a game for 2 to 6 is included and one for 5 to 8 is
     * not. An empty result means no game fits.
     */
    public ArrayList<Integer> getRangeList(int players){
        ArrayList<Integer> rangeList = new ArrayList<>();
        for(int i = 0; i < gameList.size(); i++){
            int max_player = gameList.get(i).getMax_player();
            int min_player = gameList.get(i).getMin_player();
            if (players >= min_player && players <= max_player
                    && !gameList.get(i).isLocked()){
                rangeList.add(i);
            }
        }
        return rangeList;
    }

    public void purchaseGames(){
        for (Game game : gameList){
            game.unlock();
        }
    }

    public void sortAlphabetically(){
        Collections.sort(gameList, new AlphabeticalSorter());
    }

    public void sortMinPlayers(){
        Collections.sort(gameList, new MinPlayerSorter());
    }

    public void sortMaxPlayers(){
        Collections.sort(gameList, new MaxPlayerSorter());
    }

    public void sortDifficulty(){
        Collections.sort(gameList, new DifficultySorter());
    }

    /**
     * Returns true at the first locked game found, after printing its title, and false when none
     * is locked, including for an empty list.
     */
    public boolean islocked(){
        for (Game game: gameList){
            if (game.isLocked()){
                System.out.println("LOCKED GAME = "+game.getTitle());
                return true;
            }
        }
        System.out.println("Games were not locked");
        return false;
    }


    // Parcelable implementation
    @Override
    public int describeContents(){
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags){
        // Each game is written through its own writeToParcel, and createTypedArrayList below
        // rebuilds them in the same order with Game.CREATOR.
        dest.writeTypedList(this.gameList);
    }

    protected GameList(Parcel in){
        this.gameList = in.createTypedArrayList(Game.CREATOR);
    }

    public static final Parcelable.Creator<GameList> CREATOR = new Parcelable.Creator<GameList>() {
        @Override
        public GameList createFromParcel(Parcel source) {
            return new GameList(source);
        }

        @Override
        public GameList[] newArray(int size) {
            return new GameList[size];
        }
    };


}
