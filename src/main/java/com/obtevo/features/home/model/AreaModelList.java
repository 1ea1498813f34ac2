/*
 * Describes a server response that carries two lists of areas, the full area_list and hot_list.
 * Their AreaMode entries can be assembled into a tree because each one gives its own id, its
 * parent's id and a label through the TreeNode annotations. Both lists are public fields, so they
 * can be read or replaced directly as well as through the accessors.
 */
package com.obtevo.features.home.model;

import com.obtevo.network.Response;
import com.obtevo.views.treelist.TreeNodeId;
import com.obtevo.views.treelist.TreeNodeLabel;
import com.obtevo.views.treelist.TreeNodePid;

import java.io.Serializable;
import java.util.List;

public class AreaModelList extends Response {

    public List<AreaMode> area_list;
    public List<AreaMode> hot_list;

    /**
     * Reads area_list despite the AreaModeList name; getHot_list and its setter follow the field
     * name instead.
     */
    public List<AreaMode> getAreaModeList() {
        return area_list;
    }

    public void setAreaModeList(List<AreaMode> areaModeList) {
        this.area_list = areaModeList;
    }

    public List<AreaMode> getHot_list() {
        return hot_list;
    }

    public void setHot_list(List<AreaMode> hot_list) {
        this.hot_list = hot_list;
    }

    /**
     * A node points to its parent only by area_parent_id, so a tree is built by matching that
     * value against other entries' area_id.
     */
    public static class AreaMode implements Serializable {
        @TreeNodeId
        private int area_id;
        @TreeNodePid
        private int area_parent_id;
        @TreeNodeLabel
        private String area_name;
        private String area_deep;
        private String xsd_pic;
        private String pro_desc;
        public String getPro_desc() {
            return pro_desc;
        }

        public void setPro_desc(String pro_desc) {
            this.pro_desc = pro_desc;
        }


        public String getXsd_pic() {
            return xsd_pic;
        }

        public void setXsd_pic(String xsd_pic) {
            this.xsd_pic = xsd_pic;
        }


        public int getArea_id() {
            return area_id;
        }

        public void setArea_id(int area_id) {
            this.area_id = area_id;
        }

        public int getArea_parent_id() {
            return area_parent_id;
        }

        public void setArea_parent_id(int area_parent_id) {
            this.area_parent_id = area_parent_id;
        }

        public String getArea_name() {
            return area_name;
        }

        public void setArea_name(String area_name) {
            this.area_name = area_name;
        }

        public String getArea_deep() {
            return area_deep;
        }

        public void setArea_deep(String area_deep) {
            this.area_deep = area_deep;
        }
    }
}
