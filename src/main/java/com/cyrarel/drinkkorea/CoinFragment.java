/*
 * Shows a coin that flips several times per button press and lands on heads or tails, with a
 * sound. The click handler picks the flip count, disables the button and calls flipCoin. flipCoin
 * toggles the side value and starts the first-half animation on the face that is showing.
 * onAnimationEnd then swaps the visible face with setCoin and plays the second half, and after
 * each second half either flips again or re-enables the button. The side lives in a static field,
 * so all instances share it, and it is saved across recreation under FLIP_KEY.
 */
package com.cyrarel.drinkkorea;

import android.annotation.TargetApi;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;

import java.util.Random;

public class CoinFragment extends Fragment implements Animation.AnimationListener  {
    private ImageView headsView, tailsView;
    /**
     * Side to show after the current flip: 2 shows tails, any other value shows heads.
     */
    private static int flip = 1;
    private Animation animation1, animation2;
    private int coin_flip_id;
    private SoundPool myPool;
    private final Random randomGen = new Random();
    /**
     * Flips still to run after the current one; counted down in onAnimationEnd after each full
     * flip.
     */
    private int flipAnimations;
    private Button flipBtn;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_coin, container, false);
        super.onCreate(savedInstanceState);
        headsView = view.findViewById(R.id.coinView_heads);
        tailsView = view.findViewById(R.id.coinView_tails);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            createSoundPoolWithBuilder();
        } else {
            createSoundPoolWithConstructor();
        }

        // load coin flip sound
        coin_flip_id = myPool.load(getActivity(), R.raw.coin_flip, 1);

        // Create coin flip animations
        animation1 = AnimationUtils.loadAnimation(getActivity(), R.anim.to_middle);
        animation1.setAnimationListener(this);
        animation2 = AnimationUtils.loadAnimation(getActivity(), R.anim.from_middle);
        animation2.setAnimationListener(this);

        // retrieve coin side view on orientation change
        if (savedInstanceState != null) {
            // Restores the side and shows it at once; without saved state the faces keep the
            // visibility the layout gives them.
            flip = savedInstanceState.getInt("FLIP_KEY");
            setCoin();
        }

        flipBtn = view.findViewById(R.id.flip_btn);
        // change font of button text
        Typeface tface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/hobo_std.ttf");
        flipBtn.setTypeface(tface);

        // nextInt(2) + 5 gives 5 or 6 further flips after the first, so 6 or 7 flips in all: with
        // 6 the coin ends on the side it started from, with 7 on the other. The sound is played
        // with loop 1, which SoundPool repeats once.
        flipBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // determine how many times to loop
                flipAnimations = randomGen.nextInt(2) + 5;
                // disable button
                v.setEnabled(false);
                // play coin animation music
                myPool.play(coin_flip_id, 1, 1, 1, 1, 1);
                flipCoin();
            }
        });

        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("FLIP_KEY", flip);
    }

    @Override
    public void onAnimationStart(Animation animation) {}

    /**
     * The two animations are told apart by identity: the end of animation1 swaps faces mid-flip,
     * and any other end closes a whole flip.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
        // first half of the flip done - load coin side
        if (animation == animation1) {

            // set coin image/position
            setCoin();
            // flip coin back over
            if (flip == 2) {
                tailsView.clearAnimation();
                tailsView.setAnimation(animation2);
                tailsView.startAnimation(animation2);
            } else { // flip == 1
                headsView.clearAnimation();
                headsView.setAnimation(animation2);
                headsView.startAnimation(animation2);
            }
        } else {
            // check to see if done with loop
            if (flipAnimations > 0) {
                // flip coin again
                flipAnimations--;
                // Trace from 5: the click starts one flip, this line starts flips at counts 5, 4,
                // 3, 2 and 1, and the end that finds 0 re-enables the button.
                flipCoin();
            } else { // done w/ animations, enable button
                flipBtn.setEnabled(true);
            }
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {}

    public void setCoin() {
        if (flip == 2) {
            headsView.setVisibility(View.INVISIBLE);
            tailsView.setVisibility(View.VISIBLE);
        } else {
            tailsView.setVisibility(View.INVISIBLE);
            headsView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Toggles flip before animating, so the first half runs on the face being left and setCoin
     * later shows the face just chosen.
     */
    public void flipCoin() {
        if (flip == 1) {
            flip = 2;
            // first flip - start animation
            headsView.clearAnimation();
            headsView.setAnimation(animation1);
            headsView.startAnimation(animation1);
        } else {
            flip = 1;
            // first flip - start animation
            tailsView.clearAnimation();
            tailsView.setAnimation(animation1);
            tailsView.startAnimation(animation1);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The pool is built anew in onCreateView, so releasing it here pairs with that.
        myPool.release();
    }

    /**
     * SoundPool.Builder exists only from Lollipop on, hence the annotation and the version check
     * in onCreateView.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    protected void createSoundPoolWithBuilder(){

        myPool = new SoundPool.Builder()
                .build();
    }

    protected void createSoundPoolWithConstructor(){

        // At most one stream at a time on the music stream; the last argument is the sample-rate
        // converter quality, 0 as the default.
        myPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
    }
}
