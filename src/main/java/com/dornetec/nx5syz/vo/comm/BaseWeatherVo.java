/*
 * Reply for a city weather query: data holds the current city and a list of daily WeatherVo
 * entries. WeatherVo maps to table weathervo with a generated id and string columns for city,
 * date, weather, wind and temperature.
 */
package com.dornetec.nx5syz.vo.comm;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.List;

/**
 * 城市天气
 */
public class BaseWeatherVo extends BaseVo {

	private DataVo data;

	public DataVo getData() {
		return data;
	}

	/**
	 * currentCity names the city that weatherArray belongs to.
	 */
	public static class DataVo {

		private String currentCity;
		private List<WeatherVo> weatherArray;

		public String getCurrentCity() {
			return currentCity;
		}

		public List<WeatherVo> getWeatherArray() {
			return weatherArray;
		}
	}

	/**
	 * 一天的天气，最近一次取到的缓存在数据库中，也作为事件在EventBus上发送
	 */
	@DatabaseTable(tableName = "weathervo")
	public static class WeatherVo {

		/**
		 * Assigned by the database on insert.
		 */
		@DatabaseField(columnName = "_id", generatedId = true, dataType = DataType.INTEGER)
		private int id;

		@DatabaseField(columnName = "city", dataType = DataType.STRING)
		private String city;

		@DatabaseField(columnName = "date", dataType = DataType.STRING)
		private String date;

		@DatabaseField(columnName = "weather", dataType = DataType.STRING)
		private String weather;

		@DatabaseField(columnName = "wind", dataType = DataType.STRING)
		private String wind;

		@DatabaseField(columnName = "temperature", dataType = DataType.STRING)
		private String temperature;

		public String getCity() {
			return city;
		}

		/**
		 * city is the only settable field, so an entry can be tagged with a city after parsing.
		 */
		public void setCity(String city) {
			this.city = city;
		}

		public String getDate() {
			return date;
		}

		public String getWeather() {
			return weather;
		}

		public String getWind() {
			return wind;
		}

		public String getTemperature() {
			return temperature;
		}
	}
}
