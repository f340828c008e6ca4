/*
 * Compile-time constants for the application package, a non-debug release build type, the flavor,
 * and the version code and name.
 */
package com.solvabex.besttravel;

/** 构建信息 */
public final class BuildInfo {
	/** 应用包名 */
	public static final String APPLICATION_ID = "com.solvabex.besttravel";

	public static final boolean DEBUG = false;
	public static final String BUILD_TYPE = "release";

	public static final String FLAVOR = "anzhi";

	public static final int VERSION_CODE = 10270;
	public static final String VERSION_NAME = "2.7.0";

}
