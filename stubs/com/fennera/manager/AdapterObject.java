// Stand-in for the fennera SDK's mediation adapter: one ad network's loaded interstitial.
package com.fennera.manager;

public interface AdapterObject {
    boolean isAdLoad();

    boolean show();

    String getName();

    String getUnitId();
}
