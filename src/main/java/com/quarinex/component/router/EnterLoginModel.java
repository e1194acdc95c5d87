/*
 * Holds login or registration entry parameters and round-trips them through a Bundle. Setters
 * return this for chaining, and toBundle stores each field under a KEY constant. fromBundle
 * rebuilds a new instance from those same keys without touching the receiver.
 */
package com.quarinex.component.router;

import android.os.Bundle;

/**
 * 登录注册
 */
public class EnterLoginModel implements IEnterModel<EnterLoginModel> {

    //登陆页面事件来源
    private int eventid;

    /**
     * Stored under the plain key code; its meaning is set by callers, not by this class.
     */
    private int code;

    //邀请注册码
    private String invitecode;

    //是否已经登陆
    private boolean hasLogin;

    public int getEventid() {
        return eventid;
    }

    public EnterLoginModel setEventid(int eventid) {
        this.eventid = eventid;
        return this;
    }

    public int getCode() {
        return code;
    }

    public EnterLoginModel setCode(int code) {
        this.code = code;
        return this;
    }

    public String getInvitecode() {
        return invitecode;
    }

    public EnterLoginModel setInvitecode(String invitecode) {
        this.invitecode = invitecode;
        return this;
    }

    public boolean isHasLogin() {
        return hasLogin;
    }

    public EnterLoginModel setHasLogin(boolean hasLogin) {
        this.hasLogin = hasLogin;
        return this;
    }

    @Override
    public Bundle toBundle() {
        // Each value uses the typed put matching its field, so fromBundle must keep using getInt,
        // getString and getBoolean for the same keys.
        Bundle bundle = new Bundle();
        bundle.putInt(KEY.KEY_EVENTID,eventid);
        bundle.putInt(KEY.KEY_CODE,code);
        bundle.putString(KEY.KEY_INVEITE,invitecode);
        bundle.putBoolean(KEY.KEY_LOGIN,hasLogin);
        return bundle;
    }

    @Override
    public EnterLoginModel fromBundle(Bundle bundle) {
        // Missing keys come back as 0 for eventid and code, null for invitecode and false for
        // hasLogin, so an empty Bundle yields a model with every field at its default.
        EnterLoginModel model = new EnterLoginModel();
        model.setEventid(bundle.getInt(KEY.KEY_EVENTID));
        model.setCode(bundle.getInt(KEY.KEY_CODE));
        model.setInvitecode(bundle.getString(KEY.KEY_INVEITE));
        model.setHasLogin(bundle.getBoolean(KEY.KEY_LOGIN));
        return model;
    }

    /**
     * These unprefixed names can clash with other extras in the same Bundle, for example an
     * unrelated eventid or code entry merged into one Intent.
     */
    public interface KEY {
        String KEY_EVENTID = "eventid";
        String KEY_CODE = "code";
        String KEY_INVEITE = "invite";
        String KEY_LOGIN = "login";
    }
}
