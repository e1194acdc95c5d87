/*
 * Wraps a list of NavNodeBean.SubCategoryNode entries that starts empty; setNodeList stores
 * whatever list it is given, including null.
 */
package com.example.kwmodulesearch.model;

import java.util.ArrayList;
import java.util.List;

public class SubCategoryNodeRow {


    private List<NavNodeBean.SubCategoryNode> nodeList = new ArrayList<>();

    public List<NavNodeBean.SubCategoryNode> getNodeList() {
        return nodeList;
    }

    public void setNodeList(List<NavNodeBean.SubCategoryNode> nodeList) {
        this.nodeList = nodeList;
    }
}
