/*
 * Holds one permission name constant, nested under a permission holder class.
 */
package com.calverix.ninja;

public final class Manifest {

	public static final class permission {

		public static final String C2D_MESSAGE = "com.quaderia.XplodeSDKUnity.permission.C2D_MESSAGE";
	}
}
