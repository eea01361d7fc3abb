package com.prirebex.limesmart.view;

/**
 * Receives pull state codes and the current pull distance.
 */
public interface PullStatusListener {

    void onStateChanged(int status);

    void onPullDistance(int distance);
}
