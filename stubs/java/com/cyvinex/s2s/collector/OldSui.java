// Stand-in for the GfK S2S measurement SDK (com.cyvinex.s2s), whose part this is not in the tree: the user id of an earlier installation, which IDRequestBody carries.
package com.cyvinex.s2s.collector;

/** The user id of an earlier SDK installation, sent along with the current one. */
public class OldSui {
}
