/**
 * Adds nothing to Platform; the base key mapping applies unchanged.
 */
public final class SamsungPlatform
    extends Platform {}
