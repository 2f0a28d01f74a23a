/*
 * Process-wide registry of activities and services, torn down in one exit call. getInstance lazily
 * creates the single instance under a lock. The add methods append without checking for
 * duplicates, and nothing is removed before exit.
 */
package com.tellelix.newsapp.common;

import android.app.Activity;
import android.app.Service;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录打开的界面和服务，退出程序时全部关闭
 */
public class SysApplication {
	private static SysApplication instance;
	private final List<Activity> activities = new ArrayList<Activity>();
	private final List<Service> services = new ArrayList<Service>();

	public static synchronized SysApplication getInstance() {
		if (instance == null) {
			instance = new SysApplication();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	public void addService(Service service) {
		services.add(service);
	}

	/**
	 * 关闭所有界面和服务，结束进程
	 */
	public void exit() {
		for (Activity activity : activities) {
			activity.finish();
		}
		for (Service service : services) {
			service.stopSelf();
		}
		activities.clear();
		services.clear();
		// Killing the process last ends it without waiting for the finish and stop requests above
		// to complete.
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
