/*
 * CarControlBean with an added isSelect flag for selection state.
 */
package com.quariria.fundrive.datasource.network.entity;

public class SelectCarControlBean extends CarControlBean {
    public boolean isSelect;

    public SelectCarControlBean() {
    }

    /**
     * Copies only name and key from the source; isSelect starts false, and a null bean throws
     * NullPointerException.
     */
    public SelectCarControlBean(CarControlBean bean) {
        this.name = bean.name;
        this.key = bean.key;
    }
}
