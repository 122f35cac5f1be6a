/*
 * Asks the user to confirm a purchase at a given price and reports the answer to the host activity
 * through purchaseDialogListener. newInstance stores the price in the arguments bundle, onCreate
 * reads it back into the price field, and onCreateDialog builds the message from it. CONTINUE
 * reports true, while NOT NOW reports false. The listener is bound from the context in onAttach
 * and set back to null in onDetach.
 */
package com.cyrarel.drinkkorea;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatDialogFragment;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class PurchaseDialogFragment extends AppCompatDialogFragment {

    /**
     * This is the bundle key that newInstance writes and onCreate reads.
     */
    private static final String PRICE_ID = "price_id";
    /**
     * The field stays null when the fragment is created without arguments; string concatenation in
     * the message then renders it as the text null.
     */
    private String price=null;

    public interface purchaseDialogListener
    {
        void purchaseContent(boolean confirmPurchase);
    }
    public purchaseDialogListener myListener;

    //==================================================================================================================
    protected static PurchaseDialogFragment newInstance(String baseprice) {
        // The price travels in the arguments bundle rather than a constructor, and the framework
        // keeps that bundle when it recreates the fragment.
        PurchaseDialogFragment pd_frag=new PurchaseDialogFragment();
        Bundle args=new Bundle();
        args.putString(PRICE_ID,baseprice);
        pd_frag.setArguments(args);
        return pd_frag;
    }
    //==================================================================================================================
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (getArguments()!=null)
        {
            this.price=getArguments().getString(PRICE_ID);
        }
    }

    //==================================================================================================================
    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        Activity MyActivity=getActivity();

        // Reuses the player_select title layout, replacing its text with the purchase title while
        // keeping the same font.
        View      dialogTitleView=MyActivity.getLayoutInflater().inflate(R.layout.player_select, null);
        Typeface  tface=Typeface.createFromAsset(MyActivity.getAssets(),"fonts/hobo_std.ttf");
        ((TextView)dialogTitleView.findViewById(R.id.playerSelectTitle)).setTypeface(tface);
        ((TextView)dialogTitleView.findViewById(R.id.playerSelectTitle)).setText(getResources().getString(R.string.purchase_dialog_title));

        AlertDialog.Builder dBuilder=new AlertDialog.Builder(getContext());

        // Builds the question text; for example, a price of "1.99" gives purchase_dialog_message
        // followed by " 1.99?".
        dBuilder.setMessage(getResources().getString(R.string.purchase_dialog_message)+" "+this.price+ "?");
        dBuilder.setCustomTitle(dialogTitleView);
        dBuilder.setPositiveButton("CONTINUE", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                myListener.purchaseContent(true);
            }
        });
        dBuilder.setNegativeButton("NOT NOW", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                myListener.purchaseContent(false);//отмена покупки
            }
        });
        dBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                myListener.purchaseContent(false);//отмена покупки ,типо нажали назад (уср)
            }
        });
        AlertDialog dlog=dBuilder.create();
        // настроим цвет кнопок до показа
        dlog.setOnShowListener( new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {

                // The buttons exist only once the dialog is shown, and the colour is taken from
                // the dialog's own context.
                Button yesButton = ((AlertDialog) dialog).getButton(Dialog.BUTTON_POSITIVE);
                Button noButton = ((AlertDialog) dialog).getButton(Dialog.BUTTON_NEGATIVE);
                yesButton.setTextColor(ContextCompat.getColor(((AlertDialog) dialog).getContext(), R.color.clr_player_select_yes_no));
                noButton.setTextColor(ContextCompat.getColor(((AlertDialog) dialog).getContext(), R.color.clr_player_select_yes_no));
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
            // If the activity does not implement the listener, the cast fails and is rethrown with
            // a message naming the context.
            myListener=(purchaseDialogListener)context;
        }catch(ClassCastException e)
        {
            throw new ClassCastException(context.toString()+" must implement purchaseDialogListener");
        }
    }
    //==================================================================================================================
    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the reference stops the detached fragment from holding on to the activity.
        myListener=null;
    }
    //==================================================================================================================

}
