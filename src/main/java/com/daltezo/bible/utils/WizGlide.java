/*
 * Empty Glide AppGlideModule subclass that overrides none of its defaults.
 */
package com.daltezo.bible.utils;

import com.bumptech.glide.module.AppGlideModule;

public class WizGlide extends AppGlideModule {
}
