/*
 * Shows a prompt after an app is installed or uninstalled and leads on to a cleaning screen. The
 * static activity field keeps at most one prompt open: onCreate finishes any earlier instance and
 * finish clears the field. The EXTRA_HEAD title picks the icon, the button text and the analytics
 * events. The button starts OutsideCleaningActivity with a type code that later cleaning screens
 * read back.
 */
package com.hs.tools.UninstallInstallation;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.hs.tools.util.NotificationUtil;
import com.tools.analytics.AnalyticsUtils;

import ks.tools.wifi.R;

/**
 * 安装卸载提示页
 */
public class AppInstallUninstallActivity extends Activity {

   private static AppInstallUninstallActivity activity;

   public static final String EXTRA_DESCRIPTION = "description";

   public static final String EXTRA_HEAD = "head";

   private TextView head;

   private TextView description;

   private Button button;

   private FrameLayout dialog_app_outside_ad;
   private ImageView dialog_app_outside_avatar;

   @Override protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);

      // The earlier prompt is closed before the reference is replaced, so only the newest prompt
      // stays on screen.
      if (activity != null) activity.finish();

      activity = this;

      setContentView(R.layout.dialog_app_outside);
      this.head = this.findViewById(R.id.dialog_app_outside_head);
      this.description = this.findViewById(R.id.dialog_app_outside_description);

      this.dialog_app_outside_ad = this.findViewById(R.id.dialog_app_outside_ad);
      this.button = this.findViewById(R.id.dialog_app_outside_button);
      this.dialog_app_outside_avatar = findViewById(R.id.dialog_app_outside_avatar);

      final String title = this.getIntent().getStringExtra(EXTRA_HEAD);
      System.err.println("title: " + title);

      // EXTRA_HEAD must be present because contains is called on it directly. The install keyword
      // is checked first, so a title containing both keywords takes the install path.
      if (title.contains("安装")){
         AnalyticsUtils.log2("WiFiKey_external_install_page");
         dialog_app_outside_avatar.setImageResource(R.mipmap.dialog_install);
         button.setText("立即查杀");
         showNativeAds();
      } else if (title.contains("卸载")) {
         AnalyticsUtils.log2("WiFiKey_external_uninstall_page");
         dialog_app_outside_avatar.setImageResource(R.mipmap.dialog_uninstall);
         button.setText("立即清理");
         showNativeAds();
      } else {
         AnalyticsUtils.log3("WiFiKey_external_install_action_title", "title", "app_" + title);
         showNativeAds();
      }


      this.head.setText(title);

      final String description = getIntent().getStringExtra(EXTRA_DESCRIPTION);
      // Without a description extra, the layout's own text is kept.
      if(!TextUtils.isEmpty(description)) {
         this.description.setText(description);
      }

      this.button.setOnClickListener(v -> {

         // The type is 1 for install, 2 for uninstall and -1 otherwise. It is sent under
         // InstallUninstallType, the key that LockCleaningActivity and OutsideCleanResultActivity
         // also read.
         int type = -1;
         if (title.contains("安装")){
          AnalyticsUtils.log3("WiFiKey_external_install_clean");
          type = 1;
         } else if (title.contains("卸载")) {
            AnalyticsUtils.log2("twxz_2");
            AnalyticsUtils.log3("WiFiKey_external_uninstall_clean");
            type = 2;
         }

         Intent intent = new Intent(this, OutsideCleaningActivity.class);
         intent.putExtra("json_name", "desktop_cleaning_app.json");
         intent.putExtra("CleanDialogFrom", "AppInstallUninstallActivity");
         intent.putExtra("InstallUninstallType", type);
         startActivity(intent);
         finish();

         // This still runs after finish(), since finish only requests the close.
         AnalyticsUtils.log("58");
      });

      NotificationManager notificationManager =
              (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
      // Removes the notification with NotificationUtil.NOTIFICATION_ID once the prompt has opened.
      if (notificationManager!=null){
         notificationManager.cancel(NotificationUtil.NOTIFICATION_ID);
      }
      ImmersionBar.with(this)
              .transparentBar().init();
      Log.i("Ads", "AppInstallUninstallActivity_onCreate");
   }

   @Override protected void onDestroy() {
      super.onDestroy();
   }

   @Override protected void onResume() {
      super.onResume();

      AnalyticsUtils.log("59");
   }

   @Override public void onBackPressed() {
      finish();
   }

   @Override public void finish() {
      super.finish();

      // The static reference is cleared on every close path, back press included, so a later
      // onCreate finds no old prompt to finish. The zero transition closes the prompt without
      // animation.
      activity = null;

      overridePendingTransition(0, 0);
   }

   public void showNativeAds(){

   }

}
