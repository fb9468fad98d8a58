package com.elverel.service;

public final class StartupHelpers
{
	private StartupHelpers()
	{
	}

	/**
	 * Reads the environment from the running process: the system properties node.id and
	 * instance.id.
	 */
	public static ServiceEnvironment inferTabServiceEnvironment()
	{
		// A missing or non-numeric instance.id throws NumberFormatException. A missing node.id
		// gives a null node id.
		return new ServiceEnvironment(new EnvironmentManifest(System.getProperty("node.id")),
				Integer.parseInt(System.getProperty("instance.id")));
	}
}
