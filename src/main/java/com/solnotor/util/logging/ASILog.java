/*
 * Implements commons-logging Log by forwarding each call to a logger chosen at call time: when the
 * static threadLocalLoggerFirst flag is true and the calling thread has set its own logger, that
 * one is used, otherwise the logger built from the class or topic given to getLog. A thread's
 * logger stays in effect until that thread calls clearCurrentLogger or sets another. The flag is
 * shared by every instance and every thread.
 */
package com.solnotor.util.logging;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Commons-logging wrapper that can delegate to a per-thread logger
 * when threadLocalLoggerFirst is set.
 */

public class ASILog implements Log {

	
	/**
	 * Each thread sees only its own slot, which is null until that thread calls a setCurrentLogger
	 * overload.
	 */
	private static ThreadLocal<Log>  threadLogger = new ThreadLocal<Log>();
	
	//This is the instance of the logger
	private Log logger = null;
	
	/**
	 * Public as well as settable through setThreadLocalLoggerFirst; flipping it changes routing
	 * for every existing ASILog at once.
	 */
	public static boolean threadLocalLoggerFirst = false;
	
	
	/**
	 * Package-private; instances are obtained through getLog.
	 * @param classTopic
	 */
	ASILog(Class<? extends Object> classTopic) {
		super();
		// Rejects null before LogFactory is reached, so a bad topic fails at construction rather
		// than at the first log call.
		if (null == classTopic) {
			throw new IllegalArgumentException("Null is not a legal value for classTopic");
		}
		logger = LogFactory.getLog(classTopic);
	}
	
	ASILog(String stringTopic) {
		super();
		if (null == stringTopic) {
			throw new IllegalArgumentException("Null is not a legal value for stringTopic");
		}
		logger = LogFactory.getLog(stringTopic);
	}
	
	/**
	 * No caching: each call builds a new wrapper around a LogFactory logger.
	 */
	public static Log getLog(Class<? extends Object> classTopic) {
	  return new ASILog(classTopic);
	}
	
	public static Log getLog(String stringTopic){
	  return new ASILog(stringTopic);
	}
	
	/**
	 * Decided on every call, so a later change to the flag or to the thread's logger affects
	 * instances created earlier.
	 */
	private synchronized Log getLoggerToUse() {
		if (threadLocalLoggerFirst) {
			Log currentLogger = getCurrentLogger();
			if (null != currentLogger) {
				return currentLogger;
			}
			else {
				return logger;
			}
		}
		else {
			return logger;
		}
	}
	
	public static synchronized void setCurrentLogger(Log logger) {
		threadLogger.set(logger);
	}
	
	public static synchronized void setCurrentLogger(Class klass) {
		threadLogger.set(LogFactory.getLog(klass));
	}
	
	public static synchronized void setCurrentLogger(String topic) {
		threadLogger.set(LogFactory.getLog(topic));
	}
	
	/**
	 * After this, getLoggerToUse falls back to the instance logger and log() builds a
	 * "com.solnotor" wrapper.
	 */
	public static synchronized void clearCurrentLogger() {
		threadLogger.set(null);
	}
	
	public static synchronized Log getCurrentLogger() {
		return threadLogger.get();
	}

	/**
	 * @return the threadLocalLoggerFirst
	 */
	public static boolean isThreadLocalLoggerFirst() {
		return threadLocalLoggerFirst;
	}

	/**
	 * @param value the threadLocalLoggerFirst to set
	 */
	public static void setThreadLocalLoggerFirst(boolean value) {
		threadLocalLoggerFirst = value;
	}

	public boolean isFatalEnabled() {
		return getLoggerToUse().isFatalEnabled();
	}

	public boolean isErrorEnabled() {
		return getLoggerToUse().isErrorEnabled();
	}

	public boolean isWarnEnabled() {
		return getLoggerToUse().isWarnEnabled();
	}

	public boolean isInfoEnabled() {
		return getLoggerToUse().isInfoEnabled();
	}

	public boolean isDebugEnabled() {
		return getLoggerToUse().isDebugEnabled();
	}

	public boolean isTraceEnabled() {
		return getLoggerToUse().isTraceEnabled();
	}

	public void error(Object message, Throwable e) {
		getLoggerToUse().error(message,e);
	}

	
	public void fatal(Object message) {
		getLoggerToUse().fatal(message);
	}

	public void fatal(Object message, Throwable t) {
		getLoggerToUse().fatal(message,t);
	}

	public void warn(Object message) {
		getLoggerToUse().warn(message);
	}

	public void warn(Object message, Throwable t) {
		getLoggerToUse().warn(message, t);
	}

	public void info(Object message) {
		getLoggerToUse().info(message);
	}

	public void info(Object message, Throwable t) {
		getLoggerToUse().info(message,t);
	}

	public void debug(Object msg) {
		getLoggerToUse().debug(msg);
	}

	public void debug(Object message, Throwable t) {
		getLoggerToUse().debug(message, t);
	}

	public void trace(Object message) {
		getLoggerToUse().trace(message);
	}

	public void trace(Object message, Throwable t) {
		getLoggerToUse().trace(message, t);
	}

	public void error(Object message) {
		getLoggerToUse().error(message);
	}
		
	public static Log log() {
		// Unlike getLoggerToUse, this returns the thread logger regardless of
		// threadLocalLoggerFirst. Otherwise it builds a new "com.solnotor" wrapper on each call.
		return (null == getCurrentLogger()) ? getLog("com.solnotor") : getCurrentLogger();
	}
	
	
}
