package com.cyrarel.drinkkorea;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Shows the game's tips, handed in under "param1". Null tips show none.
 */
public class TipsFragment extends Fragment {
    private static final String ARG_TIPS = "param1";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tips, container, false);
        String tips = getArguments() != null ? getArguments().getString(ARG_TIPS) : null;
        ((TextView) view.findViewById(R.id.tips_view)).setText(tips);
        return view;
    }
}
