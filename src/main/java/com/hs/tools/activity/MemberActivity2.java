/*
 * Names the screen "MemberPage2" for BaseActivity, which passes that name to MainActivity.start
 * when back leaves the task's root.
 */
package com.hs.tools.activity;

import com.hs.tools.base.BaseMemberActivity;

/**
 * The membership screen that vip_page_select 2 opens; BaseMemberActivity holds all of it.
 */
public class MemberActivity2 extends BaseMemberActivity {

    @Override
    protected String getActivityName() {
        return "MemberPage2";
    }
}
