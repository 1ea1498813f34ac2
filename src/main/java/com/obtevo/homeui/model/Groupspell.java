/*
 * Plain data holder for one spell activity, filled field by field through setters and read back
 * through matching getters, with no checks or derived values. Counts and the remaining time are
 * ints that read 0 until set. Every other field, including prices and ids, is a String that reads
 * null until set. Participant entries sit in spell_list as Spell_listModle objects.
 */
package com.obtevo.homeui.model;

import java.util.List;

public class Groupspell {
	/**
	 * A String here, while Spell_listModle keeps its end_time as an int, so the two classes bind
	 * the same key to different types.
	 */
	private String end_time;
	private int has_buy_num;
	private String is_frontshow;
	private String is_new_user;
	private int leave_group_num;
	/**
	 * Held as text, like spell_price and spell_freight, so callers parse it before any arithmetic;
	 * "5" needs Integer.parseInt to become 5.
	 */
	private String limit_quantity;
	private String promotion_stock;
	/**
	 * An int, like Spell_listModle.remain_time, so the two can be compared directly.
	 */
	private int remain_time;
	private String roll_group_num;
	private int sales_num;
	private String spell_activity_id;
	private String spell_freight;
	private String spell_price;
	private String spell_type;
	private String success_group;
	private List<Spell_listModle> spell_list;

	/**
	 * Returns the stored list itself, not a copy, so changes a caller makes to it show up here;
	 * null if never set.
	 */
	public List<Spell_listModle> getSpell_list() {
		return spell_list;
	}

	public void setSpell_list(List<Spell_listModle> spell_list) {
		this.spell_list = spell_list;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	public void setHas_buy_num(int has_buy_num) {
		this.has_buy_num = has_buy_num;
	}

	public void setIs_frontshow(String is_frontshow) {
		this.is_frontshow = is_frontshow;
	}

	public void setIs_new_user(String is_new_user) {
		this.is_new_user = is_new_user;
	}

	public void setLeave_group_num(int leave_group_num) {
		this.leave_group_num = leave_group_num;
	}

	public void setLimit_quantity(String limit_quantity) {
		this.limit_quantity = limit_quantity;
	}

	public void setPromotion_stock(String promotion_stock) {
		this.promotion_stock = promotion_stock;
	}

	public void setRemain_time(int remain_time) {
		this.remain_time = remain_time;
	}

	public void setRoll_group_num(String roll_group_num) {
		this.roll_group_num = roll_group_num;
	}

	public void setSales_num(int sales_num) {
		this.sales_num = sales_num;
	}

	public void setSpell_activity_id(String spell_activity_id) {
		this.spell_activity_id = spell_activity_id;
	}

	public void setSpell_freight(String spell_freight) {
		this.spell_freight = spell_freight;
	}

	public void setSpell_price(String spell_price) {
		this.spell_price = spell_price;
	}

	public void setSpell_type(String spell_type) {
		this.spell_type = spell_type;
	}

	public void setSuccess_group(String success_group) {
		this.success_group = success_group;
	}

	public String getEnd_time() {
		return end_time;
	}

	public int getHas_buy_num() {
		return has_buy_num;
	}

	public String getIs_frontshow() {
		return is_frontshow;
	}

	public String getIs_new_user() {
		return is_new_user;
	}

	public int getLeave_group_num() {
		return leave_group_num;
	}

	public String getLimit_quantity() {
		return limit_quantity;
	}

	public String getPromotion_stock() {
		return promotion_stock;
	}

	public int getRemain_time() {
		return remain_time;
	}

	public String getRoll_group_num() {
		return roll_group_num;
	}

	public int getSales_num() {
		return sales_num;
	}

	public String getSpell_activity_id() {
		return spell_activity_id;
	}

	public String getSpell_freight() {
		return spell_freight;
	}

	public String getSpell_price() {
		return spell_price;
	}

	public String getSpell_type() {
		return spell_type;
	}

	public String getSuccess_group() {
		return success_group;
	}
}
