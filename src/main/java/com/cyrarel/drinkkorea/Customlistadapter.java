/*
 * Fills each list row with a game's title, description, player range and difficulty. The rows come
 * from the game list handed to ArrayAdapter, but the text comes from parallel arrays fetched from
 * the same GameList and indexed by row position. Those arrays must match the list's order and be
 * at least as long. Row views are reused through a ViewHolder stored as the view's tag.
 */
package com.cyrarel.drinkkorea;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

public class Customlistadapter extends ArrayAdapter<Game>{
    String[] gameTitles;
    String[] gameDescriptions;
    Integer[] minPlayers;
    Integer[] maxPlayers;
    String[] gameDifficulty;
    Context context;
    private Typeface tface;

    public Customlistadapter(Activity context, GameList gameList) {
        // ArrayAdapter holds the Game list and takes the row count from it.
        super(context, R.layout.list_row, gameList.getGameList());

        // set game titles, descriptions and minimum/maximum players.
        gameTitles = gameList.getTitles();
        gameDescriptions = gameList.getDescriptions();
        minPlayers = gameList.getMinPlayers();
        maxPlayers = gameList.getMaxPlayers();
        gameDifficulty = gameList.getDifficulties();
        this.context = context;

        // Font loaded once here and applied to every title row.
        tface = Typeface.createFromAsset(context.getAssets(), "fonts/hobo_std.ttf");
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Recycled rows already hold their ViewHolder, so the findViewById lookups run only when a
        // row is first inflated.
        ViewHolder mViewHolder = null;

        // ViewHolder has the Views for each ListView item
        if(convertView == null) {
            mViewHolder = new ViewHolder();

            // inflate the view
            LayoutInflater inflater =
                    (LayoutInflater) context
                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.list_row, parent, false);

            // sets the 4 views that are used for the listview (title, etc.)
            mViewHolder.titleView = convertView.findViewById(R.id.titleView);
            mViewHolder.descriptionView = convertView.findViewById(R.id.descriptionView);
            mViewHolder.playersView = convertView.findViewById(R.id.playersView);
            mViewHolder.difficultyView = convertView.findViewById(R.id.difficultyView);
            // The tag is what lets a recycled convertView hand back its holder.
            convertView.setTag(mViewHolder);

        } else {
            // our viewHolder is already present
            mViewHolder = (ViewHolder) convertView.getTag();
        }

        // Sets the text of each of the 4 elements per row
        mViewHolder.titleView.setText(gameTitles[position]);
        mViewHolder.titleView.setTypeface(tface);
        mViewHolder.descriptionView.setText(gameDescriptions[position]);
        // E.g. min 2 and max 8 give "2 - 8 players".
        mViewHolder.playersView.setText(String.format("%s - %s players", minPlayers[position], maxPlayers[position]));
        mViewHolder.difficultyView.setText(gameDifficulty[position]);

        return convertView;
    }

    /**
     * Replaces only the text arrays; the Game list held by ArrayAdapter stays as passed to the
     * constructor and still sets the row count, so the new arrays must cover that many rows.
     */
    public void updateList(GameList gameList) {
        // set game titles, descriptions and minimum/maximum players.
        gameTitles = gameList.getTitles();
        gameDescriptions = gameList.getDescriptions();
        minPlayers = gameList.getMinPlayers();
        maxPlayers = gameList.getMaxPlayers();
        gameDifficulty = gameList.getDifficulties();
    }

    /**
     * Static, so a holder carries no reference to the adapter.
     */
    static class ViewHolder {
        private TextView titleView;
        private TextView descriptionView;
        private TextView playersView;
        private TextView difficultyView;
    }
}
