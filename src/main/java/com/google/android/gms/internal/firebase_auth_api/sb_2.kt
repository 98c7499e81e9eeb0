package com.google.android.gms.internal.firebase_auth_api

/** Base of configs told apart by a numeric kind (the analytics config is kind 12). */
open class sb_2(@JvmField val kind: Int)
