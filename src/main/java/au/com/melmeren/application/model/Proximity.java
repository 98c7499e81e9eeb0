package au.com.melmeren.application.model;

/**
 * How close a beacon is, nearest first: a lower ordinal is closer.
 */
public enum Proximity {
    Immediate,
    Near,
    Far
}
