/*
 * Names of the app's preferences file and its SQLite database file.
 */
package com.dornetec.nx5syz.appbase;

public interface DataKey {
    public final static String Shared_Preferences = "devapp";
	public static final String DB = "devapp.db";
	
}
