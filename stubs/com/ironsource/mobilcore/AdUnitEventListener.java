// Stand-in for the mobileCore SDK's AdUnitEventListener: the listener the project registers; with no ad
// server no ad unit ever reports an event, so it has nothing to override.
package com.ironsource.mobilcore;

public abstract class AdUnitEventListener {
}
