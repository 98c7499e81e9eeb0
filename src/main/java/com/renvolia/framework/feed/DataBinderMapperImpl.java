package com.renvolia.framework.feed;

import androidx.databinding.c_2;

/**
 * Data-binding mapper of a module that has no bound layouts: it creates no binding and lists no
 * dependencies.
 */
public class DataBinderMapperImpl extends c_2 {
}
