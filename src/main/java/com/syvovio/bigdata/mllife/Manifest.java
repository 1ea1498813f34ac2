/*
 * Holds two custom permission names, each a string constant under the app's package prefix.
 */
package com.syvovio.bigdata.mllife;

public final class Manifest {

	public static final class permission {
		public static final String C2D_MESSAGE = "com.syvovio.bigdata.mllife.permission.C2D_MESSAGE";
		public static final String MESSAGE = "com.syvovio.bigdata.mllife.push.permission.MESSAGE";
	}
}
