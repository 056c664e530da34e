/*
 * Holds a city's name, which getName returns for display in a list row.
 */
package com.dornetec.nx5syz.comm.widget;

public class City {

	String cityname;
	
	private String provname;
	
	public String getName() {
		return cityname;
	}
}
