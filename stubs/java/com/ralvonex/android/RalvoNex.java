// Stand-in for the com.ralvonex.android SDK (RalvoNex), which is not available. The SDK only
// collects device metadata for audience measurement; here it records that it was initialised.
// Called members only.
package com.ralvonex.android;

import android.content.Context;

public class RalvoNex {

    private static RalvoNex instance;

    private Context context;

    public static synchronized RalvoNex getInstance() {
        if (instance == null) instance = new RalvoNex();
        return instance;
    }

    public void initMetaData(Context context) {
        this.context = context.getApplicationContext();
    }
}
