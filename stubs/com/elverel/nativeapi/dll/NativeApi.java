// Stand-in for the native library, which can't be had here: it keeps and logs the options that
// ServerInit was given until ServerDeInit.
package com.elverel.nativeapi.dll;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class NativeApi
{
	private static Logger s_logger = LoggerFactory.getLogger(NativeApi.class);
	private static volatile StringOptionTable s_options;

	private NativeApi()
	{
	}

	public static void ServerInit(final StringOptionTable options)
	{
		s_options = options;
		s_logger.info("ServerInit with options {}", options);
	}

	public static void ServerDeInit()
	{
		s_logger.info("ServerDeInit, dropping options {}", s_options);
		s_options = null;
	}

	/** The options of the current init, or null when there is none. */
	public static StringOptionTable getOptions()
	{
		return s_options;
	}
}
