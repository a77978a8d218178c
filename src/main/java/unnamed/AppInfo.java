package unnamed;

/**
 * The MIDlet's details, set by TIKIMidlet from its JAD properties.
 */
public final class AppInfo {

    public static String version;
    public static String vendor;
    public static String name;
    public static String smId;
    public static String stats;
    public static String iof;
    public static int smIdNumber;
}
