/*
 * Adds a list of MenuListEntity entries to Response. Each entry pairs a name and a value String
 * with an int foot_mark, and nothing is checked or transformed on the way in or out.
 */
package com.obtevo.model;

import com.obtevo.network.Response;

import java.util.List;

public class CircleInfoModle extends Response {
    private List<MenuListEntity> menu_list;

    /**
     * Keeps the given list reference itself, so later changes to that list show through
     * getMenu_list. Null is accepted and handed back unchanged.
     */
    public void setMenu_list(List<MenuListEntity> menu_list) {
        this.menu_list = menu_list;
    }

    public List<MenuListEntity> getMenu_list() {
        return menu_list;
    }

    public static class MenuListEntity {
        private String name;
        private String value;
        /**
         * A primitive int, so an unset foot_mark reads 0, the same as a set zero.
         */
        private int foot_mark;

        public void setName(String name) {
            this.name = name;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public void setFoot_mark(int foot_mark) {
            this.foot_mark = foot_mark;
        }

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }

        public int getFoot_mark() {
            return foot_mark;
        }
    }
}
