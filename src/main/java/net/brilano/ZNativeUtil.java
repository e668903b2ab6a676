package net.brilano;

/**
 * Calls into the game's native library.
 */
public class ZNativeUtil {
    /**
     * Hands the launch notification (JSON, or "" for none) to the game.
     */
    public static native void setLaunchNotification(String json);
}
