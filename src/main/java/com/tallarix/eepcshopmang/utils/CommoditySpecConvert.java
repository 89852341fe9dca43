/*
 * Builds by hand the JSON that the API expects for commodity specifications, and a one-line
 * display label for them. toApiJson writes an array with one object per spec. Each object holds
 * the spec name and an array of weight and item objects taken from its tags. Every string goes
 * through marks so that quotes and backslashes are escaped.
 */
package com.tallarix.eepcshopmang.utils;

import androidx.ui.core.text.Text;
import androidx.ui.core.util.Size;

import com.tallarix.eepcshopmang.model.CommoditySpec;
import com.tallarix.eepcshopmang.model.Tag;

import java.util.List;

public class CommoditySpecConvert {

    /**
     * 添加引号
     */
    public static String marks(String str) {
        // Backslashes are doubled before quotes are escaped, so the backslash added in front of a
        // quote is not doubled again; for example a"b\ becomes "a\"b\\". A null input becomes the
        // quoted text null.
        return "\"" + String.valueOf(str).replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    /**
     * Produces one JSON member, such as "weight":"500", from an unquoted key and value.
     */
    public static String toParams(String key, String value) {
        StringBuffer buffer = new StringBuffer();
        buffer.append(marks(key));
        buffer.append(":");
        buffer.append(marks(value));
        return buffer.toString();
    }

    /**
     * 转为商品规格Api Json
     */
    public static String toApiJson(List<CommoditySpec> data) {
        StringBuffer buffer = new StringBuffer();
        buffer.append("[");
        // Example output for one spec whose single tag carries only an item:
        // [{"specsName":"Color","specsItem":[{"item":"Red","addPrice":"5"}]}].
        for (int i = 0, size = Size.of(data); i < size; i++) {
            buffer.append("{");
            CommoditySpec spec = data.get(i);
            buffer.append(marks("specsName"));
            buffer.append(":");
            buffer.append(marks(spec.getSpecsName()));
            buffer.append(",");
            buffer.append(marks("specsItem"));
            buffer.append(":");
            buffer.append("[");
            List<Tag> tags = spec.getSpecsItem();
            for (int j = 0, tagSize = Size.of(tags); j < tagSize; j++) {
                Tag tag = tags.get(j);

                String weight = tag.getWeight();
                String unit = tag.getWeightUnit();
                String price = tag.getWeightPrice();
                String name = tag.getWeightName();

                // A tag yields a weight object only when it has a price. Each field is written
                // only when assigned; weight and weightUnit are followed by a comma, and
                // weightName is preceded by one.
                if (Text.isAssign(price)) {
                    if (buffer.charAt(buffer.length() - 1) == '}')
                        buffer.append(",");
                    buffer.append("{");
                    if (Text.isAssign(weight)) {
                        buffer.append(toParams("weight", weight));
                        buffer.append(",");
                    }
                    if (Text.isAssign(unit)) {
                        buffer.append(toParams("weightUnit", unit));
                        buffer.append(",");
                    }
                    if (Text.isAssign(price)) {
                        buffer.append(toParams("weightPrice", price));
                    }
                    if (Text.isAssign(name)) {
                        buffer.append(",");
                        buffer.append(toParams("weightName", name));
                    }
                    buffer.append("}");
                }

                String item = tag.getItem();
                String addPrice = tag.getAddPrice();

                if (Text.isAssign(item)) {
                    // Checking the last character also separates the weight object and the item
                    // object when the same tag writes both.
                    if (buffer.charAt(buffer.length() - 1) == '}')
                        buffer.append(",");
                    buffer.append("{");
                    if (Text.isAssign(item)) {
                        buffer.append(toParams("item", item));
                    }
                    if (Text.isAssign(addPrice)) {
                        buffer.append(",");
                        buffer.append(toParams("addPrice", addPrice));
                    }
                    buffer.append("}");
                }
                // Commas go between objects, written before each one but the first.
            }
            buffer.append("]");
            buffer.append("}");
            // Spec objects are separated by a comma written after each spec except the last.
            if (i != Size.of(data) - 1)
                buffer.append(",");
        }
        buffer.append("]");
        return buffer.toString();
    }

    /**
     * 转为显示
     */
    public static String toDisplayName(List<CommoditySpec> data) {
        StringBuffer buffer = new StringBuffer();
        int size = Size.of(data);
        for (int i = 0; i < size; i++) {
            CommoditySpec spec = data.get(i);
            // Each spec's own toString supplies its text, and the trailing separator is removed
            // below. Two specs A and B give 规格：A、B, and an empty list gives just 规格：.
            buffer.append(spec.toString());
            buffer.append("、");
        }

        if (buffer.toString().contains("、"))
            buffer.deleteCharAt(buffer.lastIndexOf("、"));

        return "规格：" + buffer.toString();
    }

}
