/* Replacement for the game framework's FeeInfo (stubs/): the fee items of a pay channel, parsed from an XML
 * file of the form
 *   <feeinfo company=".." appid=".." appkey=".." merchantId="..">
 *       <item id="1" code="coin_100" price="100" desc="100 coins"/>
 *   </feeinfo>
 * The root's attributes are the channel's values; price is in cents. */
package com.lanreLio;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FeeInfo {
    private final Map<String, String> mValues = new HashMap<>();
    private final List<FeeItem> mItems = new ArrayList<>();

    public static class FeeItem {
        private final int id;
        private final String code;
        private final int price;
        private final String desc;

        public FeeItem(int id, String code, int price, String desc) {
            this.id = id;
            this.code = code;
            this.price = price;
            this.desc = desc;
        }

        public int getID() {
            return id;
        }

        public String getCode() {
            return code;
        }

        public int getPrice() {
            return price;
        }

        public String getDesc() {
            return desc;
        }
    }

    public static FeeInfo parse(InputStream in) throws Exception {
        FeeInfo info = new FeeInfo();
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(in, "UTF-8");
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event != XmlPullParser.START_TAG) {
                continue;
            }
            if (parser.getDepth() == 1) {
                for (int i = 0; i < parser.getAttributeCount(); i++) {
                    info.mValues.put(parser.getAttributeName(i), parser.getAttributeValue(i));
                }
            } else if ("item".equals(parser.getName())) {
                info.mItems.add(new FeeItem(Integer.parseInt(parser.getAttributeValue(null, "id")),
                        parser.getAttributeValue(null, "code"),
                        Integer.parseInt(parser.getAttributeValue(null, "price")),
                        parser.getAttributeValue(null, "desc")));
            }
        }
        return info;
    }

    /** The item with this id and price, null when there is none. */
    public FeeItem getFeeItem(int id, int price) {
        for (FeeItem item : mItems) {
            if (item.getID() == id && item.getPrice() == price) {
                return item;
            }
        }
        return null;
    }

    public List<FeeItem> getFeeItemList() {
        return mItems;
    }

    /** The root attribute key, null when absent. */
    public String getValue(String key) {
        return mValues.get(key);
    }

    public String getCompany() {
        return getValue("company");
    }

    public String getAppId() {
        return getValue("appid");
    }

    public String getAppKey() {
        return getValue("appkey");
    }
}
