// Stand-in for the Facebook SDK's resource class com.facebook.R. A library's R ids are the merged
// app's ids, so each one here is the app's id of the same name.
package com.facebook;

public final class R {

    public static final class id {
        public static final int progress_bar = com.capsure.capsure.R.id.progress_bar;
    }
}
