// Stand-in for the com.eryiche.frame framework library (served nowhere): its base Application.
package com.eryiche.frame;

import android.app.Activity;
import android.app.Application;

import java.util.ArrayList;
import java.util.List;

public class EryicheApplication extends Application {

	private static EryicheApplication instance;

	// 打开中的Activity
	private final List<Activity> activities = new ArrayList<Activity>();

	public static EryicheApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	public void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	public void finishAllActivity() {
		for (Activity activity : new ArrayList<Activity>(activities)) {
			activity.finish();
		}
		activities.clear();
	}
}
