package com.elverel.domain.licensing;

import com.elverel.domain.licensing.client.IServerProductKeyService;

/**
 * Loaded by name and created through the bean factory by ServerProductKeyConfig.
 */
public class ServerProductKeyService implements IServerProductKeyService
{
}
