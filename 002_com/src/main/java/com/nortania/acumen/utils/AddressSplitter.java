/*
 * Splits a Chinese postal address into province, city, district, street, community and detail.
 * Lazy regexes peel off one leading administrative level at a time. Each step that matches removes
 * its text from remaining, and whatever is left after the community step becomes the detail.
 */
package com.nortania.acumen.utils;

import com.nortania.acumen.i18n.I18n;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AddressSplitter {

    /**
     * Holder for the six parts. splitAddress always sets street and community, as empty text when
     * absent, while province, city and district stay null when not found.
     */
    public static class Address {
        private String province;
        private String city;
        private String district;
        private String street;
        private String community;
        private String detail;

        public String getProvince() {
			return province;
		}

		public void setProvince(String province) {
			this.province = province;
		}

		public String getCity() {
			return city;
		}

		public void setCity(String city) {
			this.city = city;
		}

		public String getDistrict() {
			return district;
		}

		public void setDistrict(String district) {
			this.district = district;
		}

		public String getStreet() {
			return street;
		}

		public void setStreet(String street) {
			this.street = street;
		}

		public String getCommunity() {
			return community;
		}

		public void setCommunity(String community) {
			this.community = community;
		}

		public String getDetail() {
			return detail;
		}

		public void setDetail(String detail) {
			this.detail = detail;
		}

		@Override
        public String toString() {
            // A null street or community prints as empty text, but a null province, city or
            // district prints as "null".
            return I18n.t("省/直辖市: ") + province + "\n" +
                    I18n.t("市/州: ") + city + "\n" +
                    I18n.t("区/县: ") + district + "\n" +
                    I18n.t("街道/镇: ") + (street != null ? street : "") + "\n" +
                    I18n.t("社区/村: ") + (community != null ? community : "") + "\n" +
                    I18n.t("详细地址: ") + detail;
        }
    }

    public static Address splitAddress(String rawAddress) {
        Address address = new Address();
        // rawAddress must be non-null, since trim is called on it directly.
        String remaining = rawAddress.trim();

        // 1. 匹配省/直辖市/自治区
        Pattern provincePattern = Pattern.compile("^(北京市|天津市|上海市|重庆市|.*?(省|自治区))");
        // The four municipalities are tried before the lazy branch that runs up to the first 省 or
        // 自治区. So 北京市朝阳区… yields 北京市, which also fills city and skips the city step.
        Matcher provinceMatcher = provincePattern.matcher(remaining);
        if (provinceMatcher.find()) {
            address.setProvince(provinceMatcher.group(1));
            remaining = remaining.substring(provinceMatcher.end()).trim();

            // 直辖市特殊处理
            if (address.getProvince().matches("北京市|天津市|上海市|重庆市")) {
                address.setCity(address.getProvince());
            }
        }

        // 2. 匹配市/州/地区
        if (address.getCity() == null) {
            // Takes text up to the first 市, 自治州, 地区 or 盟, e.g. 南京市 from 南京市鼓楼区….
            Pattern cityPattern = Pattern.compile("^.*?(市|自治州|地区|盟)");
            Matcher cityMatcher = cityPattern.matcher(remaining);
            if (cityMatcher.find()) {
                address.setCity(cityMatcher.group());
                remaining = remaining.substring(cityMatcher.end()).trim();
            }
        }

        // 3. 匹配区/县/市
        Pattern districtPattern = Pattern.compile("^.*?(区|县|市|旗|自治县|自治旗)");
        Matcher districtMatcher = districtPattern.matcher(remaining);
        // Rejects a district match that swallowed a street marker followed by two or more
        // characters. In 寮步镇寮步社区龙泉路28号 the lazy search first reaches 区 at 寮步镇寮步社区, which holds 镇
        // plus 寮步社区. So district stays null and 寮步镇 is left for the street step.
        if (districtMatcher.find() && !districtMatcher.group().matches(".+?(街道|镇|乡|苏木).{2,}")) {
            address.setDistrict(districtMatcher.group());
            remaining = remaining.substring(districtMatcher.end()).trim();
        }

        // 4. 匹配街道/镇
        Pattern streetPattern = Pattern.compile("^.*?(街道|镇|乡|苏木)");
        Matcher streetMatcher = streetPattern.matcher(remaining);
        if (streetMatcher.find()) {
            address.setStreet(streetMatcher.group());
            remaining = remaining.substring(streetMatcher.end()).trim();
        } else {
            // An unmatched street becomes empty text rather than null.
            address.setStreet("");
        }

        // 5. 匹配社区/村
        Pattern communityPattern = Pattern.compile("^.*?(社区|村|居委会|委会)");
        Matcher communityMatcher = communityPattern.matcher(remaining);
        if (communityMatcher.find()) {
            address.setCommunity(communityMatcher.group());
            remaining = remaining.substring(communityMatcher.end()).trim();
        } else {
            address.setCommunity("");
        }

        // 6. 剩余部分作为详细地址
        address.setDetail(remaining);

        // For 江苏省南京市鼓楼区宁海路街道北京西路社区123号 this yields 江苏省, 南京市, 鼓楼区, 宁海路街道, 北京西路社区 and the detail
        // 123号.
        return address;
    }

    /**
     * Prints three sample splits: a province address with every level, one whose district is
     * skipped by the street guard, and a municipality.
     */
    public static void main(String[] args) {
        String addressStr = "江苏省南京市鼓楼区宁海路街道北京西路社区123号";
        Address address = splitAddress(addressStr);
        System.out.println(address);

        addressStr = "广东省东莞市寮步镇寮步社区龙泉路28号";
        address = splitAddress(addressStr);
        System.out.println("\n" + address);

        addressStr = "北京市朝阳区奥运村街道北辰社区123号";
        address = splitAddress(addressStr);
        System.out.println("\n" + address);
    }
}
