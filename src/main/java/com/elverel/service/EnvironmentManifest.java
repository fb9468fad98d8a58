package com.elverel.service;

/**
 * What the environment says of the node this service runs on.
 */
public class EnvironmentManifest
{
	private final String m_nodeId;

	public EnvironmentManifest(final String nodeId)
	{
		// Kept as given, null included.
		m_nodeId = nodeId;
	}

	public String getNodeId()
	{
		return m_nodeId;
	}
}
