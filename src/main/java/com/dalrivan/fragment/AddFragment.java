/*
 * Shows the label 收入, centred, through AllFragment's page.
 */
package com.dalrivan.fragment;

/** 明细's page of money in. */
public class AddFragment extends AllFragment {

    public AddFragment() {
        super("收入");
    }
}
