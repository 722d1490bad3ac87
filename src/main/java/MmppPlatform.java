/**
 * Declares a final subclass of Platform that adds no members, inheriting everything unchanged.
 */
public final class MmppPlatform
    extends Platform {}
