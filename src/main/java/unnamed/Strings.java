/*
 * Maps names to int string identifiers as constants; all but three are assigned in the static
 * block, so only those three are compile-time constants copied into callers.
 */
package unnamed;

public final class Strings
{

    /**
     * Values are not in field order: this group spans 2131230779 to 2131230788, while the
     * like-button, long log-in, send, share and tooltip entries sit in a separate range from
     * 2131230948 to 2131230953.
     */
    public static final int com_facebook_image_download_unknown_error;
    public static final int com_facebook_internet_permission_error_message;
    public static final int com_facebook_internet_permission_error_title;
    public static final int com_facebook_like_button_liked;
    public static final int com_facebook_like_button_not_liked;
    public static final int com_facebook_loading;
    public static final int com_facebook_loginview_cancel_action;
    public static final int com_facebook_loginview_log_in_button;
    public static final int com_facebook_loginview_log_in_button_long;
    public static final int com_facebook_loginview_log_out_action;
    public static final int com_facebook_loginview_log_out_button;
    public static final int com_facebook_loginview_logged_in_as;
    public static final int com_facebook_loginview_logged_in_using_facebook;
    public static final int com_facebook_send_button_text = 2131230951;
    public static final int com_facebook_share_button_text = 2131230952;
    public static final int com_facebook_tooltip_default;
    /**
     * Lies below both com_facebook ranges, at 2131230771, and is inlined into callers at compile
     * time.
     */
    public static final int messenger_send_button_text = 2131230771;

    /**
     * Each blank final above gets its single assignment here; adding such a field without one, or
     * assigning one twice, is a compile error.
     */
    static
    {
        com_facebook_image_download_unknown_error = 2131230779;
        com_facebook_internet_permission_error_message = 2131230780;
        com_facebook_internet_permission_error_title = 2131230781;
        com_facebook_like_button_liked = 2131230948;
        com_facebook_like_button_not_liked = 2131230949;
        com_facebook_loading = 2131230782;
        com_facebook_loginview_cancel_action = 2131230783;
        com_facebook_loginview_log_in_button = 2131230784;
        com_facebook_loginview_log_in_button_long = 2131230950;
        com_facebook_loginview_log_out_action = 2131230785;
        com_facebook_loginview_log_out_button = 2131230786;
        com_facebook_loginview_logged_in_as = 2131230787;
        com_facebook_loginview_logged_in_using_facebook = 2131230788;
        com_facebook_tooltip_default = 2131230953;
    }
}
