package com.elverel.serverproductkey;

import com.tableau.core.config.IAppConfig;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;

import org.springframework.context.annotation.AnnotationConfigApplicationContext;

/**
 * Starts the module on the properties file named by the first argument and runs until the
 * process is stopped; the shutdown hook then closes the context.
 */
public class ServerProductKeyMain
{
	public static void main(String[] args) throws Exception
	{
		Properties props = new Properties();
		// A missing first argument throws ArrayIndexOutOfBoundsException before anything starts.
		// The stream is closed once load returns.
		try (InputStream in = new FileInputStream(args[0]))
		{
			props.load(in);
		}
		start(props);
		// A thread joining itself never returns, so main blocks here until the process is stopped.
		Thread.currentThread().join();
	}

	/**
	 * Creates and refreshes the context, with the program's own IAppConfig returning props.
	 */
	public static AnnotationConfigApplicationContext start(final Properties props)
	{
		// Every call returns the same Properties object, so later changes to props are seen.
		IAppConfig app = () -> props;
		AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext();
		context.registerBean(IAppConfig.class, () -> app);
		context.register(NativeApiInitializer.class, ServerProductKeyConfig.class);
		context.refresh();
		// Reached only when refresh succeeds; a failed start throws first and registers no hook.
		context.registerShutdownHook();
		return context;
	}
}
