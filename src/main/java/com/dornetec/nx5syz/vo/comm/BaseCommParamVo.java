/*
 * Reply holding a list of common parameters. Each entry maps to table commparamvo with a generated
 * _id and string columns for code, name and type.
 */
package com.dornetec.nx5syz.vo.comm;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.List;

/**
 * 公用参数列表
 */
public class BaseCommParamVo extends BaseVo {

	private List<CommParamVo> data;

	public List<CommParamVo> getData() {
		return data;
	}

	/**
	 * 一个公用参数，本地缓存在数据库中
	 */
	@DatabaseTable(tableName = "commparamvo")
	public static class CommParamVo {

		/**
		 * The database assigns this on insert, so the reply need not contain it.
		 */
		@DatabaseField(columnName = "_id", generatedId = true, dataType = DataType.INTEGER)
		private int id;

		@DatabaseField(columnName = "param_code", dataType = DataType.STRING)
		private String paramCode;

		@DatabaseField(columnName = "param_name", dataType = DataType.STRING)
		private String paramName;

		@DatabaseField(columnName = "param_type", dataType = DataType.STRING)
		private String paramType;

		/**
		 * paramType is the only settable field; code and name are read-only after parsing.
		 */
		public void setParamType(String paramType) {
			this.paramType = paramType;
		}

		public String getParamCode() {
			return paramCode;
		}

		public String getParamName() {
			return paramName;
		}
	}
}
