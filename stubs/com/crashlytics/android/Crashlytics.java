/*
 * Stand-in for the Crashlytics crash-reporting kit, which is not served here: Fabric.with logs
 * that it started; nothing is reported.
 */
package com.crashlytics.android;

/**
 * Empty in this stub, unlike the real kit, which offers static reporting methods such as
 * logException.
 */
public class Crashlytics {
}
