package com.cyrarel.drinkkorea;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.util.Random;

/**
 * Number generator. Each tap of the button shows a new random number from 1 to 100; the number
 * shown is saved under "NUM_KEY" so it survives rotation.
 */
public class NumGenFragment extends Fragment {
    private final Random randomGen = new Random();
    private TextView numberView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_num_gen, container, false);
        numberView = view.findViewById(R.id.number_view);

        // retrieve number on orientation change
        if (savedInstanceState != null) {
            numberView.setText(savedInstanceState.getString("NUM_KEY"));
        }

        Button numberBtn = view.findViewById(R.id.number_btn);
        // change font of button text
        Typeface tface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/hobo_std.ttf");
        numberBtn.setTypeface(tface);

        numberBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                numberView.setText(String.valueOf(randomGen.nextInt(100) + 1));
            }
        });

        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("NUM_KEY", numberView.getText().toString());
    }
}
