package com.velnorel.lemon;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import stubserver.BackendStandIn;

/**
 * Robolectric, with the backend stand-in started before any app class loads (so ApiUrls reads its
 * address) and kept outside the sandbox, so tests and server share one store.
 */
public class LemonTestRunner extends RobolectricTestRunner {

    public LemonTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        BackendStandIn.startOnce();
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("stubserver")
                .build();
    }
}
