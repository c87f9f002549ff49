/*
 * Singleton wrapper over android.util.Log that gates every message on a global on/off switch and a
 * minimum level, both static and shared by all callers. Each level method checks the gate, then
 * prefixes the text with the caller's thread name, file and line, which getFunctionName finds by
 * walking the current stack trace.
 */
package com.android.volley.utils;

import android.util.Log;

import java.util.Locale;

/**
 * 调试信息
 */
public class MyLogger {
	/** 信息总开关 */
	private static boolean logFlag = true;
	/**
	 * Created eagerly when the class loads; getLogger always hands out this single instance.
	 */
	private static MyLogger logger = new MyLogger();
	/**
	 * Every message therefore carries the same tag, the logger class's own full name.
	 */
	private final String tag = this.getClass().getName();
	/**
	 * Set log level to ASSERT to turn off logging. Level ASSERT is the highest
	 * level.
	 */
	public static int logLevel = Log.VERBOSE;

	/**
	 * 空构造方法
	 */
	private MyLogger() {
	}

	/**
	 * 返回一个MyLogger实例
	 * 
	 * @return 返回一个MyLogger实例
	 */
	public static MyLogger getLogger() {
		return logger;
	}

	/**
	 * 设置是否显示log.
	 * 
	 * @param showLog
	 *            布尔值，是否显示log
	 */
	public static void setShowLog(boolean showLog) {
		logFlag = showLog;
	}

	/**
	 * Frames are skipped in order: native ones, those of Thread (getStackTrace itself), and this
	 * logger's own methods. The first frame left is the code that called the logger. Null means no
	 * such frame was found.
	 */
	private String getFunctionName() {
		StackTraceElement[] sts = Thread.currentThread().getStackTrace();
		if (sts == null) {
			return null;
		}
		for (StackTraceElement st : sts) {
			if (st.isNativeMethod()) {
				continue;
			}
			if (st.getClassName().equals(Thread.class.getName())) {
				continue;
			}
			if (st.getClassName().equals(this.getClass().getName())) {
				continue;
			}
			return "[ " + Thread.currentThread().getName() + ": "
					+ st.getFileName() + ":" + st.getLineNumber() + " ]";
		}

		return null;
	}

	public void i(Object message) {
		// Level gate example: with logLevel set to Log.WARN (5), this INFO (4) check fails and
		// nothing is written, while w and e still log.
		if (logFlag && logLevel <= Log.INFO) {
			String functionName = getFunctionName();
			if (functionName != null) {
				Log.i(tag, functionName + " - " + message);
			} else {
				Log.i(tag, message.toString());
			}
		}
	}

	public void i(String format, Object... args) {
		if (logFlag && logLevel <= Log.INFO) {
			String functionName = getFunctionName();
			String message = buildMessage(format, args);
			// With no caller frame the prefix is empty, but the " - " separator is still written.
			Log.i(tag, (functionName == null ? "" : functionName) + " - "
					+ message);
		}
	}

	public void v(Object message) {
		if (logFlag && logLevel <= Log.VERBOSE) {
			String functionName = getFunctionName();
			if (functionName != null) {
				Log.v(tag, functionName + " - " + message);
			} else {
				Log.v(tag, message.toString());
			}
		}
	}

	public void v(String format, Object... args) {
		if (logFlag && logLevel <= Log.VERBOSE) {
			String functionName = getFunctionName();
			String message = buildMessage(format, args);
			Log.v(tag, (functionName == null ? "" : functionName) + " - "
					+ message);
		}
	}

	public void w(Object message) {
		if (logFlag && logLevel <= Log.WARN) {
			String functionName = getFunctionName();
			if (functionName != null) {
				Log.w(tag, functionName + " - " + message);
			} else {
				Log.w(tag, message.toString());
			}
		}
	}

	public void w(String format, Object... args) {
		if (logFlag && logLevel <= Log.WARN) {
			String functionName = getFunctionName();
			String message = buildMessage(format, args);
			Log.w(tag, (functionName == null ? "" : functionName) + " - "
					+ message);
		}
	}

	public void e(Object message) {
		if (logFlag && logLevel <= Log.ERROR) {
			String functionName = getFunctionName();
			if (functionName != null) {
				Log.e(tag, functionName + " - " + message);
			} else {
				Log.e(tag, message.toString());
			}
		}
	}

	public void e(String format, Object... args) {
		if (logFlag && logLevel <= Log.ERROR) {
			String functionName = getFunctionName();
			String message = buildMessage(format, args);
			Log.e(tag, (functionName == null ? "" : functionName) + " - "
					+ message);
		}
	}

	/**
	 * Skips the caller prefix and passes the exception to Log so its stack trace is printed.
	 */
	public void e(Exception ex) {
		if (logFlag && logLevel <= Log.ERROR) {
			Log.e(tag, "error", ex);
		}
	}

	public void d(Object message) {
		if (logFlag && logLevel <= Log.DEBUG) {
			String functionName = getFunctionName();
			if (functionName != null) {
				Log.d(tag, functionName + " - " + message);
			} else {
				Log.d(tag, message.toString());
			}
		}
	}

	public void d(String format, Object... args) {
		if (logFlag && logLevel <= Log.DEBUG) {
			String functionName = getFunctionName();
			String message = buildMessage(format, args);
			Log.d(tag, (functionName == null ? "" : functionName) + " - "
					+ message);
		}
	}

	/**
	 * Calling a format method with no extra arguments passes an empty array, not null, so the
	 * format string is still parsed. Locale.CHINA fixes how numbers are formatted whatever the
	 * device locale.
	 */
	private String buildMessage(String format, Object... args) {
		return (args != null) ? String.format(Locale.CHINA, format, args)
				: format;
	}

}
