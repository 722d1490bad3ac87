/**
 * Owner of screens. A screen is useless if it doesn't have a container.
 * Allows access to the owner's dimensions and methods for navigation.
 */
public interface ScreenHost
{
	public int getHeight();
	public int getWidth();
	public void goBack();
	public void goForward();
}
