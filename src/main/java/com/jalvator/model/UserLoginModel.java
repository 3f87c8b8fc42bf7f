/*
 * Login model that chooses the login call by tenant: the V3 task is run asynchronously when the
 * tenant supports the V3 API, and otherwise the older task's login method is called.
 */
package com.jalvator.model;

import com.jalvator.api.TenantManager;
import com.jalvator.task.LoginTask;
import com.jalvator.task.V3LoginTask;

public class UserLoginModel extends UserAuthModel {


    public UserLoginModel(String email) {
        super(email);
    }


    public void login(String username, String password) {
        if (TenantManager.getInstance().supportsV3Api()) {
            new V3LoginTask(username, password).execute();
        } else {
            new LoginTask(username, password).login();
        }
    }
}
