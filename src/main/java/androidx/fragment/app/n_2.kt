package androidx.fragment.app

/** [DialogFragment] under its short name. */
typealias n_2 = DialogFragment
