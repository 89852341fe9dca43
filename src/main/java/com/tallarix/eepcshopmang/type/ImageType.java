package com.tallarix.eepcshopmang.type;

/**
 * 图片修改的类型
 */
public enum ImageType {
    /**
     * 商品图片
     */
    COMMODITY,
    /**
     * 商品描述多图图片
     */
    COMMODITY_MULTI_IMG,
    /**
     * 商品描述富文本图片
     */
    COMMODITY_DESC
}
