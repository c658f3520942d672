/*
 * Holds town, village and community names in one public static list, filled once by a static
 * initializer when the class first loads and kept in insertion order.
 */
package com.nortania.acumen.dto.type;

import com.nortania.acumen.i18n.I18n;

import java.util.ArrayList;
import java.util.List;

public class CatererNotNantongAddress {

	/**
	 * The list is public and mutable, so every caller shares this one instance. Lookups such as
	 * contains compare the exact stored strings. 海晏镇 is added twice, so it counts twice in size()
	 * but makes no difference to contains().
	 */
	public static List<String> addressName = new ArrayList<String>();
	
	static{
		addressName.add("大乐镇");
			addressName.add("广运镇");
			addressName.add("贡安镇");
			addressName.add("红专镇");
			addressName.add("一社镇");
			addressName.add("同盟镇");
			addressName.add("育新镇");
			addressName.add("新民镇");
			addressName.add("光明镇");
			addressName.add("德兴镇");
			addressName.add("合兴镇");
			addressName.add("安平镇");
			addressName.add("新华镇");
			addressName.add("新闸镇");
			addressName.add("中闸镇");
			addressName.add("恒兴镇");
			addressName.add("海防镇");
			addressName.add("胜利镇");
			addressName.add("东晋镇");
			addressName.add("永平镇");
			addressName.add("东余镇");
			// Only this entry passes through I18n.t, so its stored text depends on the language in
			// effect when the class loads; every other entry stays exactly as written.
			addressName.add(I18n.t("东海镇"));
			addressName.add("闸北镇");
			addressName.add("海丰镇");
			addressName.add("建新镇");
			addressName.add("海晏镇");
		addressName.add("大乐村");
			addressName.add("广运村");
			addressName.add("贡安村");
			addressName.add("红专村");
			addressName.add("一社村");
			addressName.add("同盟村");
			addressName.add("育新村");
			addressName.add("新民村");
			addressName.add("光明村");
			addressName.add("德兴村");
			addressName.add("合兴村");
			addressName.add("安平村");
			addressName.add("新华村");
			addressName.add("新闸村");
			addressName.add("中闸村");
			addressName.add("恒兴村");
			addressName.add("海防村");
			addressName.add("胜利村");
			addressName.add("东晋村");
			addressName.add("永平村");
			addressName.add("东余村");
			addressName.add("东海村");
			addressName.add("闸北村");
			addressName.add("海丰村");
			addressName.add("建新村");
			addressName.add("海晏村");
		// After the paired town and village names come community names and more towns, each added
		// once except the repeated entry noted on the field.
		addressName.add("镇北社区");
		addressName.add("北兴桥社区");
		addressName.add("北兴桥镇");
		addressName.add("三门闸社区");
		addressName.add("中心社区");
		addressName.add("海晏社区");
		addressName.add("海晏镇");
		addressName.add("团结社区");
		addressName.add("糖坊镇");
		addressName.add("通启桥镇");
		addressName.add("银洋河镇");
		addressName.add("天星镇");
		addressName.add("八字桥镇");
		addressName.add("南兴镇");
		addressName.add("培德镇");
		addressName.add("通海镇");
		addressName.add("决心镇");
		addressName.add("糖坊村");
		addressName.add("通启桥村");
		addressName.add("银洋河村");
		addressName.add("天星村");
		addressName.add("八字桥村");
		addressName.add("南兴村");
		addressName.add("培德村");
		addressName.add("通海村");
		addressName.add("决心村");
		addressName.add("张芝山社区");
		addressName.add("三余镇");
		addressName.add("张芝山镇");
	}

}
