/*
 * Builds a settings screen entirely in code, with a server URL field, a biometric-lock checkbox,
 * Cancel/Save buttons and a read-only version line. It reads and writes the "server_url" and
 * "biometric_lock" keys in the "coder_prefs" preferences file. Cancel only reports
 * RESULT_CANCELED. Save normalizes the URL, stores both values together and reports RESULT_OK.
 */
package com.calmelix.coder;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * 服务器地址设置页。
 *
 * 支持输入本地地址（http://ip:port）或公网地址（https://example.com），
 * 保存到 SharedPreferences，并回传 RESULT_OK。
 */
public class SettingsActivity extends Activity {

    /**
     * These are fields because save() reads them after onCreate has built and filled them.
     */
    private EditText urlInput;
    private CheckBox bioCheck;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        // 适配全面屏：padding 在 inset 回调中设置
        layout.setOnApplyWindowInsetsListener(new android.view.View.OnApplyWindowInsetsListener() {
            @Override
            public android.view.WindowInsets onApplyWindowInsets(
                    android.view.View v, android.view.WindowInsets insets) {
                int top, bottom;
                // On API 30 and later, display cutouts are added to the system bars. Older
                // versions fall back to the system-window inset getters.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
                    android.graphics.Insets bars = insets.getInsets(
                            android.view.WindowInsets.Type.systemBars()
                            | android.view.WindowInsets.Type.displayCutout());
                    top = bars.top; bottom = bars.bottom;
                } else {
                    top = insets.getSystemWindowInsetTop();
                    bottom = insets.getSystemWindowInsetBottom();
                }
                // The 50 px base padding is added to each bar height, so an 80 px status bar gives
                // a top padding of 130.
                v.setPadding(50, top + 50, 50, bottom + 50);
                return insets;
            }
        });
        // This fixed padding applies until the first insets callback replaces it.
        layout.setPadding(50, 50, 50, 50);
        layout.setBackgroundColor(Color.parseColor("#1a1a1a"));

        TextView label = new TextView(this);
        label.setText(R.string.server_url_label);
        label.setTextColor(Color.parseColor("#e0e0e0"));
        label.setTextSize(15);
        layout.addView(label);

        SharedPreferences prefs = getSharedPreferences("coder_prefs", MODE_PRIVATE);

        urlInput = new EditText(this);
        // The default is shown only when nothing has been saved yet. Saved values are already
        // normalized by save().
        urlInput.setText(prefs.getString("server_url", "https://server.example"));
        urlInput.setTextColor(Color.parseColor("#ffffff"));
        urlInput.setSingleLine(true);
        layout.addView(urlInput);

        TextView hint = new TextView(this);
        hint.setText(R.string.server_url_hint);
        hint.setTextColor(Color.parseColor("#9e9e9e"));
        hint.setTextSize(13);
        hint.setPadding(0, 20, 0, 30);
        layout.addView(hint);

        // 指纹/生物识别锁开关
        bioCheck = new CheckBox(this);
        bioCheck.setText(R.string.biometric_label);
        bioCheck.setTextColor(Color.parseColor("#e0e0e0"));
        // On API 28 and later the box shows the stored flag. Below 28 it is disabled but keeps
        // that stored state, so saving writes the same value back.
        bioCheck.setChecked(prefs.getBoolean("biometric_lock", false));
        // 不支持生物识别（API<28）时禁用
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.P) {
            bioCheck.setEnabled(false);
            bioCheck.setText(getString(R.string.biometric_unsupported));
        }
        layout.addView(bioCheck);

        TextView bioHint = new TextView(this);
        bioHint.setText(R.string.biometric_hint);
        bioHint.setTextColor(Color.parseColor("#9e9e9e"));
        bioHint.setTextSize(13);
        bioHint.setPadding(0, 6, 0, 24);
        layout.addView(bioHint);

        LinearLayout buttons = new LinearLayout(this);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.setGravity(Gravity.END);

        Button cancelBtn = new Button(this);
        cancelBtn.setText(R.string.cancel);
        cancelBtn.setOnClickListener(new android.view.View.OnClickListener() {
            @Override public void onClick(android.view.View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        buttons.addView(cancelBtn);

        Button saveBtn = new Button(this);
        saveBtn.setText(R.string.save);
        saveBtn.setOnClickListener(new android.view.View.OnClickListener() {
            @Override public void onClick(android.view.View v) {
                save();
            }
        });
        buttons.addView(saveBtn);
        layout.addView(buttons);

        // 版本信息（只读）
        TextView verInfo = new TextView(this);
        String ver = "版本 ?";
        try {
            // Any failure in the package lookup keeps the placeholder text set just above.
            android.content.pm.PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), 0);
            ver = "版本 " + pi.versionName + " (" + pi.versionCode + ")";
        } catch (Exception ignored) {}
        verInfo.setText(ver);
        verInfo.setTextColor(Color.parseColor("#6e7684"));
        verInfo.setTextSize(12);
        verInfo.setPadding(0, 28, 0, 0);
        layout.addView(verInfo);

        setContentView(layout);
    }

    private void save() {
        // After trimming, empty input only shows a toast and returns, so the screen stays open and
        // nothing is stored.
        String url = urlInput.getText().toString().trim();
        if (url.isEmpty()) {
            Toast.makeText(this, R.string.url_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        // 省略协议头时默认补 http://
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            url = "http://" + url;
        }
        // 去掉末尾斜杠
        while (url.endsWith("/")) url = url.substring(0, url.length() - 1);

        SharedPreferences prefs = getSharedPreferences("coder_prefs", MODE_PRIVATE);
        // Both keys go through one editor, so they are committed together. apply() updates the
        // in-memory preferences at once and writes to disk in the background.
        prefs.edit()
            .putString("server_url", url)
            .putBoolean("biometric_lock", bioCheck.isChecked())
            .apply();

        // The result is set before finish() so the calling activity receives it.
        setResult(RESULT_OK);
        finish();
    }
}
