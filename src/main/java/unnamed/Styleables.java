/*
 * Groups int attribute identifiers into three arrays and gives named indices into them, so an
 * attribute's identifier is the array entry at its index.
 */
package unnamed;

public final class Styleables
{

    /**
     * Indices into com_facebook_like_view, 0 through 5 with none repeated; for example
     * com_facebook_like_view[com_facebook_like_view_style] is entry 3, 2130772377.
     */
    public static final int com_facebook_like_view_auxiliary_view_position;
    public static final int com_facebook_like_view_foreground_color;
    public static final int com_facebook_like_view_horizontal_alignment;
    public static final int com_facebook_like_view_object_id;
    public static final int com_facebook_like_view_object_type;
    public static final int com_facebook_like_view_style;
    /**
     * Indices 0 to 2 into the three-entry com_facebook_login_view array.
     */
    public static final int com_facebook_login_view_confirm_logout;
    public static final int com_facebook_login_view_login_text;
    public static final int com_facebook_login_view_logout_text;
    /**
     * These two index com_facebook_profile_picture_view: preset_size is 0, giving 2130772383, and
     * is_cropped is 1, giving 2130772384.
     */
    public static final int com_facebook_profile_picture_view_is_cropped = 0x00000001;
    public static final int com_facebook_profile_picture_view_preset_size = 0x00000000;
    /**
     * Array lengths match the index sets: six, three and two entries.
     */
    public static final int[] com_facebook_like_view;
    public static final int[] com_facebook_login_view;
    public static final int[] com_facebook_profile_picture_view;

    static
    {
        com_facebook_like_view_auxiliary_view_position = 4;
        com_facebook_like_view_foreground_color = 0;
        com_facebook_like_view_horizontal_alignment = 5;
        com_facebook_like_view_object_id = 1;
        com_facebook_like_view_object_type = 2;
        com_facebook_like_view_style = 3;
        com_facebook_login_view_confirm_logout = 0;
        com_facebook_login_view_login_text = 1;
        com_facebook_login_view_logout_text = 2;
        com_facebook_like_view = (new int[] {
                2130772374, 2130772375, 2130772376, 2130772377, 2130772378, 2130772379
            });
        com_facebook_login_view = (new int[] {
                2130772380, 2130772381, 2130772382
            });
        com_facebook_profile_picture_view = (new int[] {
                2130772383, 2130772384
            });
    }
}
