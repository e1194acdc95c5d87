/*
 * Bundles one cart entry's id, bc, tp and optional pid. SaleApiService.addToCartList turns a list
 * of these into JSON.
 */
package com.lorlera.outcomm.zxing.model;

public class AddCartCoreParam {

    private long id;
    private int bc;
    private int tp;
    /**
     * Boxed so it can stay null; neither constructor sets it, so only setPid gives it a value.
     */
    private Long pid;

    public AddCartCoreParam(long id, int bc, int tp) {
        this.id = id;
        this.bc = bc;
        this.tp = tp;
    }

    public AddCartCoreParam() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getBc() {
        return bc;
    }

    public void setBc(int bc) {
        this.bc = bc;
    }

    public int getTp() {
        return tp;
    }

    public void setTp(int tp) {
        this.tp = tp;
    }

    public Long getPid() {
        return pid;
    }

    public void setPid(Long pid) {
        this.pid = pid;
    }
}
