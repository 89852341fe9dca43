/*
 * Models one product specification: a specsName plus a list of Tag entries, and six flat fields
 * that mirror a single Tag. The conversion methods walk the tags in order and copy each tag's six
 * fields into a new CommoditySpec or CommodityAttributes. The display methods build strings from
 * the same tags. For each tag they choose between a weight part, used when weightUnit is set, and
 * an item part, used when item is set, and the two getPrice methods add up the matching prices.
 * Every method that reads tags needs setSpecsItem to have been called first, and specsName is read
 * directly into the item text.
 */
package com.tallarix.eepcshopmang.model;

import androidx.ui.core.text.Numeric;
import androidx.ui.core.text.Text;
import androidx.ui.core.util.Size;

import java.util.ArrayList;
import java.util.List;

/**
 * @description: 商品规格
 */

public class CommoditySpec {

    //规格名
    private String specsName;
    //规格项
    private List<Tag> specsItem;

    /**
     * These six fields mirror the Tag fields of the same names; inside this class they are set
     * only on the instances built by convertSpecsItem, which leave specsName and specsItem unset.
     */
    private String weight;
    private String weightUnit;
    private String weightPrice;
    private String weightName;
    private String item;
    private String addPrice;

    public String getSpecsName() {
        return specsName;
    }

    public void setSpecsName(String specsName) {
        this.specsName = specsName;
    }

    public List<Tag> getSpecsItem() {
        return specsItem;
    }

    public void setSpecsItem(List<Tag> specsItem) {
        this.specsItem = specsItem;
    }

    /**
     * Flattens the tag list into one new CommoditySpec per tag, in list order, copying weight,
     * unit, weight price, weight name, item and add price. specsName is not copied, so the results
     * carry no spec name; an empty tag list gives an empty list.
     */
    public List<CommoditySpec> convertSpecsItem() {
        List<CommoditySpec> commoditySpecs = new ArrayList<>();
        List<Tag> tags = getSpecsItem();
        for (int i = 0; i < Size.of(tags); i++) {
            Tag specsItem = tags.get(i);

            CommoditySpec commoditySpec = new CommoditySpec();
            commoditySpec.setWeight(specsItem.getWeight());
            commoditySpec.setWeightUnit(specsItem.getWeightUnit());
            commoditySpec.setWeightPrice(specsItem.getWeightPrice());
            commoditySpec.setWeightName(specsItem.getWeightName());
            commoditySpec.setItem(specsItem.getItem());
            commoditySpec.setAddPrice(specsItem.getAddPrice());

            commoditySpecs.add(commoditySpec);

        }
        return commoditySpecs;
    }
    /**
     * Does the same copy as convertSpecsItem, but each tag becomes a CommodityAttributes; the
     * order of the result matches the order of the tags.
     */
    public List<CommodityAttributes> convertCommodityAttributesNew() {
        List<Tag> tags = getSpecsItem();
        List<CommodityAttributes> list=new ArrayList<>();
        for (int i = 0; i < Size.of(tags); i++) {
            Tag specsItem = tags.get(i);

            CommodityAttributes commodityAttributes = new CommodityAttributes();
            commodityAttributes.setWeight(specsItem.getWeight());
            commodityAttributes.setWeightUnit(specsItem.getWeightUnit());
            commodityAttributes.setWeightPrice(specsItem.getWeightPrice());
            commodityAttributes.setWeightName(specsItem.getWeightName());
            commodityAttributes.setItem(specsItem.getItem());
            commodityAttributes.setAddPrice(specsItem.getAddPrice());
            list.add(commodityAttributes);

        }
        return list;
    }
    /**
     * Joins every tag into one line. A tag with a unit renders as name(weight unit); for example
     * 大份, 500, g gives 大份(500g), and with withPrice set its weightPrice follows as ￥10. A tag with an item
     * renders as item(specsName), and with withPrice set its addPrice follows only when it parses above 0.
     * One tag may produce both parts.
     */
    public String toAttrString(boolean withPrice) {
        // The buffer collects the pieces in tag order; size is read once so the separator test
        // below compares against the same count the loop uses.
        StringBuffer stringBuffer = new StringBuffer();
        List<Tag> tags = getSpecsItem();
        int size = Size.of(tags);
        for (int i = 0; i < size; i++) {
            Tag specsItem = tags.get(i);

            String weight = specsItem.getWeight();
            String weightUnit = specsItem.getWeightUnit();
            String weightPrice = specsItem.getWeightPrice();
            String weightName = specsItem.getWeightName();

            if (Text.isAssign(weightUnit)) {
                stringBuffer.append(weightName);
                stringBuffer.append("(");
                stringBuffer.append(weight);
                stringBuffer.append(weightUnit);
                stringBuffer.append(")");
                if (withPrice) {
                    stringBuffer.append("￥");
                    stringBuffer.append(weightPrice);
                }
            }

            String item = specsItem.getItem();
            String addPrice = specsItem.getAddPrice();

            if (Text.isAssign(item)) {
                stringBuffer.append(item);
                // specsName comes from this spec, not from the tag, so every item part in one call
                // carries the same name in parentheses.
                stringBuffer.append("(" + specsName + ")");
                // The test parses addPrice, but the raw string is what gets appended, so a value
                // written as 2.50 shows as ￥2.50.
                if (withPrice && Numeric.parseDouble(addPrice) > 0) {
                    stringBuffer.append("￥");
                    stringBuffer.append(addPrice);
                }
            }
            // A separator goes after every tag but the last, so three tags yield two separators; a
            // tag with neither unit nor item still gets one, which can leave two separators side
            // by side.
            if (i != size - 1) {
                stringBuffer.append("、");
            }
        }

        return stringBuffer.toString();
    }

    /**
     * Always shows prices and, unlike toAttrString, puts no brackets around the weight and no
     * separator between tags: a tag 大份, 500, g priced 10 renders as 大份500g￥10, and the next tag's
     * text follows directly.
     */
    @Override
    public String toString() {
        StringBuffer stringBuffer = new StringBuffer();
        List<Tag> tags = getSpecsItem();
        for (int i = 0; i < Size.of(tags); i++) {
            Tag specsItem = tags.get(i);

            String weight = specsItem.getWeight();
            String weightUnit = specsItem.getWeightUnit();
            String weightPrice = specsItem.getWeightPrice();
            String weightName = specsItem.getWeightName();

            if (Text.isAssign(weightUnit)) {
                stringBuffer.append(weightName);
                stringBuffer.append(weight);
                stringBuffer.append(weightUnit);
                // The weight price is appended without any check, even when it is empty, whereas
                // the add price below must parse above 0 to appear.
                stringBuffer.append("￥");
                stringBuffer.append(weightPrice);
            }

            String item = specsItem.getItem();
            String addPrice = specsItem.getAddPrice();

            if (Text.isAssign(item)) {
                stringBuffer.append(item);
                stringBuffer.append("(" + specsName + ")");
                if (Numeric.parseDouble(addPrice) > 0) {
                    stringBuffer.append("￥");
                    stringBuffer.append(addPrice);
                }
            }
        }

        return stringBuffer.toString();
    }

    /**
     * Renders only the first tag with prices always included, and unlike the other renderers
     * leaves out the (specsName) after the item; an empty list gives an empty string.
     */
    public String toFistString() {
        StringBuffer stringBuffer = new StringBuffer();
        List<Tag> tags = getSpecsItem();
        if (Size.of(tags) > 0) {
            Tag specsItem = tags.get(0);

            String weight = specsItem.getWeight();
            String weightUnit = specsItem.getWeightUnit();
            String weightPrice = specsItem.getWeightPrice();
            String weightName = specsItem.getWeightName();

            if (Text.isAssign(weightUnit)) {
                stringBuffer.append(weightName);
                stringBuffer.append(weight);
                stringBuffer.append(weightUnit);
                stringBuffer.append("￥");
                stringBuffer.append(weightPrice);
            }

            String item = specsItem.getItem();
            String addPrice = specsItem.getAddPrice();

            if (Text.isAssign(item)) {
                stringBuffer.append(item);
                if (Numeric.parseDouble(addPrice) > 0) {
                    stringBuffer.append("￥");
                    stringBuffer.append(addPrice);
                }
            }
        }
        return stringBuffer.toString();
    }

    /**
     * Uses the same layout as toString(). With withPrice false both prices are dropped, leaving only
     * names, weights, units and items.
     */
    public String toString(boolean withPrice) {
        StringBuffer stringBuffer = new StringBuffer();
        List<Tag> tags = getSpecsItem();
        for (int i = 0; i < Size.of(tags); i++) {
            Tag specsItem = tags.get(i);

            String weight = specsItem.getWeight();
            String weightUnit = specsItem.getWeightUnit();
            String weightPrice = specsItem.getWeightPrice();
            String weightName = specsItem.getWeightName();

            if (Text.isAssign(weightUnit)) {
                stringBuffer.append(weightName);
                stringBuffer.append(weight);
                stringBuffer.append(weightUnit);
                if (withPrice) {
                    stringBuffer.append("￥");
                    stringBuffer.append(weightPrice);
                }
            }

            String item = specsItem.getItem();
            String addPrice = specsItem.getAddPrice();

            if (Text.isAssign(item)) {
                stringBuffer.append(item);
                stringBuffer.append("(" + specsName + ")");
                if (withPrice && Numeric.parseDouble(addPrice) > 0) {
                    stringBuffer.append("￥");
                    stringBuffer.append(addPrice);
                }
            }
        }

        return stringBuffer.toString();
    }

    /**
     * Renders only the first tag in the toString(boolean) layout, including (specsName) after the
     * item, with both prices dropped when withPrice is false.
     */
    public String toFistString(boolean withPrice) {
        StringBuffer stringBuffer = new StringBuffer();
        List<Tag> tags = getSpecsItem();
        if (Size.of(tags) > 0) {
            Tag specsItem = tags.get(0);

            String weight = specsItem.getWeight();
            String weightUnit = specsItem.getWeightUnit();
            String weightPrice = specsItem.getWeightPrice();
            String weightName = specsItem.getWeightName();

            if (Text.isAssign(weightUnit)) {
                stringBuffer.append(weightName);
                stringBuffer.append(weight);
                stringBuffer.append(weightUnit);
                if (withPrice) {
                    stringBuffer.append("￥");
                    stringBuffer.append(weightPrice);
                }
            }

            String item = specsItem.getItem();
            String addPrice = specsItem.getAddPrice();

            if (Text.isAssign(item)) {
                stringBuffer.append(item);
                stringBuffer.append("(" + specsName + ")");
                if (withPrice && Numeric.parseDouble(addPrice) > 0) {
                    stringBuffer.append("￥");
                    stringBuffer.append(addPrice);
                }
            }
        }
        return stringBuffer.toString();
    }

    /**
     * Sums over all tags: a tag's weightPrice counts when it has a unit and its addPrice counts
     * when it has an item, so a tag with both adds both. For example, tags priced 10 (unit) and 2
     * (item) give 12. Unlike the renderers, addPrice is added whatever its parsed value, not only
     * when it is above 0.
     */
    public double getPrice() {
        double price = 0;
        List<Tag> tags = getSpecsItem();
        for (int i = 0; i < Size.of(tags); i++) {
            Tag specsItem = tags.get(i);

            String weightUnit = specsItem.getWeightUnit();
            String weightPrice = specsItem.getWeightPrice();

            if (Text.isAssign(weightUnit)) {
                price += Numeric.parseDouble(weightPrice);
            }

            String item = specsItem.getItem();
            String addPrice = specsItem.getAddPrice();

            if (Text.isAssign(item)) {
                price += Numeric.parseDouble(addPrice);
            }
        }
        return price;
    }

    /**
     * Computes the same per-tag sum for the tag at position alone. The size check only turns an
     * empty list into 0; for a non-empty list the caller must pass an index from 0 to size minus
     * 1.
     */
    public double getPrice(int position) {
        double price = 0;
        List<Tag> tags = getSpecsItem();
        if (Size.of(tags) > 0) {
            Tag specsItem = tags.get(position);

            String weightUnit = specsItem.getWeightUnit();
            String weightPrice = specsItem.getWeightPrice();

            if (Text.isAssign(weightUnit)) {
                price += Numeric.parseDouble(weightPrice);
            }

            String item = specsItem.getItem();
            String addPrice = specsItem.getAddPrice();

            if (Text.isAssign(item)) {
                price += Numeric.parseDouble(addPrice);
            }
        }
        return price;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getWeightUnit() {
        return weightUnit;
    }

    public void setWeightUnit(String weightUnit) {
        this.weightUnit = weightUnit;
    }

    public String getWeightPrice() {
        return weightPrice;
    }

    public void setWeightPrice(String weightPrice) {
        this.weightPrice = weightPrice;
    }

    public String getWeightName() {
        return weightName;
    }

    public void setWeightName(String weightName) {
        this.weightName = weightName;
    }

    public String getItem() {
        return item;
    }

    public void setItem(String item) {
        this.item = item;
    }

    public String getAddPrice() {
        return addPrice;
    }

    public void setAddPrice(String addPrice) {
        this.addPrice = addPrice;
    }

}
