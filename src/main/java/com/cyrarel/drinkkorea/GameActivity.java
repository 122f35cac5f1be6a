/*
 * Runs one selected game. It shows the game's closing text, hosts the helper fragment picked by
 * the game's option, and plays the game's intro song over a full-screen image. The finish button
 * plays a random drinking song and then closes. A single static MediaPlayer is shared by the touch
 * handler, the finish button, back handling and the completion listener, and whichever ends
 * playback releases it and sets it to null. songbg_id records which background is showing,
 * survives recreation, and tells the completion listener which song ended.
 */
package com.cyrarel.drinkkorea;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Random;

public class GameActivity extends AppCompatActivity {

    private static final String ARG_TIPS = "param1";
    private static final String SGAME = "sgame";

    private Game selectedGame;
    private ImageView songbg;
    private int songbg_id;
    private ImageButton rules_btn;
    private ImageButton finish_btn;
    private View fragment_container;

    /**
     * Static so a playing song keeps its player across activity recreation; onCreate reattaches
     * the current instance's completion listener to it.
     */
    private static MediaPlayer mp = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game);

        TextView start_desc = findViewById(R.id.start_game_desc);
        rules_btn = findViewById(R.id.start_game_rulesButton);
        finish_btn = findViewById(R.id.finish_Button);
        fragment_container = findViewById(R.id.fragment_container);

        selectedGame = getIntent().getParcelableExtra(SGAME);
        // For example option 2 gives the string resource name "game_finish_2".
        String start_desc_text = "game_finish_"+selectedGame.getOption();
        start_desc.setText(getStringIdentifier(this, start_desc_text));

        songbg = findViewById(R.id.songbg);

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        //The game created with no fragment
        if (selectedGame.getOption() == 0){
            findViewById(R.id.fragment_container).setVisibility(View.GONE);
            // Gives the description the space the hidden fragment area would take, using weight 1
            // with zero height.
            findViewById(R.id.start_game_desc).setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f));
        }

        // Fragments and the intro song are set up only on a fresh start; after recreation the
        // fragment manager restores the fragment itself, and the static player, if any, keeps
        // playing.
        if (savedInstanceState == null){
            switch (selectedGame.getOption()){
                case 0:
                    break;
                case 1:
                    Fragment fragment = new CoinFragment();
                    fragmentTransaction.replace(R.id.fragment_container, fragment, "my_fragment");
                    fragmentTransaction.commit();
                    break;
                case 2:
                    Fragment die_fragment = new DieFragment();
                    fragmentTransaction.replace(R.id.fragment_container, die_fragment, "my_fragment");
                    fragmentTransaction.commit();
                    break;
                case 3:
                    Fragment num_gen = new NumGenFragment();
                    fragmentTransaction.replace(R.id.fragment_container, num_gen, "my_fragment");
                    fragmentTransaction.commit();
                    break;
                // The tips text is null when the XML had no tips element.
                case 4:
                    Bundle args = new Bundle();
                    args.putString(ARG_TIPS, selectedGame.getTips());
                    Fragment tip_fragment = new TipsFragment();
                    tip_fragment.setArguments(args);
                    fragmentTransaction.replace(R.id.fragment_container, tip_fragment, "my_fragment");
                    fragmentTransaction.commit();
            }

            if (selectedGame.getSong_slides() != null){
                showSongBg();
                int song_id;
                // For this one title the song resource name is fixed rather than derived from
                // image_base.
                if (selectedGame.getTitle().equals("Baskin Robbins 51")){
                    song_id = getResources().getIdentifier("baskinrobbins31_song",
                            "raw", getPackageName());
                }
                else{
                    song_id = getResources().getIdentifier(selectedGame.getSong(),
                            "raw", getPackageName());
                }
                songbg_id = getResources().getIdentifier(selectedGame.getSongbg(),
                        "drawable", getPackageName());
                songbg.setImageResource(songbg_id);
                // If the player cannot be created or started, the exception is only printed; the
                // background already shown stays up until a tap runs the completion handling.
                try {
                    mp = MediaPlayer.create(this, song_id);
                    mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    mp.start();
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        else {
            //Restore the song background
            songbg_id = savedInstanceState.getInt("PLAY_KEY");
            if (songbg_id != 0){
                songbg.setImageResource(songbg_id);
                songbg.setVisibility(View.VISIBLE);
            }
        }

        // Kept outside the fresh-start branch so that a player surviving recreation in the static
        // field calls this instance's listener rather than the destroyed one's.
        if (mp != null) {
            mp.setOnCompletionListener(mpListner);
        }

        View view = findViewById(R.id.game_activity_layout);
        view.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // A tap while the song background shows stops the song, if one could be loaded,
                // and runs completion handling at once. Returning false leaves the touch
                // unconsumed.
                if (songbg.getVisibility() == View.VISIBLE){
                    if (mp != null) {
                        mp.stop();
                    }
                    mpListner.onCompletion(mp);
                }
                return false;
            }

        });
    }

    /**
     * Sets RESULT_OK before the song starts, so the caller receives it even if the song fails. The
     * resource names come from the chosen title lowercased, with whitespace and hyphens removed;
     * for example "Soju Time-Up" gives "sojutimeup_song" and "sojutimeup_songbg".
     */
    public void finishButton(View view){
        onClick(view);
        String[] drinking_songs = getResources().getStringArray(R.array.drinking_songs);
        int idx = new Random().nextInt(drinking_songs.length);
        int song_id = getResources().getIdentifier(drinking_songs[idx].toLowerCase().replaceAll("\\s+","").replace("-","")+"_song",
                "raw", getPackageName());
        songbg_id = getResources().getIdentifier(drinking_songs[idx].toLowerCase().replaceAll("\\s+","").replace("-","")+"_songbg",
                "drawable", getPackageName());
        songbg.setImageResource(songbg_id);

        Intent returnIntent = new Intent();
        setResult(Activity.RESULT_OK, returnIntent);

        try {
            mp = MediaPlayer.create(this, song_id);
            mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mp.setOnCompletionListener(mpListner);
            mp.start();
            // Shown only after start succeeds, so a failed song leaves the game screen usable.
            showSongBg();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Ends either song. If the showing background is not the game's own song background, the
     * finishing song just ended and the activity closes. Otherwise the intro ended, so the game
     * screen returns and songbg_id goes back to 0, so a later save records no song. A null player,
     * which the touch handler may pass, skips the release.
     */
    private MediaPlayer.OnCompletionListener mpListner = new MediaPlayer.OnCompletionListener() {
        public void onCompletion(MediaPlayer player) {
            if (player != null) {
                player.release();
                mp = null;
            }
            if (songbg_id != getResources().getIdentifier(selectedGame.getSongbg(),
                    "drawable", getPackageName())) {
                finish();
            }
            else {
                hideSongBg();
                songbg_id = 0;
            }
        }
    };

    public void showSongBg() {
        songbg.setVisibility(View.VISIBLE);
        finish_btn.setVisibility(View.INVISIBLE);
        rules_btn.setVisibility(View.INVISIBLE);
        // With option 0 the fragment container is GONE and must stay so, so it is left untouched
        // here and in hideSongBg.
        if (selectedGame.getOption() != 0) {
            fragment_container.setVisibility(View.INVISIBLE);
        }
    }

    public void hideSongBg() {
        finish_btn.setVisibility(View.VISIBLE);
        rules_btn.setVisibility(View.VISIBLE);
        if (selectedGame.getOption() != 0) {
            fragment_container.setVisibility(View.VISIBLE);
        }
        songbg.setVisibility(View.INVISIBLE);
    }

    public static int getStringIdentifier(Context context, String name) {
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }

    public void rulesButton(View view){
        onClick(view);
        Intent intent = new Intent(this, RulesActivity.class);
        intent.putExtra(SGAME, selectedGame);
        startActivity(intent);
    }

    public void onClick(View view) {
        view.startAnimation(AnimationUtils.loadAnimation(
                this, R.anim.btn_click_anim));
    }

    /**
     * Releases any playing song before closing, so the static player does not keep playing after
     * the activity ends.
     */
    @Override
    public void onBackPressed() {
        if (mp != null){
            mp.release();
            mp = null;
        }
        finish();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Saved so a recreated activity can show the same background again and its completion
        // listener can still tell the intro from the finishing song.
        savedInstanceState.putInt("PLAY_KEY", songbg_id);
    }
}
