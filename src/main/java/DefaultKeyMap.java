/**
 * Default key mappings.
 */
public final class DefaultKeyMap
	extends Platform
{
}
