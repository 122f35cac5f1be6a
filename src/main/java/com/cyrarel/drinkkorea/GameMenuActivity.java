/*
 * Shows a selected game's title, description and player range, with buttons to view the rules,
 * start, skip or go back. It starts GameActivity for a result, and once a game has been played
 * through it relabels start and skip as again and next. Its own result is RESULT_OK for skip and
 * RESULT_CANCELED for back. When it is opened from SelectGameActivity, the layout drops the skip
 * button and turns home into back.
 */
package com.cyrarel.drinkkorea;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class GameMenuActivity extends AppCompatActivity{

    private static final String SGAME = "sgame";
    private static final String CALLER = "caller";
    private int default_title_height;
    private ImageView skipBtn;

    TextView title;
    TextView description;
    TextView players;

    private Game selectedGame;


    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_menu);

        selectedGame = getIntent().getParcelableExtra(SGAME);
        // Requires a caller extra in the intent. The freed end space goes to the middle buffer by
        // raising its weight to 3.
        if ( getIntent().getStringExtra(CALLER).equals("SelectGameActivity")){
            ImageView homeBtn = findViewById(R.id.home_button);
            skipBtn = findViewById(R.id.skip_button);
            homeBtn.setImageResource(R.drawable.back_button);
            View end_buffer = findViewById(R.id.btn_view_end_buffer);
            View mid_buffer = findViewById(R.id.btn_view_mid_buffer);
            LinearLayout.LayoutParams mid_params = (LinearLayout.LayoutParams) mid_buffer.getLayoutParams();
            mid_params.weight = 3.0f;
            end_buffer.setVisibility(View.GONE);
            skipBtn.setVisibility(View.GONE);
        }
        title = findViewById(R.id.titleView);
        description = findViewById(R.id.descriptionView);
        players = findViewById(R.id.playerNumText);

        Typeface tface = Typeface.createFromAsset(getAssets(),"fonts/hobo_std.ttf");
        title.setTypeface(tface);
        players.setTypeface(tface);

        // Measuring with both specs 0 (unspecified) gives the unwrapped height, taken before the
        // game title is set.
        title.measure(0, 0);
        default_title_height = title.getMeasuredHeight();
        // Runs once, after the first layout that includes the game title. If the title wrapped and
        // grew taller, the text size drops by 1.3 px per character; for example a 20-character
        // title at 60 px drops to 34 px. The listener then removes itself, using the older method
        // below API 16.
        title.getViewTreeObserver().addOnGlobalLayoutListener(
            new ViewTreeObserver.OnGlobalLayoutListener(){
                @SuppressLint("NewApi") // We check which build version we are using.
                @Override
                public void onGlobalLayout() {
                    int height = title.getHeight();
                    if (height > default_title_height) {
                        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, title.getTextSize() - title.getText().length() * 1.3f);
                        title.setText(title.getText(), TextView.BufferType.SPANNABLE);
                        title.setGravity(Gravity.CENTER);
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        title.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        title.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                }
            });
        title.setText(selectedGame.getTitle());
        description.setText(selectedGame.getDescription());
        // Shows the range as, for example, "2 - 6".
        players.setText(String.format("%s - %s",
                selectedGame.getMin_player(),
                selectedGame.getMax_player()));
    }

    public void backButton(View view) {
        onClick(view);
        setResult(Activity.RESULT_CANCELED);
        finish();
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
     * Returns RESULT_OK, while backButton and the back key return RESULT_CANCELED, so the caller
     * can tell skipping from leaving.
     */
    public void skipButton(View view) {
        onClick(view);
        setResult(Activity.RESULT_OK);
        finish();
    }

    public void startButton(View view) {
        onClick(view);
        Intent intent = new Intent(this, GameActivity.class);
        intent.putExtra(SGAME,selectedGame);
        // Request code 1 is the one onActivityResult checks for.
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1) {
            if(resultCode == Activity.RESULT_OK){
                ImageView startBtn = findViewById(R.id.start_button);
                // Looked up again because onCreate sets skipBtn only on the SelectGameActivity
                // path.
                skipBtn = findViewById(R.id.skip_button);

                startBtn.setImageResource(R.drawable.again_button);
                skipBtn.setImageResource(R.drawable.next_button);
            }
        }
    }

    @Override
    public void onBackPressed() {
        setResult(Activity.RESULT_CANCELED);
        finish();
    }
}
