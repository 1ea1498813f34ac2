/*
 * Response subclass holding rules_list, a list of rule strings; the getter returns the stored list
 * itself, which is null until set.
 */
package com.obtevo.homeui.model;

import com.obtevo.network.Response;

import java.util.List;

//rules_list     Array    规则列表

public class RuleModle extends Response {

    /**
     * rules_list : ["规则内容"]
     */

    private List<String> rules_list;

    public void setRules_list(List<String> rules_list) {
        this.rules_list = rules_list;
    }

    public List<String> getRules_list() {
        return rules_list;
    }
}
