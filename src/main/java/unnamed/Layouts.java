/*
 * Holds int layout identifiers as constants: three com_facebook ones set in the static block and
 * six messenger ones initialized inline as compile-time constants.
 */
package unnamed;

public final class Layouts
{

    public static final int com_facebook_activity_layout;
    public static final int com_facebook_login_fragment;
    public static final int com_facebook_tooltip_bubble;
    /**
     * The messenger values run consecutively from 2130968673 to 2130968678, apart from the
     * com_facebook ones.
     */
    public static final int messenger_button_send_blue_large = 2130968673;
    public static final int messenger_button_send_blue_round = 2130968674;
    public static final int messenger_button_send_blue_small = 2130968675;
    public static final int messenger_button_send_white_large = 2130968676;
    public static final int messenger_button_send_white_round = 2130968677;
    public static final int messenger_button_send_white_small = 2130968678;

    static
    {
        com_facebook_activity_layout = 2130968628;
        com_facebook_login_fragment = 2130968629;
        com_facebook_tooltip_bubble = 2130968630;
    }
}
