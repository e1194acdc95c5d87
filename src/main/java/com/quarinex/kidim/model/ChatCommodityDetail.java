/*
 * Data holder for one commodity: ids, title, price, detail page address and a list of picture
 * addresses, with price kept as a string. Apart from plain accessors, getOneSkuPic picks a single
 * picture for display.
 */
package com.quarinex.kidim.model;

import java.util.List;

public class ChatCommodityDetail {

	private String shopId;//店铺id
	private String skuReferPrice;//商品原价
	private String skuh5;//商品详情页地址
	private String skuid;//商品skuid
	private String categoryId;//商品类别id
	private String   skuTitle;//商品标题
	private List<String>  skuPic;//商品图片
	private String brandId;//品牌id

	public void setSkuTitle(String skuTitle) {
		this.skuTitle = skuTitle;
	}
	public void setBrandId(String brandId) {
		this.brandId = brandId;
	}
	public void setShopId(String shopId) {
		this.shopId = shopId;
	}
	public void setSkuReferPrice(String skuReferPrice) {
		this.skuReferPrice = skuReferPrice;
	}
	public void setSkuh5(String skuh5) {
		this.skuh5 = skuh5;
	}
	public void setSkuid(String skuid) {
		this.skuid = skuid;
	}
	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}
	public void setSkuPic(List<String> skuPic) {
		this.skuPic = skuPic;
	}
	public String getSkuTitle() {
		return skuTitle;
	}
	public String getBrandId() {
		return brandId;
	}
	public String getShopId() {
		return shopId;
	}
	public String getSkuReferPrice() {
		return skuReferPrice;
	}
	public String getSkuh5() {
		return skuh5;
	}
	public String getSkuid() {
		return skuid;
	}
	public String getCategoryId() {
		return categoryId;
	}
	public List<String> getSkuPic() {
		return skuPic;
	}
	/**
	 * 获取一个商品缩略图
	 */
	public String getOneSkuPic(){
		// Returns the first picture, or an empty string when the list is null or empty, so callers
		// need no null check for a missing list.
		if(this.skuPic != null && !this.skuPic.isEmpty()){
			return this.skuPic.get(0);
		}
		return "";
	}
}
