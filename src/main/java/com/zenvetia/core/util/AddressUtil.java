/*
 * Builds a fixed list of 32 region labels, with Guangdong split into two entries and a combined
 * entry last.
 */
package com.zenvetia.core.util;

import java.util.ArrayList;

public class AddressUtil {

	/**
	 * Returns a new ArrayList on each call, so callers may sort or edit it without affecting later
	 * calls; entries keep the order they are added in.
	 */
	public static ArrayList<String> getProvicesForUC(){
		
		ArrayList<String> provices = new ArrayList<String>();
		provices.add("安徽");
		provices.add("北京");
		provices.add("重庆");
		provices.add("福建");
		provices.add("广东-广深");
		provices.add("广东-其他");
		provices.add("广西");
		provices.add("贵州");
		provices.add("海南");
		provices.add("河北");
		provices.add("河南");
		provices.add("黑龙江");
		provices.add("湖北");
		provices.add("湖南");
		provices.add("吉林");
		provices.add("江苏");
		provices.add("江西");
		provices.add("辽宁");
		provices.add("内蒙古");
		provices.add("宁夏");
		provices.add("青海");
		provices.add("山西");
		provices.add("陕西");
		provices.add("上海");
		provices.add("山东");
		provices.add("四川");
		provices.add("天津");
		provices.add("西藏");
		provices.add("新疆");
		provices.add("云南");
		provices.add("浙江");
		provices.add("港澳台");
		return provices;
	}
}
