package net.dramevel.utils;

/**
 * App-wide screen flags; mActivityCourseInformation is true while the course information screen
 * is open, so the home page keeps its load-failure notice back.
 */
public class MyActivityManager {

	private static MyActivityManager instance;

	public boolean mActivityCourseInformation;

	public static synchronized MyActivityManager getInstance() {
		if (instance == null) {
			instance = new MyActivityManager();
		}
		return instance;
	}
}
