/*
 * Another name for StackNavigator, for pagers switching between its positions.
 */
package com.renvolia.framework.fragments

typealias FragmentPager = StackNavigator
