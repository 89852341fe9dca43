package androidx.ui.core.type;

/**
 * A side of a view, e.g. the side an icon padding applies to.
 */
public enum Position {
    LEFT, TOP, RIGHT
}
