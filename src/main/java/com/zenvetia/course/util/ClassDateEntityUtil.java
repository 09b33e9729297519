/*
 * Turns a JSON array of "yyyy-MM-dd" strings into ClassDateEntity objects, parsing each string
 * with the shared DATE_FORMAT. A string that fails to parse leaves that entity's date unset rather
 * than failing the list.
 */
package com.zenvetia.course.util;

import com.zenvetia.core.greendao.dao.ClassDateEntity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class ClassDateEntityUtil {

	/**
	 * Format of the class-date strings, also used for the date a week request sends.
	 */
	public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat(
			"yyyy-MM-dd");

	public static List<ClassDateEntity> parseFromJsonArray(JSONArray arr)
			throws JSONException {
		List<ClassDateEntity> ret = new ArrayList<ClassDateEntity>();
		if (arr != null && arr.length() >= 1) {
			for (int i = 0; i < arr.length(); i++) {
				String dateStr = arr.getString(i);
				ret.add(fromString(dateStr));
			}
		}
		return ret;
	}

	private static ClassDateEntity fromString(String dateStr) {
		ClassDateEntity csd = null;
		if (dateStr != null) {
			csd = new ClassDateEntity();
			try {
				// SimpleDateFormat is lenient by default, so an out-of-range month rolls into the
				// next year instead of failing. Text after a valid date is ignored.
				csd.setClassDate(DATE_FORMAT.parse(dateStr));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		return csd;
	}

}
