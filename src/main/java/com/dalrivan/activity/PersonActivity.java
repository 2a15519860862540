/*
 * Hosts one personal-centre page, chosen by the tag extra, and adds it into fl_content when the
 * screen is created.
 */
package com.dalrivan.activity;

import com.dalrivan.R;
import com.dalrivan.activity.base.BaseActivity;
import com.dalrivan.fragment.MessageFragment;

/** Hosts the personal centre's page that the extra "tag" names (MessageFragment.TAG: the message centre). */
public class PersonActivity extends BaseActivity {

    @Override
    protected int setLayout() {
        return R.layout.activity_person;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initTitle() {
    }

    @Override
    protected void initData() {
        // The constant comes first, so a missing tag gives false, not an exception, and any other
        // tag leaves the container empty.
        if (MessageFragment.TAG.equals(getIntent().getStringExtra("tag"))) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_content, new MessageFragment(), MessageFragment.TAG).commit();
        }
    }

    /**
     * Lets a hosted page set the bar's title, since this screen's initTitle sets none.
     */
    public void setTitleText(String title) {
        getTvTopMid().setText(title);
    }
}
