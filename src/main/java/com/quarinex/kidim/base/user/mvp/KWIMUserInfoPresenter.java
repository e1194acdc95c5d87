package com.quarinex.kidim.base.user.mvp;

public class KWIMUserInfoPresenter {
}
