package eb.tresos.eventtotaskas.util;

/**
 * Helpers for AUTOSAR paths as the configuration's references hold them, e.g. "ASPath:/A/B".
 */
public class AutosarPathUtil {

    private static final String AS_PATH_PREFIX = "ASPath:";

    /**
     * "ASPath:/A/B" gives "/A/B"; a path without the prefix is returned as it is.
     */
    public static String stripAsPathPrefix(String asPath) {
        return asPath.startsWith(AS_PATH_PREFIX) ? asPath.substring(AS_PATH_PREFIX.length()) : asPath;
    }

    /**
     * "/A/B" gives "B", the last element of the path.
     */
    public static String pathToShortName(String path) {
        return path.substring(path.lastIndexOf('/') + 1);
    }

}
