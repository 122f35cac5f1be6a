/*
 * Pops up a dialog with one random culture tip while a song plays, and reports to the host
 * activity when it closes. The song ending, the Close button and a cancel each release the player,
 * dismiss the dialog and call onCultureDialogSongFinished; the back key releases it and calls
 * onCultureDialogCancel instead. The player sits in a static field, so it outlives a recreation of
 * the fragment: a rebuilt dialog restores the tip index from TIP, starts no new song and attaches
 * its completion listener to the player still held.
 */
package com.cyrarel.drinkkorea;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatDialogFragment;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import java.util.Random;

public class CultureTipFragment extends AppCompatDialogFragment {
    /**
     * Static, so one player is shared across instances; null whenever no song is held.
     */
    private static MediaPlayer mp = null;
    /**
     * Host activity, set in onAttach; every way of closing the dialog calls it.
     */
    public cultureTipsListener myListener;
    private String[] culture_tip_list;
    private final Random randomGen = new Random();
    private int random_tip = 0;
    public interface cultureTipsListener {
        public void onCultureDialogSongFinished();
        public void onCultureDialogCancel();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AlertDialog dlog;

        culture_tip_list = getResources().getStringArray(R.array.cutlture_tips);

        // With saved state, any song was started by the earlier instance, so only the tip index
        // comes back. Otherwise nextInt(length) picks 0 to length - 1, e.g. 0 to 9 for ten tips;
        // an empty array would make it throw.
        if (savedInstanceState != null) {
            // get active node
            random_tip = savedInstanceState.getInt("TIP");
        } else {
            // set random tip
            random_tip = randomGen.nextInt(culture_tip_list.length);
            // try to load/play song
            try {
                // MediaPlayer.create returns null when it fails; the next call then throws, and
                // the catch leaves mp null, so the dialog still shows without sound.
                mp = MediaPlayer.create(getContext(), R.raw.randomgame_song);
                mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mp.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        AlertDialog.Builder dBuilder = new AlertDialog.Builder(getContext(), R.style.MyDialog);

        dBuilder.setMessage(culture_tip_list[random_tip]);

        // stop before release halts playback; nulling mp marks that no player is held, which every
        // close path checks.
        dBuilder.setPositiveButton("CLOSE", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                if (mp != null) {
                    mp.stop();
                    mp.release();
                    mp = null;
                }
                dismiss();
                myListener.onCultureDialogSongFinished();
            }
        });

        dBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (mp != null) {
                    mp.stop();
                    mp.release();
                    mp = null;
                }
                dismiss();
                myListener.onCultureDialogSongFinished();
            }
        });

        dlog = dBuilder.create();
        // Cancelable, but not by an outside touch; with the flag set next, such touches reach the
        // window behind the dialog instead.
        dlog.setCancelable(true);
        dlog.setCanceledOnTouchOutside(false);
        Window window = dlog.getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);

        // Held in a final local so the single show listener below can call it; sets the message
        // text to 20sp.
        final DialogInterface.OnShowListener enlargeMessage = new DialogInterface.OnShowListener() {
            public void onShow(DialogInterface dialog) {
                TextView textView = ((AlertDialog) dialog).findViewById(android.R.id.message);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            }
        };

        // listen for back keypress (return false to be non-exclusive)
        dlog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true for back consumes the key, so the dialog's own cancel handling
                // and its cancel listener do not run; other keys return false and get normal
                // handling.
                boolean handle = false;
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (mp != null) {
                        mp.release();
                        mp = null;
                    }
                    dialog.dismiss();
                    myListener.onCultureDialogCancel();
                    handle = true;
                }
                return handle;
            }
        });

        // Add Color to Positive Button; a dialog holds one show listener, so this one also
        // enlarges the message.
        dlog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                enlargeMessage.onShow(dialog);
                Button skipButton = ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE);
                skipButton.setTextColor(ContextCompat.getColor(getContext(), R.color.clr_player_select_yes_no));
            }
        });

        // Registered after the dialog is built; on a rebuilt dialog this attaches to the player
        // the earlier instance started.
        if (mp != null) {
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                public void onCompletion(MediaPlayer player) {
                    if (player != null) {
                        // Release happens only when the callback has a player; dismiss and the
                        // listener call run either way.
                        player.release();
                        mp = null;
                    }
                    dismiss();
                    myListener.onCultureDialogSongFinished();
                }
            });
        }

        return dlog;
    }

    @Override
    public void onAttach(Context ctxt) {
        super.onAttach(ctxt);
        // Make sure parent activity implements interface
        try {
            // Fails early with ClassCastException if the hosting context does not implement the
            // listener, rather than on the first close.
            myListener = (cultureTipsListener) ctxt;
        } catch (ClassCastException e) {
            // Class does not implement the listener interface
            throw new ClassCastException(ctxt.toString() + " must implement selectPlayerListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only the tip index is saved; the player carries over through the static field.
        outState.putInt("TIP", random_tip);
    }

}
