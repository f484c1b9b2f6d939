/*
 * Holds int color identifiers as public constants for other code to look up by name; the class has
 * no methods and is never instantiated here.
 */
package unnamed;

public final class Colors
{
	/**
	 * Blank final: its value comes from the static block, so it is not a compile-time constant and
	 * callers read it when the class initializes.
	 */
	public static final int com_facebook_blue;
	/**
	 * The constant initializer makes this a compile-time constant that callers copy into their own
	 * code, so changing it means recompiling them.
	 */
	public static final int com_facebook_button_background_color = 2131624105;
	public static final int com_facebook_button_background_color_disabled = 2131624106;
	public static final int com_facebook_button_background_color_pressed = 2131624107;
	public static final int com_facebook_button_like_background_color_selected = 2131624108;
	public static final int com_facebook_button_login_silver_background_color = 2131624109;
	public static final int com_facebook_button_login_silver_background_color_pressed = 2131624110;
	public static final int com_facebook_button_send_background_color = 2131624111;
	public static final int com_facebook_button_send_background_color_pressed = 2131624112;
	public static final int com_facebook_likeboxcountview_border_color;
	public static final int com_facebook_likeboxcountview_text_color;
	public static final int com_facebook_likeview_text_color;
	public static final int com_facebook_share_button_text_color = 2131624116;

	static
	{
		com_facebook_blue = 2131624104;
		com_facebook_likeboxcountview_border_color = 2131624113;
		com_facebook_likeboxcountview_text_color = 2131624114;
		com_facebook_likeview_text_color = 2131624115;
	}
}
