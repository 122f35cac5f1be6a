package com.cyrarel.drinkkorea;

import android.annotation.TargetApi;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * Die roller. A ViewFlipper cycles six face images and stops after a random delay; the face left
 * showing is the roll.
 */
public class DieFragment extends Fragment {
    private ViewFlipper mViewFlipper;
    private List<Integer> diceImages = new ArrayList<>();
    private List<Drawable> diceDrawables = new ArrayList<>(6);
    private final Random randomGen = new Random();
    private Button rollBtn;
    private int rollDelay;
    private SoundPool myPool;
    private int die_roll_id;
    /**
     * timerRunnable stops flipping and re-enables the button. It is posted once per roll.
     */
    Handler timerHandler = new Handler();
    Runnable timerRunnable = new Runnable() {
        @Override
        public void run() {
            mViewFlipper.stopFlipping();

            // Re-enable roll button at end of die roll animation
            rollBtn.setEnabled(true);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_die, container, false);
        super.onCreate(savedInstanceState);

        // load images into a list
        diceImages = Arrays.asList(R.drawable.one, R.drawable.two, R.drawable.three,
                                   R.drawable.four, R.drawable.five, R.drawable.six);

        // load the dice images into a drawables list, emptied first in case the view is rebuilt
        diceDrawables.clear();
        for(int i=0; i < 6; i++) {
            diceDrawables.add(ContextCompat.getDrawable(getActivity(), diceImages.get(i)));
        }

        // get current time to use as a seed
        long seed = System.nanoTime();

        // shuffle images/drawables in the same order using the same seed
        Collections.shuffle(diceDrawables, new Random(seed));
        Collections.shuffle(diceImages, new Random(seed));

        // set up the die flipper
        mViewFlipper = view.findViewById(R.id.die_flipper);
        // Each face stays 200 ms while flipping.
        mViewFlipper.setFlipInterval(200);

        // add new views programatically from the shuffled drawables
        for(int i=0; i < 6; i++) {
            ImageView childView = new ImageView(container.getContext());
            childView.setImageDrawable(diceDrawables.get(i));
            childView.setAdjustViewBounds(true);

            // programmatically add view
            mViewFlipper.addView(childView);
        }

        // retrieve num value on orientation change
        if (savedInstanceState != null) {
            int roll = savedInstanceState.getInt("DIE_KEY");
            // Every instance shuffles differently, so the saved resource id is mapped back to this
            // instance's child index.
            mViewFlipper.setDisplayedChild(diceImages.indexOf(roll));
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            createSoundPoolWithBuilder();
        } else {
            createSoundPoolWithConstructor();
        }

        die_roll_id = myPool.load(getActivity(), R.raw.roll, 1);

        // Set Flipper Animation
        mViewFlipper.setInAnimation(AnimationUtils.loadAnimation(container.getContext(), R.anim.expand));
        mViewFlipper.setOutAnimation(AnimationUtils.loadAnimation(container.getContext(), R.anim.squeeze));

        rollBtn = view.findViewById(R.id.roll_btn);

        // change font of button text
        Typeface tface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/hobo_std.ttf");
        rollBtn.setTypeface(tface);

        rollBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // disable roll button when animation is running
                v.setEnabled(false);

                // e.g. nextInt 3 gives 1400 ms, about seven 200 ms flips.
                rollDelay = (randomGen.nextInt(6) * 200) + 800;
                // A loop value of 0 plays the sound once.
                myPool.play(die_roll_id, 1, 1, 1, 0, 1);
                // Advances at once, so even the shortest roll changes the face before timed
                // flipping begins.
                mViewFlipper.showNext();
                mViewFlipper.startFlipping();
                        // [800, 1000, 1200, 1400, 1600, 1800]
                        // 800 + (randint*200)
                        timerHandler.postDelayed(timerRunnable, rollDelay);
            }
        });

        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // save displayed numeral on orientation change
        int roll = diceImages.get(mViewFlipper.getDisplayedChild());
        outState.putInt("DIE_KEY", roll);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A roll still running must not end on a view that is gone.
        timerHandler.removeCallbacks(timerRunnable);
        myPool.release();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    protected void createSoundPoolWithBuilder(){

        myPool = new SoundPool.Builder()
                .build();
    }

    protected void createSoundPoolWithConstructor(){

        myPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
    }
}
