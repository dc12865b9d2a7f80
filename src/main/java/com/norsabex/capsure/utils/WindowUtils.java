/*
 * Window and status bar helpers that reach the Window through the view's context. They do nothing
 * when that context is not an Activity. API levels gate each feature: status bar color needs
 * Lollipop, and dark status bar icons need Marshmallow.
 */
package com.norsabex.capsure.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class WindowUtils
{
    /**
     * On Marshmallow and later the light color is used together with dark icons. Earlier versions
     * cannot darken the icons, so the dark color keeps the light icons readable.
     */
    public static void applyStatusBarColor ( final View view, int lightColor, int darkColor )
    {
        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.M )
        {
            setStatusBarColor( view, lightColor );
            setLightStatusBar( view );
        }
        else
        {
            setStatusBarColor( view, darkColor );
        }
    }

    public static void setStatusBarColor ( final View view, int color )
    {
        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP )
        {
            Context context = view.getContext();

            if ( context instanceof Activity )
            {
                Window window = ( (Activity) context ).getWindow();
                // The window must draw system bar backgrounds for setStatusBarColor to take
                // effect.
                window.setFlags( WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS,
                        WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS );
                window.setStatusBarColor( color );
            }
        }
    }

    public static void setLightStatusBar ( final View view )
    {
        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.M )
        {
            // ORs in the flag so other system UI flags already on the view are kept.
            view.setSystemUiVisibility( view.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR );
        }
    }

    public static void setFullscreen ( final View view, boolean fullscreen )
    {
        Context context = view.getContext();

        if ( context instanceof Activity )
        {
            Window window = ( (Activity) context ).getWindow();

            // Adding FLAG_FULLSCREEN hides the status bar for this window; clearing it shows the
            // bar again.
            if ( fullscreen )
            {
                window.addFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN );
            }
            else
            {
                window.clearFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN );
            }
        }
    }
}
