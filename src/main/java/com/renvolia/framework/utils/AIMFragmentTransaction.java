/*
 * Builds a one-shot fragment swap for an AimFragmentActivity. The Builder collects the fragment
 * class, the activity and the back-stack choice, and build copies them into a transaction. execute
 * then creates the fragment reflectively, replaces the container's contents, and writes the new
 * fragment and its tag into the activity's fields.
 */
package com.renvolia.framework.utils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.renvolia.framework.controller.activity.AimFragmentActivity;

/**
 * Shows a fragment in an {@link AimFragmentActivity}'s content frame, replacing the one there,
 * and records it as the activity's current fragment.
 */
public class AIMFragmentTransaction {

    /**
     * execute creates this class with newInstance, so it needs a public no-argument constructor.
     */
    private final Class<? extends Fragment> fragmentClass;
    private final AimFragmentActivity activity;
    private final boolean addToBackStack;

    private AIMFragmentTransaction(Builder builder) {
        this.fragmentClass = builder.fragmentClass;
        this.activity = builder.activity;
        this.addToBackStack = builder.addToBackStack;
    }

    /** Creates the fragment and commits the replacement; a fragment that can't be created is skipped. */
    public void execute() {
        Fragment fragment;
        try {
            fragment = fragmentClass.newInstance();
        } catch (ReflectiveOperationException e) {
            Log.e("AIMFragmentTransaction: " + e.getMessage());
            return;
        }
        // The class name is both the fragment tag and the back-stack entry name, so every show of
        // one class uses the same tag.
        String tag = fragmentClass.getName();
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction()
                .replace(activity.getFragmentContainerId(), fragment, tag);
        if (addToBackStack) transaction.addToBackStack(tag);
        // Allowing state loss lets this run after the activity has saved its state, at the cost of
        // the change possibly being lost on restore.
        transaction.commitAllowingStateLoss();
        // The activity's fields are set straight after commit, before the transaction has actually
        // run.
        activity.mCurrentFragment = fragment;
        activity.mCurrentFragmentTag = tag;
    }

    public static class Builder {
        private final Class<? extends Fragment> fragmentClass;
        private final AimFragmentActivity activity;
        /**
         * Stays false unless setAddToBackStack is called.
         */
        private boolean addToBackStack;

        public Builder(Class<? extends Fragment> fragmentClass, AimFragmentActivity activity) {
            this.fragmentClass = fragmentClass;
            this.activity = activity;
        }

        public Builder setAddToBackStack(boolean addToBackStack) {
            this.addToBackStack = addToBackStack;
            return this;
        }

        public AIMFragmentTransaction build() {
            return new AIMFragmentTransaction(this);
        }
    }
}
