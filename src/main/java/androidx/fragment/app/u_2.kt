package androidx.fragment.app

/** [FragmentActivity] under its short name. */
typealias u_2 = FragmentActivity
