/*
 * Names four screen orientation modes, from automatic to locked landscape or portrait.
 */
package com.daltezo.bible.ui.enums;

public enum Orientation {
    AUTO,
    AUTO_START_WITH_LANDSCAPE,
    ONLY_LANDSCAPE,
    ONLY_PORTRAIT
}
