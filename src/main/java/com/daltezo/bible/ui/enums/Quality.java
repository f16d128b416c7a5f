/*
 * Names nine quality levels: ordinal steps, named definitions and a default.
 */
package com.daltezo.bible.ui.enums;

public enum Quality {
    FIRST,
    SECOND,
    THIRD,
    FOURTH,
    MAXIMUM,
    STANDARD_DEFINITION,
    MEDIUM,
    HIGH,
    DEFAULT
}
