/*
 * Builds each page as one centred TextView that holds a label, and the subclasses only pass their
 * own label to the protected constructor.
 */
package com.dalrivan.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** 明细's page of all entries; AddFragment and SubFragment are its pages of money in and money out. */
public class AllFragment extends Fragment {

    /**
     * The label shown, fixed when the page is made.
     */
    private final String name;

    public AllFragment() {
        this("全部");
    }

    protected AllFragment(String name) {
        this.name = name;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Built in code with no layout, as a fresh view each time the page's view is created.
        TextView page = new TextView(getActivity());
        page.setGravity(Gravity.CENTER);
        page.setText(name);
        return page;
    }
}
