/*
 * A Response subclass for level privileges: datas holds a list of member grades, each with a
 * level, two names and exppoints, plus experience-rule strings for comments, login, order maximum
 * and order rate.
 */
package com.obtevo.features.mystore;

import com.obtevo.network.Response;

import java.io.Serializable;
import java.util.List;

/**
 * 等级特权
 */
public class PrivilegeModel extends Response  {

    ExpValue datas;

    class ExpValue implements Serializable {
        List<MemberLevel> member_grade;
        String exp_comments;
        String exp_login;
        String exp_ordermax;
        String exp_orderrate;
    }

    public class MemberLevel implements Serializable{
        String level;
        String level_name;
        String level_name2;
        String exppoints;
    }
}
