package com.brilano.zensdk;

/**
 * Implemented by the game's activity: the SDK runs its work on the game's threads through it.
 */
public interface ZenGameListener {
    public void runOnJavaThread(Runnable runnable);
    public void runOnGLThread(Runnable runnable);
    /**
     * The game's last call before the process ends.
     */
    public void beforeProcessTerminate();
}
