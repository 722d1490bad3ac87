import javax.microedition.lcdui.Font;

/**
 * Defines the static fonts shared by all screens.
 */
public final class Fonts
{
	public static Font fontLarge = Font.getFont(
		Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL);
	public static Font fontSmall = Font.getFont(
		Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
}
