package com.dornetec.nx5syz.comm.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the provinces with their cities from china_city.db in the app's files directory, in the
 * tables' row order. On any failure it returns what it has read so far.
 */
public class CityUtil1 {
	public static List<Province> loadProvinceList(Context context) {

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
