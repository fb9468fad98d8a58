package com.elverel.service;

/**
 * The node and the instance of the running service.
 */
public class ServiceEnvironment
{
	private final EnvironmentManifest m_manifest;
	private final int m_instanceId;

	/**
	 * Neither argument is checked; a null manifest is kept as is.
	 */
	public ServiceEnvironment(final EnvironmentManifest manifest, final int instanceId)
	{
		m_manifest = manifest;
		m_instanceId = instanceId;
	}

	public EnvironmentManifest getEnvironmentManifest()
	{
		return m_manifest;
	}

	public int getInstanceId()
	{
		return m_instanceId;
	}
}
