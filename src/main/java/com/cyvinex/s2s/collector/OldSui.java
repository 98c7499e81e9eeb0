package com.cyvinex.s2s.collector;

/** The user id of an earlier SDK installation, sent along with the current one. */
public class OldSui {
}
