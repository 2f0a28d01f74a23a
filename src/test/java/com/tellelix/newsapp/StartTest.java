/*
 * After one second of app time, a first start must finish the loading screen and open
 * LoginActivity, while a second start must go to HomeActivity, so state left by the first start
 * changes where the second goes.
 */
package com.tellelix.newsapp;

import android.app.Activity;

import com.tellelix.newsapp.ui.index.HomeActivity;
import com.tellelix.newsapp.ui.index.LoadingActivity;
import com.tellelix.newsapp.ui.user.LoginActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class StartTest extends AppTest {
    @Test
    public void firstStartEndsOnLoginAndASecondOnHome() {
        Activity loading = AppDriver.open(LoadingActivity.class);
        AppDriver.run(1000);
        Activity login = AppDriver.next(loading);
        assertEquals(LoginActivity.class, login.getClass());
        assertTrue(AppDriver.texts(login).contains("[手机号/用户名]"));
        assertTrue(loading.isFinishing());
        Activity again = AppDriver.open(LoadingActivity.class);
        AppDriver.run(1000);
        assertEquals(HomeActivity.class, AppDriver.next(again).getClass());
    }
}
