/*
 * Holds the application's configuration as one set of properties.
 */
package com.tableau.core.config;

import java.util.Properties;

/**
 * The application's configuration.
 */
public interface IAppConfig
{
	Properties getAllProperties();
}
