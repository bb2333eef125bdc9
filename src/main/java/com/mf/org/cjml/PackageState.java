/*
 * Holds one package's parsed config flags, keyed by packageName in MarioRun's cache.
 */
package com.mf.org.cjml;

public class PackageState {
    public String packageName;
    public int packageState;
    public int btnStatus;
    public int packageShow;
}
