/*
 * Shows the permission guide layout, whose only behaviour is closing. A tap on the layout_dis
 * area, on permission_guide_extternal or on the close icon finishes the activity.
 */
package com.hs.tools.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ks.tools.wifi.R;

public class PermissionGuideActivity extends Activity {
    private ImageView gifImageView;
    private ImageView iv_close;
    private RelativeLayout layout_dis;
    private RelativeLayout permission_guide_extternal;
    private TextView tv_1;
    private TextView tv_des;
    private TextView tv_2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission_guide);
        // The views are looked up once after setContentView; three of them then receive click
        // listeners.
        gifImageView =  findViewById(R.id.giv_gif);
        iv_close =  findViewById(R.id.iv_close);
        layout_dis =  findViewById(R.id.layout_dis);
        permission_guide_extternal =  findViewById(R.id.permission_guide_extternal);
        tv_1 =  findViewById(R.id.tv_att1);
        tv_des =  findViewById(R.id.tv_des);
        tv_2 =  findViewById(R.id.tv_att2);

        layout_dis.setOnClickListener(v -> {
            finish();
        });
        permission_guide_extternal.setOnClickListener(v -> {
            finish();
        });
        iv_close.setOnClickListener(v -> {
            finish();
        });
    }
}
