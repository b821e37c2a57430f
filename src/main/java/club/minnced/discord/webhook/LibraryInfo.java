/*
 * Compile-time constants describing the webhook library: the Discord API version it targets, its
 * version as separate parts and as one string, the release commit, and a debug string that
 * combines them.
 */
package club.minnced.discord.webhook;

/**
 * Information about this library
 */
public class LibraryInfo {
    /** Latest Discord API version used by the library */
    public static final int DISCORD_API_VERSION = 9;

    /**
     * The three parts joined with dots must equal VERSION below, because neither is built from the
     * other.
     */
    public static final String VERSION_MAJOR = "0";
    public static final String VERSION_MINOR = "8";
    public static final String VERSION_PATCH = "1";

    /** The version of this library in the form {@code MAJOR.MINOR.PATCH} */
    public static final String VERSION = "0.8.1";

    /** The commit of this release */
    public static final String COMMIT = "4b27121";

    /** This is a String containing debugging information for this library */
    public static final String DEBUG_INFO = "DISCORD_API_VERSION: 9\n" +
                                            "VERSION: 0.8.1\n" +
                                            "COMMIT: 4b27121";
}
