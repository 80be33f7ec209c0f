package com.torrerix.publicsdk;

public final class R {
  private R() {
  }

  public static final class color {
    public static int sdk_dialog_bg = 2131034936;

    public static int sdk_error = 2131034937;

    public static int sdk_error_surface = 2131034938;

    public static int sdk_on_error = 2131034939;

    public static int sdk_on_primary = 2131034940;

    public static int sdk_outline = 2131034941;

    public static int sdk_primary = 2131034942;

    public static int sdk_primary_surface = 2131034943;

    public static int sdk_success = 2131034944;

    public static int sdk_text_primary = 2131034945;

    public static int sdk_text_secondary = 2131034946;

    private color() {
    }
  }

  public static final class drawable {
    public static int bg_button_primary = 2131165305;

    public static int bg_dialog_card = 2131165306;

    public static int bg_version_chip = 2131165307;

    public static int bg_warning_banner = 2131165308;

    public static int ic_rocket = 2131165363;

    public static int ic_shield = 2131165365;

    public static int ic_warning = 2131165366;

    private drawable() {
    }
  }

  public static final class id {
    public static int privacy_bottom_content = 2131231780;

    public static int privacy_btn_agree = 2131231781;

    public static int privacy_btn_reject = 2131231782;

    public static int privacy_check_agreement = 2131231783;

    public static int privacy_check_privacy = 2131231784;

    public static int privacy_description = 2131231785;

    public static int privacy_hero_icon = 2131231786;

    public static int privacy_scroll = 2131231787;

    public static int privacy_scroll_hint = 2131231788;

    public static int privacy_title = 2131231789;

    public static int privacy_top_content = 2131231790;

    public static int update_btn_action = 2131232080;

    public static int update_btn_cancel = 2131232081;

    public static int update_force_warning = 2131232082;

    public static int update_hero_icon = 2131232083;

    public static int update_notes_content = 2131232084;

    public static int update_notes_scroll = 2131232085;

    public static int update_notes_section = 2131232086;

    public static int update_title = 2131232087;

    public static int update_version_chip = 2131232088;

    private id() {
    }
  }

  public static final class layout {
    public static int dialog_privacy_default = 2131427372;

    public static int dialog_update_default = 2131427373;

    private layout() {
    }
  }

  public static final class string {
    public static int app_name = 2131755042;

    public static int sdk_privacy_agree = 2131755428;

    public static int sdk_privacy_bottom_default = 2131755429;

    public static int sdk_privacy_reject = 2131755430;

    public static int sdk_privacy_scroll_hint = 2131755431;

    public static int sdk_privacy_scroll_hint_reached = 2131755432;

    public static int sdk_privacy_top_default = 2131755433;

    public static int sdk_update_force = 2131755434;

    public static int sdk_update_force_warning = 2131755435;

    public static int sdk_update_later = 2131755436;

    public static int sdk_update_notes_label = 2131755437;

    public static int sdk_update_now = 2131755438;

    public static int sdk_update_title_force = 2131755439;

    public static int sdk_update_title_optional = 2131755440;

    public static int sdk_update_version_prefix = 2131755441;

    private string() {
    }
  }

  public static final class xml {
    public static int backup_rules = 2131951616;

    public static int data_extraction_rules = 2131951617;

    private xml() {
    }
  }
}
