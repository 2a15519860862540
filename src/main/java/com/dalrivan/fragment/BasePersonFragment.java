/*
 * Binds a page to its PersonActivity and runs the page's hooks in a fixed order whenever its view
 * is created.
 */
package com.dalrivan.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalrivan.activity.PersonActivity;

/** A page of PersonActivity: inflates setLayout(), then runs initView, initTitle and initData. */
public abstract class BasePersonFragment extends Fragment {

    protected PersonActivity mPersonActivity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast fails if another activity hosts the page, and keeping the reference lets pages
        // call setTitleText.
        mPersonActivity = (PersonActivity) getActivity();
        // The view is not attached here, because the fragment manager adds the returned view to
        // the container itself.
        View mView = inflater.inflate(setLayout(), container, false);
        // initView gets the new view before initTitle and initData run, so those two can use what
        // it found.
        initView(mView);
        initTitle();
        initData();
        return mView;
    }

    protected abstract int setLayout();

    protected abstract void initView(View mView);

    protected void initTitle() {
    }

    protected void initData() {
    }
}
