/*
 * Base model for login and signup screens: it keeps the entered email and the optional display
 * name, builds the auth prompt, and passes email and password checks to AuthenticationHelper.
 * storeAuthMode writes the chosen mode into the shared UserAccount.
 */
package com.jalvator.model;

import android.text.TextUtils;

import com.jalvator.R;
import com.jalvator.activity.AuthActivity;
import com.jalvator.data.UserAccount;
import com.jalvator.util.AuthenticationHelper;
import com.jalvator.util.StringHelper;

public class UserAuthModel extends BaseModel {


    /**
     * Protected so subclasses can build their own prompts from it; it may stay null when no name
     * is passed in.
     */
    protected String displayName;
    private String email;


    public UserAuthModel() {
    }


    public UserAuthModel(String email) {
        this.email = email;
    }


    public UserAuthModel(String email, String displayName) {
        this(email);
        this.displayName = displayName;
    }


    public String getAuthMessage() {
        // With no display name the generic login text is used; otherwise the name fills the
        // resource's format argument.
        return TextUtils.isEmpty(displayName) ? StringHelper.getString(R.string.login_auth_desc) : StringHelper.getString(R.string.login_auth_desc_with_name, displayName);
    }


    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }


    public boolean isValidEmail(String email) {
        return AuthenticationHelper.isValidEmail(email);
    }


    public boolean isValidPassword(String password) {
        return AuthenticationHelper.isValidPassword(password);
    }


    public void storeAuthMode(AuthActivity.AuthMode authMode) {
        UserAccount.getInstance().setAuthMode(authMode);
    }
}
