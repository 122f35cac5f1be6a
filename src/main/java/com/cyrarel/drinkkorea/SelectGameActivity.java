package com.cyrarel.drinkkorea;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * The game list. The intent must carry the GameList under "gameList". Unlocked games open their
 * details; locked ones offer the unlock purchase.
 */
public class SelectGameActivity extends AppCompatActivity implements PurchaseDialogFragment.purchaseDialogListener {

    static final String GAME_LIST = "gameList";
    private static final String SGAME = "sgame";
    private static final String CALLER = "caller";

    private GameList gameList;
    private Customlistadapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_game);

        gameList = getIntent().getParcelableExtra(GAME_LIST);
        adapter = new Customlistadapter(this, gameList);
        ListView listView = findViewById(R.id.game_list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Game game = gameList.getGame(position);
                if (game.isLocked()) {
                    PurchaseDialogFragment.newInstance(UnlockStore.getPrice())
                            .show(getSupportFragmentManager(), "purchase_dialog");
                } else {
                    Intent intent = new Intent(SelectGameActivity.this, GameMenuActivity.class);
                    intent.putExtra(SGAME, game);
                    intent.putExtra(CALLER, "SelectGameActivity");
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_select_game, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.sort_alphabetically:
                gameList.sortAlphabetically();
                break;
            case R.id.sort_min_players:
                gameList.sortMinPlayers();
                break;
            case R.id.sort_max_players:
                gameList.sortMaxPlayers();
                break;
            case R.id.sort_difficulty:
                gameList.sortDifficulty();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        refreshList();
        return true;
    }

    /**
     * CONTINUE asks the store to buy the unlock; only a paid answer unlocks the games. NOT NOW and
     * back change nothing.
     */
    @Override
    public void purchaseContent(boolean confirmPurchase) {
        if (confirmPurchase && UnlockStore.purchase()) {
            gameList.purchaseGames();
            refreshList();
        }
    }

    private void refreshList() {
        adapter.updateList(gameList);
        adapter.notifyDataSetChanged();
    }
}
