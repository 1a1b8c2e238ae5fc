/*
 * Starts an activity from the given context and reports whether it worked, turning any exception
 * from startActivity into false instead of letting it propagate.
 */
package com.drarivik.news.util;

import android.content.Context;
import android.content.Intent;

public  class ActivityStarter {
    
    public static boolean startActivitySafely(Context context,Intent intent){
        boolean result = true;
        try{
            context.startActivity(intent);
        }catch(Exception e){
            result = false;
        }
        return result;
    }
}
