package com.renvolia.framework.player;

/** An on-demand audio item (the app plays live streams only, so it holds nothing yet). */
public class OnDemandItem {
}
