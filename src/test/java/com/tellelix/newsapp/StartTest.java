package com.tellelix.newsapp;

import android.app.Activity;

import com.tellelix.newsapp.ui.index.LoadingActivity;
import com.tellelix.newsapp.ui.user.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Before
    public void setUp() {
        AppDriver.server();
        AppDriver.grantManifestPermissions();
    }

    @Test
    public void firstStartEndsOnLoginScreen() {
        Activity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        AppDriver.run(1000);
        Activity login = AppDriver.next(loading);
        assertEquals(LoginActivity.class, login.getClass());
        assertTrue(AppDriver.texts(login).contains("[手机号/用户名]"));
        assertTrue(loading.isFinishing());
    }
}
