/*
 * Drives the signup form: it picks the signup call by API version, scores passwords, and turns a
 * score into a colored label, a hint and a valid or invalid result. checkPasswordStrength stores
 * its score in passwordStrength, and when strength detection is on, getStrengthLabel callers,
 * isPasswordValid and getPasswordHint all rely on that stored value, so it must be called with the
 * current password before them. postNewsletterSubscription sends the newsletter choice after
 * signup.
 */
package com.jalvator.model;

import android.content.Context;
import androidx.core.content.ContextCompat;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.jalvator.R;
import com.jalvator.api.TenantManager;
import com.jalvator.task.PostSubscriptionsTask;
import com.jalvator.task.SignupTask;
import com.jalvator.task.V3SignupTask;
import com.jalvator.util.StringHelper;
import com.jalvator.util.Truss;
import com.jalvator.util.managers.PasswordStrengthManager;
import com.nulabinc.zxcvbn.Strength;
import com.nulabinc.zxcvbn.Zxcvbn;
import com.twotoasters.servos.util.TypefaceSpan;

public class UserSignupModel extends UserAuthModel {


    /**
     * Passed in by the creator and only handed back through getSignupSource; the no-argument
     * constructor leaves it 0.
     */
    private int signupSource;


    /**
     * -4 means no score yet: until a check runs, the hint asks for the length range and
     * isPasswordValid returns false when detection is on.
     */
    private int passwordStrength = -4;


    /**
     * Read once per instance from the tenant, so a tenant change does not reach a model that
     * already exists.
     */
    private boolean passwordStrengthEnabled;


    private boolean subscribedToNewsletter;


    public UserSignupModel() {
        super();


        // The flag is set before initPasswordStrength because that method reads it.
        passwordStrengthEnabled = TenantManager.getInstance().supportsPasswordStrengthDetection();
        initPasswordStrength();
    }


    public UserSignupModel(String email, String displayName, int signupSource) {
        super(email, displayName);


        this.signupSource = signupSource;


        passwordStrengthEnabled = TenantManager.getInstance().supportsPasswordStrengthDetection();
        initPasswordStrength();
    }


    private void initPasswordStrength() {
        // The word list manager is prepared only when scoring is on, since only the zxcvbn path
        // asks it for the word list.
        if (passwordStrengthEnabled) {
            PasswordStrengthManager.INSTANCE.initialize();
        }
    }


    public void signup(String username, String password) {
        if (TenantManager.getInstance().supportsV3Api()) {
            new V3SignupTask(username, password).execute();
        } else {
            new SignupTask(username, password).signup();
        }
    }


    /**
     * Verify password via zxcvbn and store the resulting password strength
     *
     * @param username the username
     * @param password the password
     * @return the zxcvbn score from 0 to 4, -1 if too short, -2 if too close to the username,
     * -3 for characters outside printable ASCII and -4 if no score is available
     */
    public int checkPasswordStrength(String username, String password) {
        if (passwordStrengthEnabled) {
            if (!TextUtils.isEmpty(password)) {
                // The checks run in order, and the first match wins: length, then likeness to the
                // username, then character range. So a short password with a space scores -1, not
                // -3.
                if (password.length() < TenantManager.getInstance().getMinimumSignUpPasswordLength()) {
                    passwordStrength = -1;
                } else if (StringHelper.isSimilar(username, password)) {
                    passwordStrength = -2;
                } else if (containsNonAsciiChars(password)) {
                    passwordStrength = -3;
                } else {
                    Zxcvbn zxcvbn = new Zxcvbn();
                    Strength strength = zxcvbn.measure(password, PasswordStrengthManager.INSTANCE.getWordList());
                    if (strength != null) {
                        int score = strength.getScore();
                        // The zxcvbn score is clamped to 0..4, so a reported 5 is stored as 4 and
                        // -1 as 0.
                        if (score >= 4) {
                            passwordStrength = 4;
                        } else if (score <= 0) {
                            passwordStrength = 0;
                        } else {
                            passwordStrength = score;
                        }
                    } else {
                        passwordStrength = -4;
                    }
                }
            } else {
                // An empty or null password counts as too short.
                passwordStrength = -1;
            }
        } else {
            // Without strength detection only the length is checked, so a long enough password
            // stores -4 instead of a real score.
            if (password.length() < TenantManager.getInstance().getMinimumSignUpPasswordLength()) {
                passwordStrength = -1;
            } else {
                passwordStrength = -4;
            }
        }


        return passwordStrength;
    }


    protected boolean containsNonAsciiChars(String password) {
        char c;
        for (int i = 0; i < password.length(); i++) {
            c = password.charAt(i);
            // Only codes 33 to 126 pass, so a space, tab or any non-ASCII letter flags the
            // password; for example "pass word" gives -3.
            if (c < 33 || c > 126) {
                return true;
            }
        }
        return false;
    }


    /**
     * Builds a grey prefix followed by a bold, colored verdict from the given score, which is
     * usually the one returned by checkPasswordStrength.
     */
    public CharSequence getStrengthLabel(Context context, int passwordStrength) {
        Truss truss = new Truss();
        CharSequence strengthLabel = StringHelper.getResourceString(R.string.password_strength_prefix);


        truss.pushSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.progress_bar_grey)));
        truss.append(strengthLabel).popSpan();
        // The bold span stays open through the switch and is closed by the second pop below.
        truss.pushSpan(new TypefaceSpan(context, context.getString(R.string.custom_text_bold)));


        // -3, -2 and 0 share the too-guessable text; 3 and 4 use the tenant's primary color.
        switch (passwordStrength) {
            case -3:
            case -2:
            case 0:
                truss.pushSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.snow)));
                truss.append(StringHelper.getResourceString(R.string.password_strength_too_guessable));
                break;
            case -1:
                truss.pushSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.password_strength_too_short)));
                truss.append(StringHelper.getResourceString(R.string.password_strength_too_short));
                break;
            case 1:
                truss.pushSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.snow)));
                truss.append(StringHelper.getResourceString(R.string.password_strength_very_guessable));
                break;
            case 2:
                truss.pushSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.password_strength_somewhat_guessable)));
                truss.append(StringHelper.getResourceString(R.string.password_strength_somewhat_guessable));
                break;
            case 3:
                truss.pushSpan(new ForegroundColorSpan(TenantManager.getInstance().getPrimaryColor()));
                truss.append(StringHelper.getResourceString(R.string.password_strength_safely_unguessable));
                break;
            case 4:
                truss.pushSpan(new ForegroundColorSpan(TenantManager.getInstance().getPrimaryColor()));
                truss.append(StringHelper.getResourceString(R.string.password_strength_secure));
                break;
            default:
                // -4 and any value outside -3..4 return null before building, so callers get no
                // label until a real score exists.
                return null;
        }
        // Close the color span and the bold typeface span
        truss.popSpan();
        truss.popSpan();
        strengthLabel = truss.build();


        return strengthLabel;
    }


    public String getSignupTitle() {
        return StringHelper.getResourceString(R.string.signup_title);
    }


    /**
     * With detection on, the argument is ignored and only the stored score counts: 2 to 4 pass, so
     * a score of 1 or a check never run fails.
     */
    public boolean isPasswordValid(String password) {
        if (passwordStrengthEnabled) {
            switch (passwordStrength) {
                case 2:
                case 3:
                case 4:
                    return true;
                default:
                    return false;
            }
        } else {
            // Without detection a password passes on length alone, and null or empty always fails.
            if (TextUtils.isEmpty(password) || password.length() < TenantManager.getInstance().getMinimumSignUpPasswordLength()) {
                return false;
            }
        }


        return true;
    }


    public String getPasswordHint() {
        if (passwordStrengthEnabled) {
            switch (passwordStrength) {
                // An unscored password gets the same min-max length hint as one that is too short.
                case -4:
                case -1:
                    int minSize = TenantManager.getInstance().getMinimumSignUpPasswordLength();
                    int maxSize = TenantManager.getInstance().getMaximumSignUpPasswordLength();
                    return StringHelper.getString(R.string.signup_password_hint2, minSize, maxSize);
                case -3:
                    return StringHelper.getResourceString(R.string.signup_password_non_ascii_msg);
                case -2:
                case 0:
                case 1:
                    return StringHelper.getResourceString(R.string.signup_password_hint1);
                default:
                    // Scores 2 to 4, and any other value not listed above, get the success
                    // message.
                    return StringHelper.getResourceString(R.string.signup_password_success_msg);
            }
        } else {
            int minSize = TenantManager.getInstance().getMinimumSignUpPasswordLength();
            int maxSize = TenantManager.getInstance().getMaximumSignUpPasswordLength();
            return StringHelper.getString(R.string.signup_password_hint2, minSize, maxSize);
        }
    }


    public boolean isPasswordStrengthEnabled() {
        return passwordStrengthEnabled;
    }


    public int getSignupSource() {
        return signupSource;
    }


    public void setSubscribedToNewsletter(boolean subscribed) {
        subscribedToNewsletter = subscribed;
    }


    public void postNewsletterSubscription() {
        // The request runs only when the tenant supports newsletter signup and the flag is false,
        // so the value it posts is false; a true flag sends nothing.
        if (TenantManager.getInstance().supportsEmailNewsLetterSubscription() && !subscribedToNewsletter) {
            new PostSubscriptionsTask().execute("emailNewsLetterSubscription", subscribedToNewsletter);
        }
    }
}
