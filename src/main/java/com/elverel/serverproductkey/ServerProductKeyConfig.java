package com.elverel.serverproductkey;

import com.elverel.domain.licensing.client.IServerProductKeyService;

import org.springframework.beans.BeansException;
import org.springframework.beans.factory.config.AutowireCapableBeanFactory;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.DependsOn;

@Configuration
public class ServerProductKeyConfig implements ApplicationContextAware
{
	@Override
	public void setApplicationContext(ApplicationContext appContext) throws BeansException
	{
		m_appContext = appContext;
	}

	private ApplicationContext m_appContext;

	@Bean
	@DependsOn("nativeApiInitializer")
	public IServerProductKeyService serverProductKeyService() throws ClassNotFoundException
	{
		// The implementation is loaded by name and created through the bean factory
		// only after nativeApiInitializer, so NativeApi is initialized first and the
		// instance still gets its dependencies injected.
		Class<?> implClass = m_appContext.getClassLoader().loadClass(
				"com.elverel.domain.licensing.ServerProductKeyService");
		// createBean already injects dependencies; autowireBean then injects into the same
		// instance a second time.
		AutowireCapableBeanFactory beanFactory = m_appContext.getAutowireCapableBeanFactory();
		Object bean = beanFactory.createBean(implClass);
		beanFactory.autowireBean(bean);
		// Throws ClassCastException if the loaded class does not implement
		// IServerProductKeyService.
		return IServerProductKeyService.class.cast(bean);
	}

}
