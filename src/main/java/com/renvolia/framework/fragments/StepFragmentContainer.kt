/*
 * Another name for StackNavigator, where its positions serve as steps.
 */
package com.renvolia.framework.fragments

typealias StepFragmentContainer = StackNavigator
