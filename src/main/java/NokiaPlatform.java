/**
 * Nokia handsets use the default key mappings.
 */
public final class NokiaPlatform
	extends Platform
{
}
