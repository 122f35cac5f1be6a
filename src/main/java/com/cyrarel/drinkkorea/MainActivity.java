package com.cyrarel.drinkkorea;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import org.simpleframework.xml.core.Persister;

import java.util.ArrayList;
import java.util.Random;

/**
 * The app's start. Reads the games data into one GameList and offers the game list, random play
 * for a number of players and the tutorials.
 */
public class MainActivity extends AppCompatActivity
        implements PlayerPickerFragment.selectPlayerListener, CultureTipFragment.cultureTipsListener {

    private static final String SGAME = "sgame";
    private static final String CALLER = "caller";
    private static final int RANDOM_GAME_REQUEST = 1;
    private static final int TUTORIAL_REQUEST = 2;

    private final Random randomGen = new Random();
    private GameList gameList;
    /**
     * Indices of the unlocked games that fit this round's players; null when no round is on.
     */
    private ArrayList<Integer> rangeList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Typeface tface = Typeface.createFromAsset(getAssets(), "fonts/hobo_std.ttf");
        ((Button) findViewById(R.id.select_game_button)).setTypeface(tface);
        ((Button) findViewById(R.id.random_play_button)).setTypeface(tface);
        ((Button) findViewById(R.id.tutorial_button)).setTypeface(tface);

        try {
            gameList = new Persister().read(GameList.class, getResources().openRawResource(R.raw.games));
        } catch (Exception e) {
            throw new IllegalStateException("The games data can't be read", e);
        }
    }

    /**
     * Asks the store on every return home too, so an unlock bought in the game list holds here.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (UnlockStore.isOwned()) {
            gameList.purchaseGames();
        }
    }

    public void selectGameButton(View view) {
        Intent intent = new Intent(this, SelectGameActivity.class);
        intent.putExtra(SelectGameActivity.GAME_LIST, gameList);
        startActivity(intent);
    }

    public void randomPlayButton(View view) {
        new PlayerPickerFragment().show(getSupportFragmentManager(), "player_picker");
    }

    public void tutorialButton(View view) {
        startRules(new Game("Tutorial 1", "How to use the app", "Tutorial", "easy", 3, 9, 22, 0,
                new int[]{15}, "tutorial1_", 1), TUTORIAL_REQUEST);
    }

    private void startRules(Game tutorial, int requestCode) {
        Intent intent = new Intent(this, RulesActivity.class);
        intent.putExtra(SGAME, tutorial);
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onOK(int playerRange) {
        rangeList = gameList.getRangeList(playerRange);
        if (rangeList.isEmpty()) {
            rangeList = null;
            Toast.makeText(this, getString(R.string.no_games_for_players, playerRange),
                    Toast.LENGTH_SHORT).show();
        } else {
            showCultureTip();
        }
    }

    private void showCultureTip() {
        new CultureTipFragment().show(getSupportFragmentManager(), "culture_tip");
    }

    /**
     * Opens a random game of this round's range, with home and skip.
     */
    @Override
    public void onCultureDialogSongFinished() {
        if (rangeList == null) {
            return;
        }
        Game game = gameList.getGame(rangeList.get(randomGen.nextInt(rangeList.size())));
        Intent intent = new Intent(this, GameMenuActivity.class);
        intent.putExtra(SGAME, game);
        intent.putExtra(CALLER, "MainActivity");
        startActivityForResult(intent, RANDOM_GAME_REQUEST);
    }

    @Override
    public void onCultureDialogCancel() {
        rangeList = null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RANDOM_GAME_REQUEST) {
            // Skip, or next after playing, goes on with another tip and game; home ends the round.
            if (resultCode == Activity.RESULT_OK && rangeList != null) {
                showCultureTip();
            } else {
                rangeList = null;
            }
        } else if (requestCode == TUTORIAL_REQUEST && resultCode == RulesActivity.RESULT_NEXT) {
            startRules(new Game("Tutorial 2", "How to play", "Tutorial", "easy", 3, 9, 20, 0,
                    new int[]{3}, "tutorial2_", 1), TUTORIAL_REQUEST);
        }
    }
}
