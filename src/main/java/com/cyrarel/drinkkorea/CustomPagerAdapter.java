/*
 * Pages through one game's rules as images, one page per slide, and plays the game's song when a
 * song slide is tapped. instantiateItem builds each page, looks up its drawable by name and wires
 * the tap. isSongSlide and playSong handle the song, with at most one player held in mp at a time.
 * The host calls releaseSong when the rules screen goes away; otherwise a playing song is released
 * only when it ends.
 */
package com.cyrarel.drinkkorea;

import android.content.Context;
import android.media.MediaPlayer;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class CustomPagerAdapter extends PagerAdapter {
    /**
     * At most one player; null when idle, so taps during a song are ignored.
     */
    private MediaPlayer mp = null;
    private Context mContext;
    private Game selectedGame;
    private LayoutInflater layoutInflater;

    /**
     * Leaves the game unset, and every page method reads it.
     */
    public CustomPagerAdapter(Context context) {
        mContext = context;
    }

    public CustomPagerAdapter(Context context, Game game) {
        mContext = context;
        selectedGame = game;
    }

    @Override
    public Object instantiateItem(ViewGroup collection, final int position) {
        layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View item_view = layoutInflater.inflate(R.layout.viewpager_rules, collection, false);

        ImageView newView = item_view.findViewById(R.id.pager_image);

        // tutorials have images that need to be converted to non-standard drawable names
        if (selectedGame.getTitle().contentEquals("Tutorial 1")) {
            // Positions 4 to 13 use the yearbookgame images numbered from 1: position 4 gives
            // yearbookgame_1, position 13 gives yearbookgame_10. Other positions use the
            // tutorial's own base.
            if (position > 3 && position < 14){
                newView.setImageResource(mContext.getApplicationContext().getResources().getIdentifier("yearbookgame_" + (position - 3), "drawable", mContext.getPackageName()));
            } else {
                newView.setImageResource(mContext.getApplicationContext().getResources().getIdentifier(selectedGame.getImage_base() + (position + 1), "drawable", mContext.getPackageName()));
            }
        } else if (selectedGame.getTitle().contentEquals("Tutorial 2")) {
            // Positions 1 to 14 use gameofdeath_ plus the position itself, so gameofdeath_1 to
            // gameofdeath_14; position 0 and 15 onward use the base.
            if (position > 0 && position < 15){
                newView.setImageResource(mContext.getApplicationContext().getResources().getIdentifier("gameofdeath_" + position, "drawable", mContext.getPackageName()));
            } else {
                newView.setImageResource(mContext.getApplicationContext().getResources().getIdentifier(selectedGame.getImage_base() + (position + 1), "drawable", mContext.getPackageName()));
            }
        } else {
            // sets the appropriate image resource for the background
            newView.setImageResource(mContext.getApplicationContext().getResources().getIdentifier(selectedGame.getImage_base() + (position + 1), "drawable", mContext.getPackageName()));
        }

        // see if current slide is a 'song' slide.
        if (isSongSlide(position + 1)) {
            // Song slide numbers are 1-based, hence position + 1 in the check; only those pages
            // get a tap handler.
            newView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    playSong();
                }
            });
        }

        // The page must be added to the container before it is returned; the returned view itself
        // serves as the page key.
        collection.addView(item_view);

        return item_view;
    }

    @Override
    public void destroyItem(ViewGroup collection, int position, Object view) {
        // Casts to LinearLayout, so the viewpager_rules root must be one or this throws.
        collection.removeView((LinearLayout) view);
    }

    @Override
    public int getCount() {
        // Page count comes from the game's slide total.
        return selectedGame.getSlides();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Keys are the page views themselves, so identity decides.
        return view == object;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Numbered from 1: position 0 gives "Rules Slide 1".
        return "Rules Slide " + (position + 1);
    }

    /**
     * Linear scan of the game's 1-based song slide numbers; a null array means no song slides.
     */
    public boolean isSongSlide(int flipperChild) {
        int s_slides[] = selectedGame.getSong_slides();

        if(s_slides != null) {
            for (int slide : s_slides) {
                if (slide == flipperChild) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * The tutorials use fixed raw names; any other game looks up its song name in the raw
     * resources.
     */
    public void playSong() {
        // check if mp is being used.
        if (mp == null) {
            int song_id;

            // needed because tutorial mp3's are not named appropriately
            if (selectedGame.getTitle().contentEquals("Tutorial 1")) {
                song_id = mContext.getApplicationContext().getResources().getIdentifier("oneshot_song", "raw", mContext.getPackageName());
            } else if (selectedGame.getTitle().contentEquals("Tutorial 2")) {
                song_id = mContext.getApplicationContext().getResources().getIdentifier("gameofdeath_song", "raw", mContext.getPackageName());
            } else {
                song_id = mContext.getApplicationContext().getResources().getIdentifier(selectedGame.getSong(), "raw", mContext.getPackageName());
            }

            // If creating or starting the player fails, the catch prints the error and no song
            // plays.
            try {
                mp = MediaPlayer.create(mContext, song_id);

                // implements the interface to reset song
                mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    public void onCompletion(MediaPlayer player) {
                        // Releasing and nulling on completion lets the next tap start the song
                        // again.
                        if (player != null) {
                            player.release();
                            mp = null;
                        }
                    }
                });

                mp.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Stops and releases a song that is still playing, for when the rules screen goes away.
     */
    public void releaseSong() {
        // release also ends playback still in progress.
        if (mp != null) {
            mp.release();
            mp = null;
        }
    }
}
