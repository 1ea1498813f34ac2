package com.obtevo.features.prize.model;

import java.io.Serializable;

/**
 * Serializable record of one prize a member won, one per row in PrizeWinAdapter. The adapter reads
 * reward_type_code to choose the icon, voucher_t_price or points for the amount text, reward_image
 * for gifts, reward_grade_name and create_time for labels, and state for the status image. The
 * other fields are carried along and are not read by the adapter. Every value, including prices,
 * points and state codes, is a String compared or shown as text. A null state matches no state
 * branch in the adapter.
 */
public class PrizeWinRecordModel implements Serializable {
  private String create_time   ;

  private String member_name ;
  private String reward_code ;
  private String reward_grade_name  ;
  private String reward_image    ;
  private String reward_log_id       ;
  private String reward_slave_id     ;
  private String reward_type_code     ;
  /**
   * Compared as text against "-1", "0", "1" and "2" when choosing the status image.
   */
  private String state   ;
  /**
   * Shown after a small ￥ sign only for coupon-type records.
   */
  private String voucher_t_price;
  /**
   * Shown with the points label only for point-type records.
   */
  private String points;

  private String code;
  private String goods_id;
  private String is_virtual;

  public String getCreate_time() {
    return create_time;
  }

  public void setCreate_time(String create_time) {
    this.create_time = create_time;
  }

  public String getMember_name() {
    return member_name;
  }

  public void setMember_name(String member_name) {
    this.member_name = member_name;
  }

  public String getReward_code() {
    return reward_code;
  }

  public void setReward_code(String reward_code) {
    this.reward_code = reward_code;
  }

  public String getReward_grade_name() {
    return reward_grade_name;
  }

  public void setReward_grade_name(String reward_grade_name) {
    this.reward_grade_name = reward_grade_name;
  }

  public String getReward_image() {
    return reward_image;
  }

  public void setReward_image(String reward_image) {
    this.reward_image = reward_image;
  }

  public String getReward_log_id() {
    return reward_log_id;
  }

  public void setReward_log_id(String reward_log_id) {
    this.reward_log_id = reward_log_id;
  }

  public String getReward_slave_id() {
    return reward_slave_id;
  }

  public void setReward_slave_id(String reward_slave_id) {
    this.reward_slave_id = reward_slave_id;
  }

  public String getReward_type_code() {
    return reward_type_code;
  }

  public void setReward_type_code(String reward_type_code) {
    this.reward_type_code = reward_type_code;
  }

  public String getState() {
    return state;
  }

  public void setState(String state) {
    this.state = state;
  }

  public String getVoucher_t_price() {
    return voucher_t_price;
  }

  public void setVoucher_t_price(String voucher_t_price) {
    this.voucher_t_price = voucher_t_price;
  }

  public String getPoints() {
    return points;
  }

  public void setPoints(String points) {
    this.points = points;
  }

  public String getCode() {
    return code;
  }

  public void setCode(String code) {
    this.code = code;
  }

  public String getGoods_id() {
    return goods_id;
  }

  public void setGoods_id(String goods_id) {
    this.goods_id = goods_id;
  }

  public String getIs_virtual() {
    return is_virtual;
  }

  public void setIs_virtual(String is_virtual) {
    this.is_virtual = is_virtual;
  }
}
