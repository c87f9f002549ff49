/*
 * Edits the user's nickname. initViews fills the field with the current name, moves the cursor to
 * the end, requests focus and schedules a one-shot Timer task to bring up the keyboard. Save
 * rejects names longer than 15 characters with a toast; otherwise submitNewName sends the name to
 * the server with a listener that also receives the name. The back icon finishes the screen.
 */
package com.norretia.duobao.activity;

import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norretia.duobao.R;
import com.norretia.duobao.api.ApiRequests;
import com.norretia.duobao.cache.SharedPrefsHelper;
import com.norretia.duobao.data.PreferenceProvider;
import com.norretia.duobao.state.AppState;
import com.norretia.duobao.util.StatsReporter;
import com.norretia.duobao.util.UiHelper;

import java.util.Timer;

public class ReviseNameActivity extends BaseActivity {
  EditText nameEdit;
  private Button saveButton;
  private RelativeLayout headResultLayout;
  private SharedPrefsHelper defaultPrefs;
  private ImageView backButton;
  private TextView titleText;
  InputMethodManager inputMethodManager;
  SharedPrefsHelper loginInfoPrefs;
  Timer timer;

  @Override
  public int getLayoutId() {
    return R.layout.ac_revise_name_layout;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public void initViews() {
    super.initViews();
    nameEdit = (EditText) findViewById(R.id.et_revise_name);
    saveButton = (Button) findViewById(R.id.btn_revise_name_save);
    defaultPrefs = PreferenceProvider.getDefaultPrefs();
    nameEdit.setText(AppState.loginInfo.getUname());
    // Places the cursor after the last character, for example at 4 for a four-character name.
    nameEdit.setSelection(nameEdit.getText().length());
    saveButton.setOnClickListener(this);
    headResultLayout = (RelativeLayout) findViewById(R.id.common_head_result);
    backButton = (ImageView) findViewById(R.id.head_comm_back_image);
    backButton.setOnClickListener(this);
    titleText = (TextView) findViewById(R.id.head_comm_central_title);
    titleText.setText(getResources().getString(R.string.revise_nickname));

    // 自动弹出键盘
    nameEdit.setFocusable(true);
    nameEdit.setFocusableInTouchMode(true);
    nameEdit.requestFocus();
    // Focus is requested above, but the keyboard is shown 998 ms later by a task of this Timer,
    // which ends the Timer and hands the work to the main thread.
    timer = new Timer();
    ReviseNameShowKeyboardTask keyboardTask = new ReviseNameShowKeyboardTask(this);
    timer.schedule(keyboardTask, 998);
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.head_comm_back_image:
        StatsReporter.getInstance().reportPageDetail("", "", "101", "", false);
        finish();
        break;
      case R.id.btn_revise_name_save:
        StatsReporter.getInstance().reportPageDetail("", "", "102", "", false);
        // length() counts UTF-16 chars, so 15 passes and 16 shows the limit toast; an empty name
        // also goes on to the request.
        if (nameEdit.getText().toString().length() > 15) {
          UiHelper.showToast(context, getResources().getString(R.string.revise_nickname_fail_limit_15));
        } else {
          submitNewName();
        }
        break;

    }
  }

  private void submitNewName() {
    // Fetched on each save, just before the request is made.
    loginInfoPrefs = PreferenceProvider.getLoginInfoPrefs();
    String name = nameEdit.getText().toString();
    ReviseNameListener listener = new ReviseNameListener(this, name);
    ApiRequests.updateUserInfo(name, listener);
  }
}
