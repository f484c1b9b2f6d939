/*
 * Publishes int dimension identifiers as named constants; nothing here computes or changes them
 * after class initialization.
 */
package unnamed;

public final class Dimens
{

    /**
     * Like the other uninitialized fields, this blank final must be assigned exactly once in the
     * static block or compilation fails; reads of it go through class initialization rather than
     * an inlined copy.
     */
    public static final int com_facebook_likeboxcountview_border_radius;
    public static final int com_facebook_likeboxcountview_border_width;
    public static final int com_facebook_likeboxcountview_caret_height;
    public static final int com_facebook_likeboxcountview_caret_width;
    public static final int com_facebook_likeboxcountview_text_padding;
    public static final int com_facebook_likeboxcountview_text_size;
    public static final int com_facebook_likeview_edge_padding;
    public static final int com_facebook_likeview_internal_padding;
    public static final int com_facebook_likeview_text_size;
    /**
     * Initialized inline, so this is a compile-time constant that each compiled caller keeps its
     * own copy of, and a changed value reaches a caller only when that caller is recompiled.
     */
    public static final int com_facebook_profilepictureview_preset_size_large = 2131361910;
    public static final int com_facebook_profilepictureview_preset_size_normal = 2131361911;
    public static final int com_facebook_profilepictureview_preset_size_small = 2131361912;
    public static final int com_facebook_share_button_compound_drawable_padding = 2131361913;
    public static final int com_facebook_share_button_padding_bottom = 2131361914;
    public static final int com_facebook_share_button_padding_left = 2131361915;
    public static final int com_facebook_share_button_padding_right = 2131361916;
    public static final int com_facebook_share_button_padding_top = 2131361917;
    public static final int com_facebook_share_button_text_size = 2131361918;
    public static final int com_facebook_tooltip_horizontal_padding = 2131361919;

    /**
     * These values and the inline ones above form one consecutive run from 2131361901 to
     * 2131361919, one per field, so field order matches value order.
     */
    static
    {
        com_facebook_likeboxcountview_border_radius = 2131361901;
        com_facebook_likeboxcountview_border_width = 2131361902;
        com_facebook_likeboxcountview_caret_height = 2131361903;
        com_facebook_likeboxcountview_caret_width = 2131361904;
        com_facebook_likeboxcountview_text_padding = 2131361905;
        com_facebook_likeboxcountview_text_size = 2131361906;
        com_facebook_likeview_edge_padding = 2131361907;
        com_facebook_likeview_internal_padding = 2131361908;
        com_facebook_likeview_text_size = 2131361909;
    }
}
