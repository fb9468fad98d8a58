/*
 * Starts and stops a native server library on one dedicated thread that both lifecycle methods
 * submit to. At startup, initialize copies every app property into a string option table. It then
 * adds a registration id and blocks until the native init returns. At shutdown, deinitialize runs
 * the native deinit on that same thread and then stops the thread. A volatile flag, set only after
 * a successful init, decides whether deinit calls into the library.
 */
package com.elverel.serverproductkey;

import com.google.common.base.Strings;
import com.google.common.util.concurrent.ThreadFactoryBuilder;
import com.tableau.core.config.IAppConfig;
import com.elverel.nativeapi.dll.NativeApi;
import com.elverel.nativeapi.dll.StringOptionTable;
import com.elverel.service.ServiceEnvironment;
import com.elverel.service.StartupHelpers;

import java.util.Properties;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;

import org.apache.commons.lang.NullArgumentException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("nativeApiInitializer")
public class NativeApiInitializer
{
	private ExecutorService m_executor =
			Executors.newSingleThreadExecutor(new ThreadFactoryBuilder().setNameFormat(
					"NativeApiLifecycleThread").build());
	private final IAppConfig m_app;

	private volatile boolean m_initialized = false;

	@Autowired
	public NativeApiInitializer(final IAppConfig app)
	{
		m_app = app;
	}

	private static Logger s_logger = LoggerFactory.getLogger(NativeApiInitializer.class);

	private StringOptionTable serverInit(final Properties props)
	{
		if (null == props)
		{
			throw new NullArgumentException("props");
		}
		StringOptionTable ops = new StringOptionTable();
		for (String key : props.stringPropertyNames())
		{
			String val = props.getProperty(key, "");
			// Missing or empty values are stored as the empty string.
			if (Strings.isNullOrEmpty(val))
			{
				val = "";
			}
			ops.put(key, val);
		}

		final ServiceEnvironment env = StartupHelpers.inferTabServiceEnvironment();
		// Put after the loop, so it replaces any property of the same key; for example, node id
		// "n1" with instance id 2 gives "n1:2".
		ops.put("serviceRegistrationId", String.format("%s:%d", env.getEnvironmentManifest()
				.getNodeId(), env.getInstanceId()));

		s_logger.info("NativeApi DLL about to initialize.");
		NativeApi.ServerInit(ops);
		s_logger.info("NativeApi DLL initialized.");
		// Set only after ServerInit returns normally, so if init throws, the flag stays false and
		// serverDeInit does nothing.
		m_initialized = true;
		return ops;
	}

	private void serverDeInit()
	{
		s_logger.info("NativeApiInitializer serverDeInit called.");
		if (m_initialized)
		{
			// Cleared before the native call, so a later deinit call skips even if ServerDeInit
			// throws.
			m_initialized = false;
			s_logger.info("NativeApi DLL about to deinitialize.");
			NativeApi.ServerDeInit();
			s_logger.info("NativeApi DLL deinitialized.");
		}
	}

	@PostConstruct
	public void initialize() throws Exception
	{
		// We don't do anything with the return value, we just want to make sure
		// the submitted task completes.
		Future<StringOptionTable> future = m_executor.submit(() -> serverInit(m_app.getAllProperties()));
		// Blocks startup until init finishes; a failure in serverInit is rethrown here wrapped in
		// ExecutionException, and ends the thread, as no deinit will follow.
		try
		{
			future.get();
		}
		catch (ExecutionException e)
		{
			m_executor.shutdownNow();
			throw e;
		}
	}

	@PreDestroy
	public void deinitialize() throws Exception
	{
		// Submitted to the executor so that deinit runs on the same thread that ran init.
		Future<?> future = m_executor.submit(this::serverDeInit);
		try
		{
			future.get();
		}
		finally
		{
			// Only after the deinit task has ended, so shutting down never interrupts it.
			m_executor.shutdownNow();
		}
	}
}
