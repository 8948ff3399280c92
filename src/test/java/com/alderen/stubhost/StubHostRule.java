package com.alderen.stubhost;

import org.junit.rules.ExternalResource;

/** {@code @ClassRule}: the stand-in servers of stubs/ for one test class. */
public final class StubHostRule extends ExternalResource {

    @Override
    protected void before() throws Throwable {
        StubHost.start();
    }

    @Override
    protected void after() {
        StubHost.stop();
    }
}
