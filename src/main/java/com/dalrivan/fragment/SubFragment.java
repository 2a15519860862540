/*
 * Shows the label 支出, centred, through AllFragment's page.
 */
package com.dalrivan.fragment;

/** 明细's page of money out. */
public class SubFragment extends AllFragment {

    public SubFragment() {
        super("支出");
    }
}
