package com.tellelix.newsapp;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.NewsServer;

/** The app under Robolectric with the server stand-in; the Activities a test opens are closed after it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected NewsServer server;

    @Before
    public void startApp() {
        server = AppDriver.server();
        server.setDown(false);
        AppDriver.grantManifestPermissions();
    }

    @After
    public void closeActivities() {
        // replies still on their way land while their screens are open
        AppDriver.run(500);
        AppDriver.closeAll();
    }
}
