package androidx.fragment.app

/** [FragmentTransaction] under its short name. */
typealias l0_2 = FragmentTransaction
