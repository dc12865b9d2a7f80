// Stand-in for the Facebook SDK's CallbackManager. The stand-in login answers at once and starts
// no Facebook activity, so no activity result belongs to it.
package com.facebook;

import android.content.Intent;

public interface CallbackManager {

    /**
     * Returns true when the result was a Facebook one and was handled.
     */
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {

        public static CallbackManager create() {
            return (requestCode, resultCode, data) -> false;
        }
    }
}
