/*
 * Reads province and city data from the SQLite file china_city.db in the app's files directory,
 * whose provinces and citys tables are linked by province_id. Each method opens the database, runs
 * its query and closes cursor and database in finally. On an exception it prints the trace and
 * returns an empty or partial result, -1 or an empty string. City codes are nine-character strings
 * whose characters at indexes 3 and 4 give the province id. City positions follow the unordered
 * citys query for one province, which getCitySet, getCityCode and getCityID all run.
 */
package com.dornetec.nx5syz.comm.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CityUtil {
	/**
	 * Returns the name column of every provinces row in query order, or an empty list if the file
	 * or table cannot be read.
	 */
	public static List<String> getProvinceSet(Context context) {


		List<String> proset = new ArrayList<String>();

		SQLiteDatabase db1 = null;
		Cursor cursor = null;
		try {
			String databaseFilename = context
					.getFileStreamPath("china_city.db").getPath();

			// openOrCreateDatabase creates an empty file when none exists, so a missing database
			// surfaces as a query failure caught below.
			db1 = SQLiteDatabase.openOrCreateDatabase(new File(
					databaseFilename), null);


			cursor = db1.query("provinces", null, null, null, null, null,
					null);

			while (cursor.moveToNext()) {

				String pro = cursor.getString(cursor.getColumnIndexOrThrow("name"));

				proset.add(pro);

			}

		}catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db1 != null) {
				db1.close();
			}
		}

		return proset;
	}
	public static List<String> getCitySet(Context context, int pro_id) {


		List<String> cityset = new ArrayList<String>();

		SQLiteDatabase db1 = null;
		Cursor cursor = null;
		try {
			String databaseFilename = context
					.getFileStreamPath("china_city.db").getPath();

			db1 = SQLiteDatabase.openOrCreateDatabase(new File(
					databaseFilename), null);

			// pro_id is an int, so concatenating it into the where clause gives a plain numeric
			// comparison such as province_id=12.
			String query = "province_id=" + pro_id;
			cursor = db1.query("citys", null, query, null, null, null,
					null);

			while (cursor.moveToNext()) {

				String city = cursor.getString(cursor.getColumnIndexOrThrow("name"));

				cityset.add(city);

			}

		}catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db1 != null) {
				db1.close();
			}
		}

		return cityset;

	}
	

	/**
	 * position is the 0-based row index among the province's cities, in the order getCitySet
	 * returns them; an index outside that range makes getString throw, and the catch returns an
	 * empty string.
	 */
	public static String getCityCode(Context context, int pro_id, int position) {


		String result = "";
		
		SQLiteDatabase db1 = null;
		Cursor cursor = null;
		try {
			String databaseFilename = context
					.getFileStreamPath("china_city.db").getPath();

			db1 = SQLiteDatabase.openOrCreateDatabase(new File(
					databaseFilename), null);

			String query = "province_id=" + pro_id;
			cursor = db1.query("citys", null, query, null, null, null,
					null);

			cursor.moveToPosition(position);
			result = cursor.getString(cursor.getColumnIndexOrThrow("city_num"));

		}catch (Exception e) {
			e.printStackTrace();
			result = "";
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db1 != null) {
				db1.close();
			}
		}

		return result;
		

	}
	
	public static String getProvinceName(Context context, String cityCode) {


		String name = "";
		
		
		// A code whose trimmed length is not 9 gives an empty name without touching the database;
		// a null code throws NullPointerException here.
		if(cityCode.trim().length() != 9){
			return name;
		}
		// For the code 123450000 the substring is 45, so province 45 is looked up; a non-digit
		// pair makes Integer.valueOf throw NumberFormatException out of this method, since no try
		// surrounds it.
		String proID = cityCode.substring(3, 5);

		name = getProvinceName(context, Integer.valueOf(proID));
		

		return name;

	}
	
	public static String getProvinceName(Context context, int pro_id) {


		String name = "";
		
		SQLiteDatabase db1 = null;
		Cursor cursor = null;
		try {
			String databaseFilename = context
					.getFileStreamPath("china_city.db").getPath();

			db1 = SQLiteDatabase.openOrCreateDatabase(new File(
					databaseFilename), null);

			String query = "_id=" + pro_id;
			cursor = db1.query("provinces", null, query, null, null, null,
					null);

			if(cursor.moveToNext()){
				
				name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
				

			}
			

	
		}catch (Exception e) {
			e.printStackTrace();
			name = "";
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db1 != null) {
				db1.close();
			}
		}

		return name;

	}
	
	public static String getCityName(Context context, String cityCode) {


		String name = "";
		
		
		if(cityCode.trim().length() != 9){
			return name;
		}

		SQLiteDatabase db1 = null;
		Cursor cursor = null;
		
		try {
			String databaseFilename = context
					.getFileStreamPath("china_city.db").getPath();

			db1 = SQLiteDatabase.openOrCreateDatabase(new File(
					databaseFilename), null);

			// The code is bound as an argument rather than concatenated, so it is compared as text
			// against city_num.
			String query = "city_num=?";
			cursor = db1.query("citys", null, query, new String[] { cityCode }, null, null,
					null);

			if(cursor.moveToNext()){
				
				name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
				

			}

	
		}catch (Exception e) {
			e.printStackTrace();
			name = "";
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db1 != null) {
				db1.close();
			}
		}

		return name;

	}
	
	
	

	public static int getCityID(Context context, String cityCode) {


		if(cityCode.trim().length() != 9){
			return -1;
		}
		// proID stays a string and goes into the where clause as it is; for 123450000 the clause
		// is province_id=45.
		String proID = cityCode.substring(3, 5);


		int result = -1;

		SQLiteDatabase db1 = null;
		Cursor cursor = null;
		try {
			String databaseFilename = context
					.getFileStreamPath("china_city.db").getPath();

			db1 = SQLiteDatabase.openOrCreateDatabase(new File(
					databaseFilename), null);
	
			String query = "province_id=" + proID ;
			cursor = db1.query("citys", null, query, null, null, null,
					null);

			// index counts rows from 1, so the province's first city gives 1, one more than the
			// 0-based position getCityCode takes.
			int index = 0;
			while (cursor.moveToNext()) {
				
				index ++;

				String cityNum = cursor.getString(cursor.getColumnIndexOrThrow("city_num"));

				if(cityNum.equals(cityCode)){
					
					result = index;
					
					break;
				}

			} 
	
				

			

			
		}catch (Exception e) {
			e.printStackTrace();
			result = -1;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db1 != null) {
				db1.close();
			}
		}

		return result;

	}

	/**
	 * Reads the provinces with their cities from china_city.db in the app's files directory, in the
	 * tables' row order. On any failure it returns what it has read so far.
	 */
	public static List<Province> loadProvinceList(Context context) {

		// Each province's city list is filled by a second query before the province is appended,
		// so after a failure the province being read is left out rather than added half filled.
		List<Province> provList = new ArrayList<Province>();

		SQLiteDatabase db1 = null;
		try {
			String databaseFilename = context
					.getFileStreamPath("china_city.db").getPath();

			db1 = SQLiteDatabase.openOrCreateDatabase(new File(
					databaseFilename), null);

			Cursor cursor = db1.query("provinces", null, null, null, null, null,
					null);
			while (cursor.moveToNext()) {
				Province p = new Province();
				p.provname = cursor.getString(cursor.getColumnIndexOrThrow("name"));
				String id = cursor.getString(cursor.getColumnIndexOrThrow("_id"));

				// The _id is read as text and bound as an argument, unlike the numeric
				// concatenation used by the other lookups.
				Cursor c = db1.query("citys", null, "province_id=?", new String[] { id },
						null, null, null);
				while (c.moveToNext()) {
					City city = new City();
					city.cityname = c.getString(c.getColumnIndexOrThrow("name"));
					p.city.add(city);
				}
				c.close();

				provList.add(p);
			}
			cursor.close();

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db1 != null) {
				db1.close();
			}
		}

		return provList;
	}

	/**
	 * Holds one province name and its cities; only loadProvinceList fills the fields, and getCity
	 * returns the list itself, so changes to it show in the Province.
	 */
	public static class Province {
		private String provname;
		private List<City> city = new ArrayList<City>();

		public String getProvname() {
			return provname;
		}

		public List<City> getCity() {
			return city;
		}
	}

	public static class City {
		private String cityname;

		public String getCityname() {
			return cityname;
		}
	}
}
