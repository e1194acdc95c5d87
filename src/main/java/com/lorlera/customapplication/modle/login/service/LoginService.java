/*
 * Logs an employee in by putting the employee code, password and this device's id into one
 * parameter map. The map is sent once through the inherited post, and the reply reaches the
 * caller's callback as a LoginResponse.
 */
package com.lorlera.customapplication.modle.login.service;

import com.lorlera.customapplication.modle.login.model.LoginResponse;
import com.lorlera.customapplication.util.DeviceUtil;
import com.quarinex.component.function.net.IKWApiClient;
import com.quarinex.component.internal.ApiService;

import java.util.HashMap;
import java.util.Map;

public class LoginService extends ApiService {

    public LoginService() {

    }

    public void login(String empCode, String userPassword, IKWApiClient.Callback<LoginResponse> callback) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("empCode", empCode);
        map.put("userPassword", userPassword);
        // The device id is sent under the key dt.
        map.put("dt", DeviceUtil.getInstance().getDeviceId());

        post("https://member-service.example/rkhy/login/login.do",
                map,
                callback);
    }

}
