/**
 * Extends Platform with an empty final body, so every member comes from Platform itself.
 */
public final class SonyEricssonPlatform
    extends Platform {}
