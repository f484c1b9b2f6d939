/*
 * Names int drawable identifiers as constants in two groups, one prefixed com_facebook and one
 * prefixed messenger; the class holds only static fields.
 */
package unnamed;

public final class Drawables
{

    public static final int com_facebook_button_background = 2130837634;
    /**
     * Blank final set in the static block below, so unlike the inline-initialized neighbours it is
     * not inlined into callers and is read at runtime.
     */
    public static final int com_facebook_button_icon;
    public static final int com_facebook_button_like_background = 2130837636;
    public static final int com_facebook_button_like_icon_selected;
    public static final int com_facebook_button_login_silver_background = 2130837638;
    public static final int com_facebook_button_send_background = 2130837639;
    public static final int com_facebook_button_send_icon = 2130837640;
    public static final int com_facebook_close;
    public static final int com_facebook_profile_picture_blank_portrait = 2130837642;
    public static final int com_facebook_profile_picture_blank_square = 2130837643;
    public static final int com_facebook_tooltip_black_background;
    public static final int com_facebook_tooltip_black_bottomnub;
    public static final int com_facebook_tooltip_black_topnub;
    public static final int com_facebook_tooltip_black_xout;
    public static final int com_facebook_tooltip_blue_background;
    public static final int com_facebook_tooltip_blue_bottomnub;
    public static final int com_facebook_tooltip_blue_topnub;
    public static final int com_facebook_tooltip_blue_xout;
    /**
     * The messenger group runs consecutively from 2130837777 to 2130837785, apart from the
     * com_facebook run, which covers 2130837634 through 2130837651 across inline and static-block
     * assignments.
     */
    public static final int messenger_bubble_large_blue = 2130837777;
    public static final int messenger_bubble_large_white = 2130837778;
    public static final int messenger_bubble_small_blue = 2130837779;
    public static final int messenger_bubble_small_white = 2130837780;
    public static final int messenger_button_blue_bg_round = 2130837781;
    public static final int messenger_button_blue_bg_selector = 2130837782;
    public static final int messenger_button_send_round_shadow = 2130837783;
    public static final int messenger_button_white_bg_round = 2130837784;
    public static final int messenger_button_white_bg_selector = 2130837785;

    /**
     * Assigns the remaining eleven com_facebook values; together with the seven inline ones they
     * fill every number of 2130837634 to 2130837651 with no gaps or repeats, so a new entry needs
     * a value outside that range.
     */
    static
    {
        com_facebook_button_icon = 2130837635;
        com_facebook_button_like_icon_selected = 2130837637;
        com_facebook_close = 2130837641;
        com_facebook_tooltip_black_background = 2130837644;
        com_facebook_tooltip_black_bottomnub = 2130837645;
        com_facebook_tooltip_black_topnub = 2130837646;
        com_facebook_tooltip_black_xout = 2130837647;
        com_facebook_tooltip_blue_background = 2130837648;
        com_facebook_tooltip_blue_bottomnub = 2130837649;
        com_facebook_tooltip_blue_topnub = 2130837650;
        com_facebook_tooltip_blue_xout = 2130837651;
    }
}
