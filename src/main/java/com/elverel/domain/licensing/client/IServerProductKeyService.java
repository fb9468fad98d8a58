package com.elverel.domain.licensing.client;

/**
 * The server product key service, as its clients see it.
 */
public interface IServerProductKeyService
{
}
