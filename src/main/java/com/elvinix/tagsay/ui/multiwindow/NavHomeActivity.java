/*
 * An activity that hosts HomeTab as its only fragment, with the base header hidden. Both the home
 * button and the tab count button just finish it. The count is reread from the Control singleton
 * on each resume, so it reflects tabs opened or closed while the activity was paused.
 */
package com.elvinix.tagsay.ui.multiwindow;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.BaseActivity;

public class NavHomeActivity extends BaseActivity {

  public TextView vScreenTextView;
  public View vHomeView;

  public static void startActivity(Context context) {
    Intent intent = new Intent(context, NavHomeActivity.class);
    context.startActivity(intent);
  }

  @Override
  protected int getContentViewLayout() {
    return R.layout.activity_nav_home;
  }

  @Override
  protected void initView() {
    setHeadVisable(false);
    setInstanceFragment(HomeTab.class);

    vHomeView = findViewById(R.id.iv_home);
    vScreenTextView = (TextView) findViewById(R.id.rl_screen);
  }

  @Override
  protected void initValue() {
  }

  @Override
  protected void initEvent() {
    vHomeView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        finish();
      }
    });

    vScreenTextView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        finish();
      }
    });
  }

  @Override
  protected void onResume() {
    super.onResume();
    if (vScreenTextView != null) {
      // The count comes from the shared TabControl, the same one MultiWindowActivity uses.
      vScreenTextView.setText("" + Control.getInstance().getTabControl().getTabCount());
    }
  }
}
