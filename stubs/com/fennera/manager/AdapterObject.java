package com.fennera.manager;

/** Stand-in for the fennera SDK's mediation adapter: one ad network's loaded interstitial. */
public interface AdapterObject {
    boolean isAdLoad();

    boolean show();

    String getName();

    String getUnitId();
}
