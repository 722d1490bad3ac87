/**
 * Signals that the lyrics service is temporarily unavailable.
 */
public final class ServiceUnavailableException
	extends Exception
{
}
