/**
 * Key event listener.
 */
public interface KeyListener
{
	/**
	 * Invoked when a game action is pressed. May not correspond to
	 * actual key codes.
	 *
	 * @param keyCode Game action
	 */
	public void keyPressed(int keyCode);
}
