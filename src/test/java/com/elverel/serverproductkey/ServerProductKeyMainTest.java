/*
 * Starts the module through ServerProductKeyMain.start and checks, through the options NativeApi
 * records, that init gets the properties plus a registration id. It also checks that the service
 * bean depends on the initializer, and that closing or a failed start de-initializes and ends the
 * lifecycle thread. Each test keeps its context in m_context so the @After hook closes it.
 */
package com.elverel.serverproductkey;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.google.common.base.Throwables;
import com.elverel.domain.licensing.ServerProductKeyService;
import com.elverel.domain.licensing.client.IServerProductKeyService;
import com.elverel.nativeapi.dll.NativeApi;

import java.util.Map;
import java.util.Properties;

import org.apache.commons.lang.NullArgumentException;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

public class ServerProductKeyMainTest
{
	private AnnotationConfigApplicationContext m_context;

	/**
	 * Set once before any context starts, since the expected registration id "n1:2" joins node.id
	 * and instance.id with a colon.
	 */
	@BeforeClass
	public static void setEnvironment()
	{
		System.setProperty("node.id", "n1");
		System.setProperty("instance.id", "2");
	}

	@After
	public void close()
	{
		// Stays null when start threw, so there is nothing to close.
		if (m_context != null)
		{
			m_context.close();
		}
	}

	private static Properties props()
	{
		Properties props = new Properties();
		props.setProperty("a", "1");
		// The empty value must come back unchanged in the init options.
		props.setProperty("b", "");
		return props;
	}

	/** Fails unless the lifecycle thread has ended. */
	private static void assertLifecycleThreadEnded() throws InterruptedException
	{
		// Passes when no thread has that name.
		for (Thread thread : Thread.getAllStackTraces().keySet())
		{
			if (thread.getName().equals("NativeApiLifecycleThread"))
			{
				// Waits at most five seconds before asserting.
				thread.join(5000);
				assertFalse(thread.isAlive());
			}
		}
	}

	@Test
	public void startHandsThePropertiesAndRegistrationIdToServerInit()
	{
		m_context = ServerProductKeyMain.start(props());
		// Map.of equals the recorded table because map equality compares entries only.
		assertEquals(Map.of("a", "1", "b", "", "serviceRegistrationId", "n1:2"), NativeApi.getOptions());
	}

	@Test
	public void serviceIsCreatedAfterInit()
	{
		m_context = ServerProductKeyMain.start(props());
		assertTrue(m_context.getBean(IServerProductKeyService.class) instanceof ServerProductKeyService);
		assertArrayEquals(new String[] { "nativeApiInitializer" }, m_context.getBeanDefinition(
				"serverProductKeyService").getDependsOn());
	}

	@Test
	public void closeRunsServerDeInitAndEndsTheThread() throws InterruptedException
	{
		m_context = ServerProductKeyMain.start(props());
		m_context.close();
		assertNull(NativeApi.getOptions());
		assertLifecycleThreadEnded();
	}

	@Test
	public void failedInitFailsStartupAndEndsTheThread() throws InterruptedException
	{
		try
		{
			// Null properties make init fail, and the failure arrives wrapped, so the root cause
			// is checked.
			ServerProductKeyMain.start(null);
			fail("startup went on after a failed init");
		}
		catch (RuntimeException e)
		{
			assertTrue(Throwables.getRootCause(e) instanceof NullArgumentException);
		}
		assertLifecycleThreadEnded();
	}
}
