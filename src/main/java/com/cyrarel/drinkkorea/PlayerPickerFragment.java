/*
 * Shows a dialog with a wheel picker for the number of players and hands the chosen value back to
 * the hosting activity through selectPlayerListener when OK is pressed. onAttach binds the
 * listener from the context before the dialog is built. onCreateDialog restores the last selection
 * from saved state, limits the picker to values 3 to 9 with labels from a string array, and keeps
 * selectedPlayerRange in step with every wheel change. onSaveInstanceState writes that field back
 * under "range" so a rotation keeps the choice. The picker text colour is changed by reading a
 * private paint field through reflection.
 */
package com.cyrarel.drinkkorea;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatDialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.lang.reflect.Field;

import net.simonvt.numberpicker.NumberPicker;

//======================================================================================================================
public class PlayerPickerFragment extends AppCompatDialogFragment {

    /**
     * This is a picker value, not an array index, so it must stay within 3..9; with labels counted
     * from the minimum value 3, the default 4 shows the second entry of players_select_options.
     */
    int selectedPlayerRange = 4; // default value
    /**
     * The hosting activity must implement this, because onAttach casts its context to it and OK
     * calls it without a null check.
     */
    public interface selectPlayerListener
    {
        void onOK(int playerRange);
    }
    public selectPlayerListener myListener;


    //==================================================================================================================
    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        // Reads back the key written by onSaveInstanceState, so the wheel reopens on the value
        // chosen before recreation.
        if (savedInstanceState!=null)
        {
            selectedPlayerRange=savedInstanceState.getInt("range");
        }
        Activity MyActivity=getActivity();
        String [] spinnerKeys=getResources().getStringArray(R.array.players_select_options);
        // The title view is inflated without a parent so that it can be handed to the builder as a
        // custom title with its own font.
        View      dialogTitleView=View.inflate(MyActivity,R.layout.player_select,null  );
        Typeface  tface=Typeface.createFromAsset(MyActivity.getAssets(),"fonts/hobo_std.ttf");
        ((TextView)dialogTitleView.findViewById(R.id.playerSelectTitle)).setTypeface(tface);

        AlertDialog.Builder dBuilder=new AlertDialog.Builder(getContext());
        LayoutInflater inflater = MyActivity.getLayoutInflater();
        View dView = inflater.inflate(R.layout.player_picker, null);
        NumberPicker np=dView.findViewById(R.id.numberPicker);

        // настройка numberpicker
        np.setMinValue(3);
        // Values run from 3 to 9, giving seven positions, and the displayed labels are matched to
        // them by position starting at the minimum value.
        np.setMaxValue(9);// спиннер перебор значений
        np.setFocusable(true);
        np.setFocusableInTouchMode(true);
        np.setDisplayedValues(spinnerKeys);
        // This must come after the min and max calls, so that the restored value falls inside the
        // range already set.
        np.setValue(selectedPlayerRange);// установить предыдущее выделение
        np.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // The field is updated on every scroll, so both the OK click and
                // onSaveInstanceState see the latest choice without reading the picker again.
                selectedPlayerRange = newVal;// устанавливаем игровой диапазон
            }
        });
        // The boolean result is ignored, so if reflection fails the picker simply keeps its
        // default text colour.
        setNumberPickerTextColor(np, ContextCompat.getColor(getContext(), R.color.clr_player_select_textColorPrimary));

        // настроим диалог
        AlertDialog dlog=dBuilder
                .setCustomTitle(dialogTitleView) // кастомный заголовок
                .setView(dView)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        myListener.onOK(selectedPlayerRange);// вернем активити выбранный диапазон игроков
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .create();

        // настроим цвет кнопок до показа
        dlog.setOnShowListener( new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {

                // The AlertDialog creates its buttons only once it is shown, which is why the
                // colours are set in the show listener rather than straight after create().
                Button yesButton = ((AlertDialog) dialog).getButton(Dialog.BUTTON_POSITIVE);
                Button noButton = ((AlertDialog) dialog).getButton(Dialog.BUTTON_NEGATIVE);

                yesButton.setTextColor(ContextCompat.getColor(getContext(), R.color.clr_player_select_yes_no));
                noButton.setTextColor(ContextCompat.getColor(getContext(), R.color.clr_player_select_yes_no));
            }
        });

        return dlog;
    }
    //==================================================================================================================
    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        try
        {
            // If the activity does not implement the interface, the cast fails and is rethrown
            // with a message naming the context.
            myListener=(selectPlayerListener)context;
        }catch(ClassCastException e)
        {
            throw new ClassCastException(context.toString()+" must implement selectPlayerListener");
        }
    }

    // установить цвет текста для numberPicker
    //------------------------------------------------------------------------------------------------
    public static boolean setNumberPickerTextColor(NumberPicker numberPicker, int color) {
        // Scans the picker's children for its EditText input field. At the first one found, it
        // recolours both the private wheel paint and the EditText, then returns true; it returns
        // false when there is no EditText or every attempt throws.
        final int count = numberPicker.getChildCount();
        for(int i = 0; i < count; i++){
            View child = numberPicker.getChildAt(i);
            if(child instanceof EditText) {
                try {
                    Field selectorWheelPaintField = numberPicker.getClass().getDeclaredField("mSelectorWheelPaint");
                    selectorWheelPaintField.setAccessible(true);
                    ((Paint)selectorWheelPaintField.get(numberPicker)).setColor(color);
                    ((EditText)child).setTextColor(color);
                    // Invalidating makes the wheel redraw at once with the new paint colour.
                    numberPicker.invalidate();
                    return true;
                }
                catch(NoSuchFieldException e){
                    // Each reflection failure is only logged, and the loop then moves on to the
                    // remaining children.
                    Log.w("setNumberPickerColor", e);
                }
                catch(IllegalAccessException e){
                    Log.w("setNumberPickerColor", e);
                }
                catch(IllegalArgumentException e){
                    Log.w("setNumberPickerColor", e);
                }
            }
        }
        return false;
    }
    //==================================================================================================================
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The key must match the one read in onCreateDialog.
        outState.putInt("range",selectedPlayerRange);
    }



}
