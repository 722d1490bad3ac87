/**
 * Subclasses Platform without adding or overriding anything, and being final, admits no further
 * subclasses.
 */
public final class SiemensPlatform
    extends Platform {}
