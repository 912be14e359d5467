/*
 * Static debug logging, filtered by a numeric level in which lower values are more severe (ERROR
 * is 1, TRACE is 4). A message is emitted only when DEBUG is true and its level is at most
 * currentLevel. It goes to standard output with the prefix "<<SVG>>" and also to native trace0.
 */
package com.lge.svg;

public class Log {

	private static final int ERROR = 1;
	private static final int WARNING = 2;
	private static final int LOG = 3;
	private static final int TRACE = 4;

	public static boolean DEBUG = false;

	/**
	 * This is evaluated once at class load. If DEBUG is false then, the level is LOG (3), and
	 * traces stay hidden after DEBUG is later set true unless setCurrentLevel(4) is called.
	 */
	private static int currentLevel = DEBUG ? TRACE : LOG;

	private static boolean TRACE_CALLS = true;

	public static void error(String e) {
		print(e, ERROR);
	}

	public static void warn(String e) {
		print(e, WARNING);
	}

	public static void log(String e) {
		print(e, LOG);
	}

	public static void trace(String e) {
		print(e, TRACE);
	}

	public static void called(String e) {
		if (TRACE_CALLS) {
			trace("<call> " + e);
		}
	}

	public static void reportException(String msg, Throwable t) {
		// Nothing is printed, not even the stack trace, unless DEBUG is true.
		if (DEBUG) {
			error(msg + t.getMessage());
			error(t.toString());
			t.printStackTrace();
		}
	}

	public static void printCurrentStack(String msg) {
	}

	public static void setCurrentLevel(int level) {
		currentLevel = level;
	}

	private static void print(String e, int level) {
		if (DEBUG && level <= currentLevel) {
			System.out.println("<<SVG>> " + e);
			trace0(e);
		}
	}

	private static String buffer = "";

	public static String getBuffer() {
		return DEBUG ? buffer : "";
	}

	private static native void trace0(String msg);

}
