/*
 * Stand-in for the old AdMob SDK (com.google.ads), which no registry serves; ads are a service
 * that is not rebuilt here. Ad is what each ad is to its listener.
 */
package com.google.ads;

public interface Ad {
}
