package androidx.lifecycle

/** [ViewModel] under its short name. */
typealias l0_2 = ViewModel
