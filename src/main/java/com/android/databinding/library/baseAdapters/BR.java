/*
 * Holds integer ids naming bindable properties; id 0 stands for all properties.
 */
package com.android.databinding.library.baseAdapters;

public class BR {
    public static final int _all = 0;
    public static final int model = 1;
}
