// Stand-in for the Crashlytics kit, which can't be had here: Fabric takes it and does nothing.
package com.crashlytics.android;

public class Crashlytics {
}
