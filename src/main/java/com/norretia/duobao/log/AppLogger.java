/*
 * A static logging front end over android.util.Log that writes nothing unless enabled is set to
 * true, and that uses one shared tag for every level. Each message is formatted with String.format
 * when arguments are given, then prefixed with the current thread id and a Class.method label
 * taken from the call stack.
 */
package com.norretia.duobao.log;

import android.util.Log;

import java.util.Locale;

public class AppLogger { 
    static public String tag="Logger";
    static public boolean enabled=false;

    public static void verbose( String msg, Object... obj ) {
    	if(enabled)
        Log.v (tag, formatMessage(msg, obj ) );
    }    
    public static void error( String msg, Object... obj ) {
    	if(enabled)
    	 Log.e (tag, formatMessage(msg, obj ) );
    }
    public static void info( String msg, Object... obj) {
    	if(enabled)
    	Log.i (tag, formatMessage(msg, obj ) );
    } 
    public static void warn( String msg, Object... obj ) {
    	if(enabled)
    	Log.w (tag, formatMessage(msg, obj ) );
    }
    public static void debug( String msg, Object... obj) {
    	if(enabled)
    	Log.d (tag, formatMessage(msg, obj ) );
    }
    private static String formatMessage(String msg, Object... obj) {
    	// Arguments are applied only when some are passed, so a message that contains % but has no
    	// arguments is logged unchanged.
    	if (obj != null && obj.length > 0) {
        	msg = String.format(Locale.US, msg, obj);    		
    	}

        StackTraceElement[] stackTrace = new Throwable().fillInStackTrace().getStackTrace();
    	String callingClass = "<unknown>";
        // frames 0 and 1 are this method and the public log method
        for (int i=2; i<stackTrace.length; ++i) {
        	if ( ! stackTrace[i].getClass().equals(AppLogger.class)) {
        		String className = stackTrace[i].getClassName();
        		// Strips the package and then any outer-class part, so a.b.Outer$Inner becomes
        		// Inner, labelled Inner.method.
        		className =  className.substring(className.lastIndexOf('.')+1);
        		className =  className.substring(className.lastIndexOf('$')+1);
        		callingClass = className + "." + stackTrace[i].getMethodName();
        		break;
        	}
        }
    	// Gives output such as "[12] MainActivity.onCreate: started", where 12 is the calling
    	// thread's id.
    	return String.format(Locale.US, "[%d] %s: %s", Thread.currentThread().getId(), callingClass, msg);
    }
}
