package com.renvolia.framework.utils;

import java.util.HashSet;

/** What {@link Log#init} mutes and from which level it logs. */
public interface LogConfig {

    HashSet<String> getPackagesToMute();

    HashSet<Class<?>> getClassesToMute();

    byte getLogLevel();
}
