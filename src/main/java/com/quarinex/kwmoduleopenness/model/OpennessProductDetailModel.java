/*
 * Holds one product's detail data as plain fields with getters and setters, plus a few helpers
 * that derive values from those fields. Scalar values sit beside nested objects and lists, and the
 * helpers read them together. getSellPrice reads price and pminfo, getStockNum reads stockinfo,
 * getFirstPicUrl reads pic_list, and getShareProductType calls isGlobalAndSelf, isGlobal and
 * isSelf in a fixed order. The commission strategy is kept as raw JSON text and only becomes an
 * object when getValidStrategy parses it. Only the setters change state, so every helper result
 * depends only on the values last set.
 */
package com.quarinex.kwmoduleopenness.model;

import com.alibaba.fastjson.JSON;
import com.quarinex.component.base.RespModel;
import com.quarinex.component.mvp.PD_RelatedSkuList;
import com.quarinex.component.proguard.IProguardKeeper;
import com.quarinex.router.util.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Because the class is Serializable, writing an instance with Java serialization also writes every
 * nested object and list it holds. Each of those types must therefore be serializable as well, or
 * the write fails with NotSerializableException.
 */
public class OpennessProductDetailModel extends RespModel implements Serializable,IProguardKeeper {
    private String descForShareEarn;
    private String timeDescForShareEarn;
    private String bar_code;
    private String brand_logo;
    private int bt_state;
    /**
     * The buy limits are stored exactly as their setters receive them, and read 0 if never set.
     * This class neither validates them nor checks one against another.
     */
    private int buy_max;
    private int buy_min;
    private int buy_times;
    private int c1ids;
    private String c1name;
    private int c2ids;
    private String c2name;
    private int c3ids;
    private String c3name;
    private String category_id;
    private String channelid;
    private String client_ip;
    /**
     * isGlobalAndSelf compares this value against the literal "30", and that comparison decides
     * the first branch of getShareProductType.
     */
    private String cooper_id;
    private String curtime;
    private String user_agent;
    private String uid;
    private String referer;
    /**
     * Starts at -1 rather than Java's default 0, so an instance whose setErrcode was never called
     * reads -1.
     */
    private int errcode = -1;
    private int exchange_point;
    private String expertRecommend;
    private int is_freereturn;
    /**
     * Only the value 1 makes isGlobal true; 0, 2 or any other number reads as false.
     */
    private int is_global;
    private int is_invocie;
    /**
     * Unlike the other is_ flags, this one is a String, so a check on it needs string equality
     * rather than a comparison with 1.
     */
    private String is_login;
    private int is_noreturn;
    private int is_vat;
    private String main_skuid;
    /**
     * getSellPrice does not consult this field; only price and the promotion multiprice feed that
     * result.
     */
    private int market_price;
    private String cooper_name;
    private String cooper_shortname;
    private String brand_name;
    private String name;
    private int native_area_state;
    private int native_sku_state;
    private int pic_num;
    /**
     * Upper bound for getSellPrice. Being an int, it carries no fractional part.
     */
    private int price;
    private String prid;
    private String promotion_text;
    private int sale_model;
    private int sizeX;
    private int sizeY;
    private int sizeZ;
    private String skey;
    private String sku_model;
    private int sku_state;
    private String skucode;
    private String skuid;
    private int sort;
    private String taxRate;
    private int type;
    private int vatRate;
    private String visit_key;
    private int weight;
    private String bd_flag;
    /**
     * The nested lists and objects below stay null until their setters run. Only pic_list, pminfo
     * and stockinfo are null-guarded by helpers in this class.
     */
    private List<OpennessNcaDetailList> nca_detail_list;
    private List<OpennessPD_DetailList> detail_list;
    /**
     * Declared as ArrayList rather than List, so its setter accepts only ArrayList instances and
     * its getter hands back that concrete type.
     */
    private ArrayList<PD_RelatedSkuList> related_skulist;
    private List<OpennessPD_PicList> pic_list;
    /**
     * When null, getSellPrice falls back to price alone.
     */
    private OpennessPD_Pminfo pminfo;
    /**
     * When null, getStockNum reports 0.
     */
    private OpennessPD_StockInfo stockinfo;
    private int return_day;
    private String cooper_info;
    private int is_store_deliver;
    private String store_saletime;
    private String store_address;
    private int flagship_store_id;
    private int rel_store_id;
    private String rel_store_name;
    private int is_store_o2o;
    private String bd_nation;
    /**
     * Only the value 1 makes isSelf true.
     */
    private int is_self;
    private String brand_no;
    private String corner_mark;
    private String spuid;

    private String freight;

    private int is_coupon;

    /**
     * The only long field, so it can hold values above Integer.MAX_VALUE (2147483647). This class
     * fixes no unit for it.
     */
    private long stock_expiretime;

    private String certify_url;
    private String ad_url;
    private String ad_link;
    private String supplierid;
    private int userlevel;

    /**
     * No helper here wraps a null check around buyerinfo or groupbuyinfo, so callers of their
     * getters must handle null themselves.
     */
    private OpennessBuyerInfo buyerinfo;
    private String sharecommdesc;
    private int is_share_comm;
    private int sharecommission;
    private String dis_place;
    private String dis_way;
    private String bgcash;
    private int is_hppbz;
    private int global_tax;
    private String recvaddress;

    private String shareeffdesc;
    private int is_groupbuy;
    private String sale_attr;
    private OpennessPD_GroupbuyInfo groupbuyinfo;
    private int payforgoup;
    /**
     * Raw JSON text that stays a string in this model; getValidStrategy parses it afresh on every
     * call.
     */
    private String commission_strategy;
    /**
     * needShowShareEarnOrPlus tests only whether this is above zero, so 0 and any negative value
     * both give false.
     */
    private int shareEarnOrPlusMoney;
    private String shareEarnOrPlusDesc;
    private String shareEarnOrPlusDeadLine;
    /**
     * hasSharePlus depends only on whether this id is empty.
     */
    private String sharePlusPlanId;
    /**
     * Marks whether the product is delivered by the merchant.
     */
    private int is_supplier_deliver; //商品是否商家配送
    private int group_buy_type;

    public String getTimeDescForShareEarn() {
        return timeDescForShareEarn;
    }

    public void setTimeDescForShareEarn(String timeDescForShareEarn) {
        this.timeDescForShareEarn = timeDescForShareEarn;
    }

    public String getDescForShareEarn() {
        return descForShareEarn;
    }

    public void setDescForShareEarn(String descForShareEarn) {
        this.descForShareEarn = descForShareEarn;
    }

    /**
     * True whenever TextUtils.isEmpty reports the plan id as non-empty. The id's content is not
     * checked further, so any non-empty string counts.
     */
    public boolean hasSharePlus() {
        return !TextUtils.isEmpty(sharePlusPlanId);
    }
    /**
     * Strictly greater than zero: a value of 1 gives true, while 0 or -5 give false.
     */
    public boolean needShowShareEarnOrPlus() {
        return shareEarnOrPlusMoney > 0;
    }

    public String getShareEarnOrPlusDesc() {
        return shareEarnOrPlusDesc;
    }

    public void setShareEarnOrPlusDesc(String shareEarnOrPlusDesc) {
        this.shareEarnOrPlusDesc = shareEarnOrPlusDesc;
    }

    public int getGroup_buy_type() {
        return group_buy_type;
    }

    public void setGroup_buy_type(int group_buy_type) {
        this.group_buy_type = group_buy_type;
    }

    public String getShareEarnOrPlusDeadLine() {
        return shareEarnOrPlusDeadLine;
    }

    public void setShareEarnOrPlusDeadLine(String shareEarnOrPlusDeadLine) {
        this.shareEarnOrPlusDeadLine = shareEarnOrPlusDeadLine;
    }

    public String getSharePlusPlanId() {
        return sharePlusPlanId;
    }

    public void setSharePlusPlanId(String sharePlusPlanId) {
        this.sharePlusPlanId = sharePlusPlanId;
    }

    public int getShareEarnOrPlusMoney() {
        return shareEarnOrPlusMoney;
    }

    public void setShareEarnOrPlusMoney(int shareEarnOrPlusMoney) {
        this.shareEarnOrPlusMoney = shareEarnOrPlusMoney;
    }

    public String getCommission_strategy() {
        return commission_strategy;
    }

    public void setCommission_strategy(String commission_strategy) {
        this.commission_strategy = commission_strategy;
    }

    /**
     * Returns null when TextUtils.isEmpty reports the string as empty, or when fastjson throws
     * while parsing, for example on malformed text such as "{". Otherwise each call parses the
     * string again and returns a new object. Changes made to a returned strategy are therefore
     * never written back to commission_strategy, and a caller that needs it repeatedly should keep
     * one result. Every caller must handle null.
     */
    public OpennessProductCommissionStrategy getValidStrategy() {
        if(!TextUtils.isEmpty(commission_strategy)){
            try {
                return  JSON.parseObject(commission_strategy,OpennessProductCommissionStrategy.class);
            }catch (Exception e){
                return null;
            }
        }
        return null;
    }


    public int getPayforgoup() {
        return payforgoup;
    }

    public void setPayforgoup(int payforgoup) {
        this.payforgoup = payforgoup;
    }

    public int getReturn_day() {
        return return_day;
    }

    public void setReturn_day(int return_day) {
        this.return_day = return_day;
    }

    public int getIs_supplier_deliver() {
        return is_supplier_deliver;
    }

    public void setIs_supplier_deliver(int is_supplier_deliver) {
        this.is_supplier_deliver = is_supplier_deliver;
    }

    public String getSupplierid() {
        return supplierid;
    }

    public void setSupplierid(String supplierid) {
        this.supplierid = supplierid;
    }

    public int getUserlevel() {
        return userlevel;
    }

    public void setUserlevel(int userlevel) {
        this.userlevel = userlevel;
    }

    public String getShareeffdesc() {
        return shareeffdesc;
    }

    public void setShareeffdesc(String shareeffdesc) {
        this.shareeffdesc = shareeffdesc;
    }

    public int getIs_hppbz() {
        return is_hppbz;
    }

    public void setIs_hppbz(int is_hppbz) {
        this.is_hppbz = is_hppbz;
    }



    public String getBgcash() {
        return bgcash;
    }

    public void setBgcash(String bgcash) {
        this.bgcash = bgcash;
    }


    public String getRecvaddress() {
        return recvaddress;
    }

    public void setRecvaddress(String recvaddress) {
        this.recvaddress = recvaddress;
    }

    public int getFlagship_store_id() {
        return flagship_store_id;
    }

    public void setFlagship_store_id(int flagship_store_id) {
        this.flagship_store_id = flagship_store_id;
    }

    public String getCorner_mark() {
        return corner_mark;
    }

    public void setCorner_mark(String corner_mark) {
        this.corner_mark = corner_mark;
    }

    public String getStore_saletime() {
        return store_saletime;
    }

    public void setStore_saletime(String store_saletime) {
        this.store_saletime = store_saletime;
    }

    public String getStore_address() {
        return store_address;
    }

    public void setStore_address(String store_address) {
        this.store_address = store_address;
    }

    public int getIs_store_deliver() {
        return is_store_deliver;
    }

    public void setIs_store_deliver(int is_store_deliver) {
        this.is_store_deliver = is_store_deliver;
    }


    public OpennessBuyerInfo getBuyerinfo() {
        return buyerinfo;
    }

    public void setBuyerinfo(OpennessBuyerInfo buyerinfo) {
        this.buyerinfo = buyerinfo;
    }


    public int getIs_sku_combined() {
        return is_sku_combined;
    }

    public void setIs_sku_combined(int is_sku_combined) {
        this.is_sku_combined = is_sku_combined;
    }

    /**
     * Declared below its accessors. Java fields are visible throughout their class regardless of
     * position, so the getter and setter above compile against it.
     */
    private int is_sku_combined;

    public int getIs_share_comm() {
        return is_share_comm;
    }

    public int getSharecommission() {
        return sharecommission;
    }

    public void setIs_share_comm(int is_share_comm) {
        this.is_share_comm = is_share_comm;
    }

    public void setSharecommission(int sharecommission){
        this.sharecommission = sharecommission;
    }

    public void setSharecommdesc(String sharecommdesc) {
        this.sharecommdesc = sharecommdesc;
    }

    public String getSharecommdesc() {
        return sharecommdesc;
    }

    public int getRel_store_id() {
        return rel_store_id;
    }

    public String getRel_store_name() {
        return rel_store_name;
    }

    public void setRel_store_id(int rel_store_id) {
        this.rel_store_id = rel_store_id;
    }

    public void setRel_store_name(String rel_store_name) {
        this.rel_store_name = rel_store_name;
    }

    public int getIs_store_o2o() {
        return is_store_o2o;
    }

    public void setIs_store_o2o(int is_store_o2o) {
        this.is_store_o2o = is_store_o2o;
    }

    public String getDis_place() {
        return dis_place;
    }

    public void setDis_place(String dis_place) {
        this.dis_place = dis_place;
    }

    public String getBd_flag() {
        return bd_flag;
    }

    public void setBd_flag(String bd_flag) {
        this.bd_flag = bd_flag;
    }

    public String getBd_nation() {
        return bd_nation;
    }

    public void setBd_nation(String bd_nation) {
        this.bd_nation = bd_nation;
    }

    public int getIs_self() {
        return is_self;
    }

    public void setIs_self(int is_self) {
        this.is_self = is_self;
    }

    public String getDis_way() {
        return dis_way;
    }

    public void setDis_way(String dis_way) {
        this.dis_way = dis_way;
    }

    public int getGlobal_tax() {
        return global_tax;
    }

    public void setGlobal_tax(int global_tax) {
        this.global_tax = global_tax;
    }

    public long getStock_expiretime() {
        return stock_expiretime;
    }

    public void setStock_expiretime(long stock_expiretime) {
        this.stock_expiretime = stock_expiretime;
    }

    public int getIs_coupon() {
        return is_coupon;
    }

    public void setIs_coupon(int is_coupon) {
        this.is_coupon = is_coupon;
    }

    public List<OpennessNcaDetailList> getNca_detail_list() {
        return nca_detail_list;
    }

    /**
     * Stores the caller's list reference as is, so later changes the caller makes to that list
     * show through this model.
     */
    public void setNca_detail_list(List<OpennessNcaDetailList> nca_detail_list) {
        this.nca_detail_list = nca_detail_list;
    }

    public int getIs_groupbuy() {
        return is_groupbuy;
    }

    public void setIs_groupbuy(int is_groupbuy) {
        this.is_groupbuy = is_groupbuy;
    }

    public OpennessPD_GroupbuyInfo getGroupbuyinfo() {
        return groupbuyinfo;
    }

    public void setGroupbuyinfo(OpennessPD_GroupbuyInfo groupbuyinfo) {
        this.groupbuyinfo = groupbuyinfo;
    }

    public String getCooper_name() {
        return cooper_name;
    }

    public void setCooper_name(String cooper_name) {
        this.cooper_name = cooper_name;
    }

    public String getCooper_shortname() {
        return cooper_shortname;
    }

    public String getCooper_info() {
        return cooper_info;
    }

    public void setCooper_info(String cooper_info) {
        this.cooper_info = cooper_info;
    }

    public String getFreight() {
        return freight;
    }

    public void setFreight(String freight) {
        this.freight = freight;
    }

    public void setCooper_shortname(String cooper_shortname) {
        this.cooper_shortname = cooper_shortname;
    }

    public void setBar_code(String bar_code) {
        this.bar_code = bar_code;
    }

    public String getBar_code() {
        return bar_code;
    }

    public void setBrand_name(String brand_name) {
        this.brand_name = brand_name;
    }

    public String getBrand_name() {
        return brand_name;
    }

    public void setBrand_no(String brand_no) {
        this.brand_no = brand_no;
    }

    public String getBrand_no() {
        return brand_no;
    }

    public String getBrand_logo() {
        return brand_logo;
    }

    public void setBrand_logo(String brand_logo) {
        this.brand_logo = brand_logo;
    }

    public void setBt_state(int bt_state) {
        this.bt_state = bt_state;
    }

    public int getBt_state() {
        return bt_state;
    }

    public void setBuy_max(int buy_max) {
        this.buy_max = buy_max;
    }

    public int getBuy_max() {
        return buy_max;
    }

    public void setBuy_min(int buy_min) {
        this.buy_min = buy_min;
    }

    public int getBuy_min() {
        return buy_min;
    }

    public void setBuy_times(int buy_times) {
        this.buy_times = buy_times;
    }

    public int getBuy_times() {
        return buy_times;
    }

    public void setC1ids(int c1ids) {
        this.c1ids = c1ids;
    }

    public int getC1ids() {
        return c1ids;
    }

    public void setC1name(String c1name) {
        this.c1name = c1name;
    }

    public String getC1name() {
        return c1name;
    }

    public void setC2ids(int c2ids) {
        this.c2ids = c2ids;
    }

    public int getC2ids() {
        return c2ids;
    }

    public void setC2name(String c2name) {
        this.c2name = c2name;
    }

    public String getC2name() {
        return c2name;
    }

    public void setC3ids(int c3ids) {
        this.c3ids = c3ids;
    }

    public int getC3ids() {
        return c3ids;
    }

    public void setC3name(String c3name) {
        this.c3name = c3name;
    }

    public String getC3name() {
        return c3name;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public String getCategory_id() {
        return category_id;
    }

    public void setChannelid(String channelid) {
        this.channelid = channelid;
    }

    public String getChannelid() {
        return channelid;
    }

    public void setClient_ip(String client_ip) {
        this.client_ip = client_ip;
    }

    public String getClient_ip() {
        return client_ip;
    }

    public void setCooper_id(String cooper_id) {
        this.cooper_id = cooper_id;
    }

    public String getCooper_id() {
        return cooper_id;
    }

    public void setCurtime(String curtime) {
        this.curtime = curtime;
    }

    public String getCurtime() {
        return curtime;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public int getErrcode() {
        return errcode;
    }

    public void setExchange_point(int exchange_point) {
        this.exchange_point = exchange_point;
    }

    public int getExchange_point() {
        return exchange_point;
    }

    public void setExpertRecommend(String expertRecommend) {
        this.expertRecommend = expertRecommend;
    }

    public String getExpertRecommend() {
        return expertRecommend;
    }

    public String getSpuid() {
        return spuid;
    }

    public void setSpuid(String spuid) {
        this.spuid = spuid;
    }

    public void setIs_freereturn(int is_freereturn) {
        this.is_freereturn = is_freereturn;
    }

    public int getIs_freereturn() {
        return is_freereturn;
    }

    public void setIs_global(int is_global) {
        this.is_global = is_global;
    }

    public int getIs_global() {
        return is_global;
    }

    public void setIs_invocie(int is_invocie) {
        this.is_invocie = is_invocie;
    }

    public int getIs_invocie() {
        return is_invocie;
    }

    public void setIs_login(String is_login) {
        this.is_login = is_login;
    }

    public String getIs_login() {
        return is_login;
    }

    public void setIs_noreturn(int is_noreturn) {
        this.is_noreturn = is_noreturn;
    }

    public int getIs_noreturn() {
        return is_noreturn;
    }

    public void setIs_vat(int is_vat) {
        this.is_vat = is_vat;
    }

    public int getIs_vat() {
        return is_vat;
    }

    public void setMain_skuid(String main_skuid) {
        this.main_skuid = main_skuid;
    }

    public String getMain_skuid() {
        return main_skuid;
    }

    public void setMarket_price(int market_price) {
        this.market_price = market_price;
    }

    public int getMarket_price() {
        return market_price;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setNative_area_state(int native_area_state) {
        this.native_area_state = native_area_state;
    }

    public int getNative_area_state() {
        return native_area_state;
    }

    public void setNative_sku_state(int native_sku_state) {
        this.native_sku_state = native_sku_state;
    }

    public int getNative_sku_state() {
        return native_sku_state;
    }

    public void setPic_list(List<OpennessPD_PicList> pic_list) {
        this.pic_list = pic_list;
    }

    /**
     * Returns the stored list itself rather than a copy. Adding or removing entries through the
     * result changes what getFirstPicUrl later sees.
     */
    public List<OpennessPD_PicList> getPic_list() {
        return pic_list;
    }

    public void setPic_num(int pic_num) {
        this.pic_num = pic_num;
    }

    public int getPic_num() {
        return pic_num;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getPrice() {
        return price;
    }

    public void setPrid(String prid) {
        this.prid = prid;
    }

    public String getPrid() {
        return prid;
    }

    public void setPromotion_text(String promotion_text) {
        this.promotion_text = promotion_text;
    }

    public String getPromotion_text() {
        return promotion_text;
    }

    public void setReferer(String referer) {
        this.referer = referer;
    }

    public String getReferer() {
        return referer;
    }

    public void setSale_attr(String sale_attr) {
        this.sale_attr = sale_attr;
    }

    public String getSale_attr() {
        return sale_attr;
    }

    public void setSale_model(int sale_model) {
        this.sale_model = sale_model;
    }

    public int getSale_model() {
        return sale_model;
    }

    public void setSizeX(int sizeX) {
        this.sizeX = sizeX;
    }

    public int getSizeX() {
        return sizeX;
    }

    public void setSizeY(int sizeY) {
        this.sizeY = sizeY;
    }

    public int getSizeY() {
        return sizeY;
    }

    public void setSizeZ(int sizeZ) {
        this.sizeZ = sizeZ;
    }

    public int getSizeZ() {
        return sizeZ;
    }

    public void setSkey(String skey) {
        this.skey = skey;
    }

    public String getSkey() {
        return skey;
    }

    public void setSku_model(String sku_model) {
        this.sku_model = sku_model;
    }

    public String getSku_model() {
        return sku_model;
    }

    public void setSku_state(int sku_state) {
        this.sku_state = sku_state;
    }

    public int getSku_state() {
        return sku_state;
    }

    public void setSkucode(String skucode) {
        this.skucode = skucode;
    }

    public String getSkucode() {
        return skucode;
    }

    public void setSkuid(String skuid) {
        this.skuid = skuid;
    }

    public String getSkuid() {
        return skuid;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public int getSort() {
        return sort;
    }

    public void setTaxRate(String taxRate) {
        this.taxRate = taxRate;
    }

    public String getTaxRate() {
        return taxRate;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }

    public void setUser_agent(String user_agent) {
        this.user_agent = user_agent;
    }

    public String getUser_agent() {
        return user_agent;
    }

    public void setVatRate(int vatRate) {
        this.vatRate = vatRate;
    }

    public int getVatRate() {
        return vatRate;
    }

    public void setVisit_key(String visit_key) {
        this.visit_key = visit_key;
    }

    public String getVisit_key() {
        return visit_key;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public int getWeight() {
        return weight;
    }


    public OpennessPD_StockInfo getStockinfo() {
        return stockinfo;
    }

    public void setStockinfo(OpennessPD_StockInfo stockinfo) {
        this.stockinfo = stockinfo;
    }

    public OpennessPD_Pminfo getPminfo() {
        return pminfo;
    }

    public void setPminfo(OpennessPD_Pminfo pminfo) {
        this.pminfo = pminfo;
    }

    /**
     * Returns the live stored list, like the other list getters here.
     */
    public List<OpennessPD_DetailList> getDetail_list() {
        return detail_list;
    }

    public void setDetail_list(List<OpennessPD_DetailList> detail_list) {
        this.detail_list = detail_list;
    }

    public ArrayList<PD_RelatedSkuList> getRelated_skulist() {
        return related_skulist;
    }

    /**
     * Keeps the given reference, so the caller and this model share one list afterwards.
     */
    public void setRelated_skulist(ArrayList<PD_RelatedSkuList> related_skulist) {
        this.related_skulist = related_skulist;
    }

    public String getCertify_url() {
        return certify_url;
    }

    public void setCertify_url(String certify_url) {
        this.certify_url = certify_url;
    }

    public String getAd_url() {
        return ad_url;
    }

    public void setAd_url(String ad_url) {
        this.ad_url = ad_url;
    }

    public String getAd_link() {
        return ad_link;
    }

    public void setAd_link(String ad_link) {
        this.ad_link = ad_link;
    }

    /**
     * 获取当前处在的活动价（对应app的活动组合）
     * */
    public int getSellPrice(){
        // Without promotion info, the plain price is the answer. Otherwise Math.min picks the
        // lower of price and pminfo's multiprice. Price 2999 with multiprice 2599 gives 2599, and
        // price 2599 with multiprice 2999 also gives 2599, so the result never exceeds price.
        if(pminfo == null){
            return  price;
        }

        return Math.min(price,pminfo.getMultiprice());
    }

    /**
     * A null list, an empty list and a null first entry all collapse to the empty string, so
     * callers never get null from those cases. A non-null first entry passes its getUrl value
     * through unchanged.
     */
    public String getFirstPicUrl() {
        if(pic_list != null && !pic_list.isEmpty()){
            // Only index 0 is read; any later entries never affect the result.
            OpennessPD_PicList first =  pic_list.get(0);
            if(first == null){
                return "";
            }
            return first.getUrl();
        }
        return "";

    }



    /**
     * Used by getShareProductType as the second check, after isGlobalAndSelf.
     */
    public boolean isGlobal() {
        return is_global == 1;
    }

    public int getStockNum() {
        // A missing stockinfo and a real stock count of 0 both return 0, so callers cannot tell
        // the two apart from this value.
        if(stockinfo == null){
            return 0;
        }

        return stockinfo.getStock_num();
    }

    /**
     * Used by getShareProductType only after both earlier checks have failed.
     */
    public boolean isSelf() {
        return is_self == 1;
    }


    public boolean isGlobalAndSelf() {
        // Looks only at cooper_id and ignores is_global and is_self. Calling equals on the literal
        // means a null cooper_id gives false instead of throwing. The match is exact, so " 30" or
        // "030" do not count.
        return "30".equals(cooper_id);
    }


    /**
     * 商品类型：1:自营  2：海淘  3:全球自营
     */
    public String getShareProductType() {
        // Branch order decides overlaps: cooper_id "30" returns "3" even when is_global is 1, and
        // is_global 1 returns "2" even when is_self is also 1. Examples: cooper_id "12" with
        // is_global 1 and is_self 1 gives "2". cooper_id "12" with is_global 0 and is_self 1 gives
        // "1". Moving isGlobal ahead of isGlobalAndSelf would make any product with cooper_id "30"
        // and is_global 1 return "2".
        if(isGlobalAndSelf()){
            return "3";
        }
        if (isGlobal()) {
            return "2";
        }
        if (isSelf()) {
            return "1";
        }

        // Returns an empty string rather than null when no branch applies, for example when
        // cooper_id is null and both flags are 0.
        return "";
    }

}
