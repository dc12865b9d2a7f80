// Stands in for the data binding adapters library's generated BR
// (com.android.databinding.library.baseAdapters), which no registry serves.
package com.android.databinding.library.baseAdapters;

public class BR {
    /** The id that stands for every property of an observable. */
    public static final int _all = 0;
}
