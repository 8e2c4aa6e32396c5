package com.calmelix.coder;

public final class R {
  public static final class style {
    public static final int AppTheme = 0x7f050000;
  }

  public static final class string {
    public static final int app_name = 0x7f040000;
    public static final int biometric_ask_desc = 0x7f040001;
    public static final int biometric_ask_no = 0x7f040002;
    public static final int biometric_ask_title = 0x7f040003;
    public static final int biometric_ask_yes = 0x7f040004;
    public static final int biometric_enabled = 0x7f040005;
    public static final int biometric_hint = 0x7f040006;
    public static final int biometric_label = 0x7f040007;
    public static final int biometric_login_failed = 0x7f040008;
    public static final int biometric_login_title = 0x7f040009;
    public static final int biometric_unsupported = 0x7f04000a;
    public static final int cancel = 0x7f04000b;
    public static final int conn_failed = 0x7f04000c;
    public static final int no_browser = 0x7f04000d;
    public static final int reload = 0x7f04000e;
    public static final int retry = 0x7f04000f;
    public static final int save = 0x7f040010;
    public static final int server_url_hint = 0x7f040011;
    public static final int server_url_label = 0x7f040012;
    public static final int settings_title = 0x7f040013;
    public static final int unlock_desc = 0x7f040014;
    public static final int unlock_title = 0x7f040015;
    public static final int url_empty = 0x7f040016;
  }

  public static final class mipmap {
    public static final int ic_launcher = 0x7f030000;
  }

  public static final class drawable {
    public static final int ic_launcher_foreground = 0x7f020000;
  }

  public static final class color {
    public static final int ic_launcher_background = 0x7f010000;
  }
}
