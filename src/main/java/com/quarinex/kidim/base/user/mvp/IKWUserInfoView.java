package com.quarinex.kidim.base.user.mvp;

public interface IKWUserInfoView {
}
