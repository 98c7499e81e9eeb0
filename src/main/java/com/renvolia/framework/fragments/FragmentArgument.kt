/*
 * fragmentArgument returns a delegate whose setter writes the value into the fragment's arguments
 * under the property name and whose getter reads it back from there.
 */
package com.renvolia.framework.fragments

import android.os.Bundle
import androidx.fragment.app.Fragment
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * A fragment property kept in the fragment's arguments under the property's name, so it
 * survives re-creation.
 */
fun <T : Any> fragmentArgument(): ReadWriteProperty<Fragment, T> = FragmentArgument()

private class FragmentArgument<T : Any> : ReadWriteProperty<Fragment, T> {

    // requireArguments throws when the fragment has no arguments bundle at all.
    @Suppress("UNCHECKED_CAST", "DEPRECATION")
    override fun getValue(thisRef: Fragment, property: KProperty<*>): T =
        thisRef.requireArguments().get(property.name) as T

    override fun setValue(thisRef: Fragment, property: KProperty<*>, value: T) {
        // The first write creates and attaches a bundle; later writes add to that same one.
        val args = thisRef.arguments ?: Bundle().also { thisRef.arguments = it }
        // Any type other than these four throws rather than being dropped.
        when (value) {
            is Int -> args.putInt(property.name, value)
            is String -> args.putString(property.name, value)
            is Boolean -> args.putBoolean(property.name, value)
            is Long -> args.putLong(property.name, value)
            else -> throw IllegalArgumentException("Unsupported argument type for ${property.name}")
        }
    }
}
