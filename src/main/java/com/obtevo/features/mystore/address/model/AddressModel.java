package com.obtevo.features.mystore.address.model;

/**
 * 按文字搜索到的自提柜地址(searchAddress 的 address_list 项), 字段与 StreetModel 相同。
 */
public class AddressModel extends StreetModel {
}
