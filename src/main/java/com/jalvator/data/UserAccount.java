package com.jalvator.data;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.annotations.SerializedName;
import com.jalvator.api.JalvatorUpdatedApis;
import com.jalvator.api.TenantManager;
import com.jalvator.api.responses.BaseCallBack;
import com.jalvator.api.responses.Member;
import com.jalvator.cache.MemberDetailsCacheManager;
import com.jalvator.util.RxEventBus;
import com.jalvator.util.SharedPreferencesHelper;
import com.twotoasters.servos.util.otto.BusProvider;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import retrofit2.Call;
import retrofit2.Response;

/**
 * The member signed in on this device: ids, tokens, how they signed in, and the account summary
 * (cash back balances, dates) that My Account shows.
 * <p>
 * {@link #getInstance()} is the current account. It is kept in the app preferences and read back at
 * the next start, so a member stays signed in until {@link #signOut(boolean)}. An account built from
 * a server response ({@link #UserAccount(Object)}) becomes the current one when it is
 * {@link #save() saved}.
 */
public class UserAccount {

    /** Preference key of the stored account (JSON). */
    static final String KEY_USER_ACCOUNT = "KEY_USER_ACCOUNT";
    /** Preference key of the sign-in type, read directly by the verification screen. */
    static final String KEY_AUTH_TYPE = "USER_AUTH_TYPE";
    static final String KEY_EBTOKEN = "USER_EBTOKEN";

    private static final Gson GSON = new Gson();
    private static UserAccount instance;

    // Stored fields ------------------------------------------------------------------------------

    @SerializedName("memberId")
    public String memberId;
    @SerializedName("memberGuid")
    public String memberGuid;
    @SerializedName("email")
    public String memberEmail;
    @SerializedName("firstName")
    private String firstName;
    @SerializedName("lastName")
    private String lastName;
    @SerializedName("ebToken")
    private String ebToken;
    @SerializedName("authToken")
    private String authToken;
    @SerializedName("bypassToken")
    private String bypassToken;
    @SerializedName("authMode")
    private String authMode;
    /** The auth mode as the screens gave it, for the events that hand it back to them (not stored). */
    private transient Enum<?> authModeValue;
    @SerializedName("newUser")
    private boolean newUser;
    @SerializedName("socialLinked")
    private boolean socialLinked;
    @SerializedName("facebookLogin")
    private boolean facebookLogin;
    @SerializedName("socialSignInWithoutAccount")
    private boolean socialSignInWithoutAccount;
    @SerializedName("referrerId")
    private String referrerId;
    @SerializedName("memberStatus")
    private String memberStatus;
    @SerializedName("createdDate")
    public String createdDate;
    @SerializedName("currencyCode")
    public String currencyCode;
    @SerializedName("cashBackBalance")
    private double cashBackBalance;
    @SerializedName("pendingCashBack")
    private double pendingCashBack;
    @SerializedName("paidCashBack")
    private double paidCashBack;
    @SerializedName("lifetimeCashBack")
    private double lifetimeCashBack;
    @SerializedName("bigFatCheckAmount")
    private double bigFatCheckAmount;
    @SerializedName("nextCheckDate")
    private String nextCheckDate;
    @SerializedName("pendingDate")
    private String pendingDate;
    @SerializedName("passwordResetDate")
    private String passwordResetDate;
    @SerializedName("hasMobileNumber")
    private boolean hasMobileNumber;
    @SerializedName("trackingOptedOut")
    private boolean trackingOptedOut;
    @SerializedName("excludedFromTargetedRewards")
    private boolean excludedFromTargetedRewards;
    @SerializedName("temporaryToken")
    private boolean temporaryToken;
    @SerializedName("initiativeId")
    private String initiativeId;
    @SerializedName("features")
    private Set<Integer> features;
    @SerializedName("copyLinkReferralUrl")
    private String copyLinkReferralUrl;
    @SerializedName("emailReferralUrl")
    private String emailReferralUrl;
    @SerializedName("smsReferralUrl")
    private String smsReferralUrl;
    @SerializedName("facebookReferralUrl")
    private String facebookReferralUrl;

    /** Views of this account that other versions of the app's code read through. */
    public final transient Session session = new Session();
    public final transient Session authSession = session;
    public final transient Session v3Credentials = session;
    public final transient UserIdPreference userIdPreference = new UserIdPreference();

    /** An empty, signed-out account. */
    public UserAccount() {
    }

    /**
     * An account read from a member response of the server (sign-in, sign-up, social sign-in). The
     * response's fields are read by name, so every form of the response works: ids, email, names,
     * tokens and the account summary. The account is not current until {@link #save()}.
     */
    public UserAccount(Object memberResponse) {
        if (memberResponse != null) {
            JsonElement tree = memberResponse instanceof JsonElement
                    ? (JsonElement) memberResponse
                    : memberResponse instanceof String ? JsonParser.parseString((String) memberResponse) : GSON.toJsonTree(memberResponse);
            if (tree != null && tree.isJsonObject()) {
                readMember(tree.getAsJsonObject());
            }
        }
    }

    public static UserAccount fromMember(Object member) {
        return new UserAccount(member);
    }

    public static UserAccount create(Object member) {
        return new UserAccount(member);
    }

    /** Makes the member of the response the signed-in member. */
    public static UserAccount saveMember(Object member) {
        UserAccount account = new UserAccount(member);
        account.save();
        return account;
    }

    // The current account ---------------------------------------------------------------------------

    /** The current account (signed out when nobody is signed in), read from the preferences once. */
    public static synchronized UserAccount getInstance() {
        if (instance == null) {
            instance = load();
        }
        return instance;
    }

    private static UserAccount load() {
        SharedPreferences preferences = SharedPreferencesHelper.getPreferences();
        String json = preferences.getString(KEY_USER_ACCOUNT, null);
        UserAccount account = null;
        if (json != null) {
            try {
                account = GSON.fromJson(json, UserAccount.class);
            } catch (RuntimeException e) {
                account = null;
            }
        }
        if (account == null) {
            account = new UserAccount();
        }
        // The session token is also kept under its own key, which other parts read and renew.
        String token = preferences.getString(KEY_EBTOKEN, null);
        if (!TextUtils.isEmpty(token)) {
            account.ebToken = token;
        }
        return account;
    }

    /** Reads the stored account again, as at a new start. */
    public static synchronized void refreshAccount() {
        instance = load();
    }

    /** The signed-in member's account, or null when nobody is signed in. */
    public static UserAccount getCurrentAccount() {
        UserAccount account = getInstance();
        return account.isLoggedIn() ? account : null;
    }

    public static UserAccount getUserAccount() {
        return getCurrentAccount();
    }

    public UserAccount getActiveAccount() {
        return getCurrentAccount();
    }

    public UserAccount getLoggedInAccount() {
        return getCurrentAccount();
    }

    public UserAccount getCurrentUser() {
        return getCurrentAccount();
    }

    public UserAccount getCurrent() {
        return getCurrentAccount();
    }

    public UserAccount getUser() {
        return getCurrentAccount();
    }

    /** Makes this account the current one and writes it to the preferences. */
    public void save() {
        synchronized (UserAccount.class) {
            if (instance != null && instance != this) {
                mergeLocalStateFrom(instance);
            }
            instance = this;
        }
        if (!TextUtils.isEmpty(memberEmail)) {
            SharedPreferencesHelper.setSavedEmail(memberEmail);
        }
        persist();
    }

    /** What the device knew about the member before a new response arrived, and the response lacks. */
    private void mergeLocalStateFrom(UserAccount previous) {
        boolean sameMember = previous.memberId != null && previous.memberId.equals(memberId);
        if (authMode == null && sameMember) {
            authMode = previous.authMode;
        }
        if (TextUtils.isEmpty(bypassToken) && sameMember) {
            bypassToken = previous.bypassToken;
        }
    }

    private void persist() {
        SharedPreferences.Editor editor = SharedPreferencesHelper.getPreferences().edit()
                .putString(KEY_USER_ACCOUNT, GSON.toJson(this));
        if (ebToken == null) {
            editor.remove(KEY_EBTOKEN);
        } else {
            editor.putString(KEY_EBTOKEN, ebToken);
        }
        editor.commit();
    }

    private void saveIfCurrent() {
        if (instance == this) {
            persist();
        }
    }

    // Sign-in state -----------------------------------------------------------------------------------

    /** Signed in: the account holds a session token (the V3 ebtoken or the older member token). */
    public boolean isLoggedIn() {
        return !TextUtils.isEmpty(ebToken) || !TextUtils.isEmpty(authToken);
    }

    public boolean isSignedIn() {
        return isLoggedIn();
    }

    /** A signed-in member (not a guest with only a device registration). */
    public boolean isJalvaTorMember() {
        return isLoggedIn() && !TextUtils.isEmpty(memberId);
    }

    /**
     * Signs the member out: the account, its tokens and the member's preferences are removed, the
     * cached member details are dropped, and when notify is set a {@link UserLoggedOutEvent} tells the
     * screens.
     */
    public void signOut(boolean notify) {
        clearUserData();
        if (notify) {
            post(new UserLoggedOutEvent());
        }
    }

    public void logOut() {
        signOut(true);
    }

    /** Removes the member's data from the device without telling the screens. */
    public void clearUserData() {
        synchronized (UserAccount.class) {
            instance = new UserAccount();
        }
        SharedPreferencesHelper.getPreferences().edit().remove(KEY_USER_ACCOUNT).remove(KEY_EBTOKEN).commit();
        SharedPreferencesHelper.clearSessionData();
        SharedPreferencesHelper.setUserLoggedOut(true);
        MemberDetailsCacheManager.getInstance().clear();
    }

    /** Drops the member details cached for the last sign-in request. */
    public void clearCache() {
        MemberDetailsCacheManager.getInstance().clear();
    }

    /** Records how the member signed in; the name is kept and the type is kept under USER_AUTH_TYPE. */
    public void setAuthMode(Enum<?> mode) {
        authMode = mode == null ? null : mode.name();
        authModeValue = mode;
        SharedPreferencesHelper.getPreferences().edit().putInt(KEY_AUTH_TYPE, authTypeOf(authMode)).apply();
        if (mode != null) {
            newUser = authMode.endsWith("SIGNUP");
        }
        saveIfCurrent();
    }

    public void saveAuthMode(Enum<?> mode) {
        setAuthMode(mode);
        persist();
    }

    /** A successful sign-in or sign-up in the given mode: the mode is kept and the time recorded. */
    public void handleAuthSucceeded(Enum<?> mode) {
        setAuthMode(mode);
        SharedPreferencesHelper.markUserLoggedIn();
        saveIfCurrent();
    }

    public void onAuthenticated(Enum<?> mode) {
        handleAuthSucceeded(mode);
    }

    /** The name of the sign-in mode (LOGIN, SIGNUP, FACEBOOK_LOGIN...), or null. */
    public String getAuthMode() {
        return authMode;
    }

    /** The sign-in type as a number: 0 none, 1 email, 2 Facebook, 3 Google, 4 Apple, 5 Naver. */
    public int getAuthType() {
        return authTypeOf(authMode);
    }

    static int authTypeOf(String mode) {
        if (mode == null || mode.equals("NONE")) {
            return 0;
        }
        if (mode.startsWith("FACEBOOK")) {
            return 2;
        }
        if (mode.startsWith("GOOGLE")) {
            return 3;
        }
        if (mode.startsWith("APPLE")) {
            return 4;
        }
        if (mode.startsWith("NAVER")) {
            return 5;
        }
        return 1;
    }

    public boolean isNewUser() {
        return newUser;
    }

    public void setNewUser(boolean newUser) {
        this.newUser = newUser;
        saveIfCurrent();
    }

    public void setNewlySignedUp(boolean newlySignedUp) {
        setNewUser(newlySignedUp);
    }

    public void setSocialLinked(boolean linked) {
        socialLinked = linked;
        saveIfCurrent();
    }

    public boolean isSocialLinked() {
        return socialLinked;
    }

    public static void setFacebookLogin(boolean isFacebookLogin) {
        UserAccount account = getInstance();
        account.facebookLogin = isFacebookLogin;
        account.saveIfCurrent();
    }

    public boolean isFacebookLogin() {
        return facebookLogin;
    }

    // Tokens -------------------------------------------------------------------------------------------

    /** The V3 session token (ebtoken header); null when signed out. */
    public String getEbToken() {
        return ebToken;
    }

    public String getEbtoken() {
        return ebToken;
    }

    /** The session token while signed in, else null. */
    public String getLoggedInEbtoken() {
        return isLoggedIn() ? ebToken : null;
    }

    public String getV3AuthToken() {
        return ebToken;
    }

    /** The session token whichever API issued it: the V3 ebtoken, else the older member token. */
    public String getToken() {
        return !TextUtils.isEmpty(ebToken) ? ebToken : authToken;
    }

    public void setEbToken(String token) {
        ebToken = token;
        SharedPreferencesHelper.getPreferences().edit().putString(KEY_EBTOKEN, token).apply();
        saveIfCurrent();
    }

    public void setEbtoken(String token) {
        setEbToken(token);
    }

    /** The member token of the older (legacy and FEC) APIs. */
    public String getAuthToken() {
        return authToken;
    }

    public void setAuthToken(String token) {
        authToken = token;
        saveIfCurrent();
    }

    public String getLegacyToken() {
        return authToken;
    }

    public static String getUserToken() {
        return getInstance().authToken;
    }

    public static String getAccessToken() {
        return getInstance().authToken;
    }

    public String getAuthKey() {
        return authToken;
    }

    public String getBypassToken() {
        return bypassToken;
    }

    public void setBypassToken(String token) {
        bypassToken = token;
        saveIfCurrent();
    }

    /** The session was opened with a temporary token (an account still being set up). */
    public boolean isOATmpToken() {
        return temporaryToken;
    }

    // Ids -----------------------------------------------------------------------------------------------

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
        saveIfCurrent();
    }

    /** The member id as the analytics and experiment tools key their users. */
    public String getUserId() {
        return memberId;
    }

    public String getSecondaryUserId() {
        return memberGuid;
    }

    public String getAccountId() {
        return memberId;
    }

    public String getAccountMemberId() {
        return memberId;
    }

    public String getConsumerId() {
        return memberId;
    }

    /** The member id as a number; 0 when there is none. */
    public long getCustomerId() {
        return parseLong(memberId);
    }

    public long getMemberNumber() {
        return parseLong(memberId);
    }

    public String getMemberGuid() {
        return memberGuid;
    }

    public String getUuid() {
        return memberGuid;
    }

    public String getUmaUuid() {
        return memberGuid;
    }

    public String getUmaId() {
        return memberGuid;
    }

    public String getSegmentUserId() {
        return isLoggedIn() ? memberGuid : null;
    }

    public String getUserKey() {
        return memberGuid != null ? memberGuid : memberId;
    }

    public String getInitiativeId() {
        return initiativeId;
    }

    /** The member's own referral id, shared in referral links. */
    public String getReferrerId() {
        return referrerId != null ? referrerId : memberId;
    }

    // Profile -------------------------------------------------------------------------------------------

    public String getEmail() {
        return memberEmail;
    }

    public String getEmailAddress() {
        return memberEmail;
    }

    public void setEmail(String email) {
        memberEmail = email;
        saveIfCurrent();
    }

    /** The email the member last signed in with, kept after sign-out for the sign-in form. */
    public String getSavedEmail() {
        return SharedPreferencesHelper.getSavedEmail();
    }

    /** The name the account is shown under: the member's email. */
    public String getAccountName() {
        return memberEmail;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    /** What the request signatures carry for this member: the email, trimmed and lower-cased. */
    public String getMemberDetails() {
        return memberEmail == null ? null : memberEmail.trim().toLowerCase(Locale.US);
    }

    public String getMemberStatus() {
        return memberStatus;
    }

    public boolean getHasMobileNumber() {
        return hasMobileNumber;
    }

    public String getPasswordResetDate() {
        return passwordResetDate;
    }

    /** A shell account was made for the member without a sign-up (privacy requests); it has to be completed. */
    @SerializedName("isShellAccount")
    private boolean shellAccount;

    public boolean isShellAccount() {
        return shellAccount;
    }

    public boolean isTrackingDisabled() {
        return trackingOptedOut;
    }

    public boolean getTrackingOptedOut() {
        return trackingOptedOut;
    }

    public boolean isExcludedFromTargetedRewards() {
        return excludedFromTargetedRewards;
    }

    /** The member takes cash back as points of the linked card issuer's give-back program (US accounts). */
    @SerializedName("cardIssuerGiveBack")
    private boolean cardIssuerGiveBack;

    public boolean isAmexGiveBack() {
        return cardIssuerGiveBack;
    }

    public boolean hasFeature(int featureId) {
        return features != null && features.contains(featureId);
    }

    // Referral links ---------------------------------------------------------------------------------------

    public void setCopyLinkReferralUrl(String url) {
        copyLinkReferralUrl = url;
        saveIfCurrent();
    }

    public String getCopyLinkReferralUrl() {
        return copyLinkReferralUrl;
    }

    public void setEmailReferralUrl(String url) {
        emailReferralUrl = url;
        saveIfCurrent();
    }

    public String getEmailReferralUrl() {
        return emailReferralUrl;
    }

    public void setSmsReferralUrl(String url) {
        smsReferralUrl = url;
        saveIfCurrent();
    }

    public String getSmsReferralUrl() {
        return smsReferralUrl;
    }

    public void setFacebookReferralUrl(String url) {
        facebookReferralUrl = url;
        saveIfCurrent();
    }

    public String getFacebookReferralUrl() {
        return facebookReferralUrl;
    }

    // Cash back summary --------------------------------------------------------------------------------------

    public String getCurrency() {
        return currencyCode;
    }

    public String getBalanceCurrencyCode() {
        return currencyCode;
    }

    public String getBigFatCheckCurrencyCode() {
        return currencyCode;
    }

    public double getCashBackBalance() {
        return cashBackBalance;
    }

    public double getPendingCashBack() {
        return pendingCashBack;
    }

    public double getPaidCashBack() {
        return paidCashBack;
    }

    public double getPaidCashbackBalance() {
        return paidCashBack;
    }

    public double getLifetimeCashback() {
        return lifetimeCashBack;
    }

    public double getBigFatCheckAmount() {
        return bigFatCheckAmount;
    }

    /** When the account was created, in milliseconds; 0 when unknown. */
    public long getCreatedTimeMillis() {
        Date date = parseDate(createdDate);
        return date == null ? 0L : date.getTime();
    }

    public long getCreatedDateMillis() {
        return getCreatedTimeMillis();
    }

    /** The creation date in the given pattern, or null when unknown. */
    public String getFormattedDate(String pattern) {
        return format(parseDate(createdDate), pattern);
    }

    /**
     * The date of the next payment check in the given pattern. Checks go out every daysBetween days
     * counted from the start of the year; when the server gave the date, that date is used.
     */
    public String getFormattedDate(int daysBetween, String pattern) {
        Date next = parseDate(nextCheckDate);
        if (next == null && daysBetween > 0) {
            Calendar calendar = Calendar.getInstance();
            int day = calendar.get(Calendar.DAY_OF_YEAR);
            int nextDay = ((day / daysBetween) + 1) * daysBetween;
            calendar.set(Calendar.DAY_OF_YEAR, 1);
            calendar.add(Calendar.DAY_OF_YEAR, nextDay - 1);
            next = calendar.getTime();
        }
        return format(next, pattern);
    }

    public String getNextCheckDate(String pattern) {
        return format(parseDate(nextCheckDate), pattern);
    }

    public String formatDate(String pattern) {
        return getNextCheckDate(pattern);
    }

    public String getPendingDate(String pattern) {
        return format(parseDate(pendingDate), pattern);
    }

    // Events ------------------------------------------------------------------------------------------------

    /** The screens listen for the account's events on either bus: the Rx one or the Otto one. */
    private static void post(Object event) {
        RxEventBus.post(event);
        BusProvider.post(event);
    }

    /** The member task that fetches the details (network's part; looked up by name, as the account builds without it). */
    private static final String FETCH_USER_DETAILS_TASK = "com.jalvator.task.V3FetchUserDetailsTask";

    /**
     * Fetches the signed-in member's details again; the outcome is posted as a
     * {@link FetchUserDetailsSucceededEvent} or a {@link FetchUserDetailsFailedEvent}.
     */
    public static void fetchUserDetails() {
        if (!TenantManager.getInstance().supportsV3Api()) {
            fetchUserDetailsFEC();
            return;
        }
        try {
            Object task = Class.forName(FETCH_USER_DETAILS_TASK).getConstructor().newInstance();
            task.getClass().getMethod("beginServiceTask", Object[].class).invoke(task, (Object) new Object[0]);
        } catch (ReflectiveOperationException e) {
            post(new FetchUserDetailsFailedEvent(e.getMessage()));
        }
    }

    /** The regions without the V3 API fetch the details from the FEC member API. */
    private static void fetchUserDetailsFEC() {
        JalvatorUpdatedApis.getSecureApiFEC().memberDetails(getUserToken()).enqueue(new BaseCallBack<Member>() {
            @Override
            public void onCallBackSuccess(Call<Member> call, Response<Member> response) {
                Member details = response.body();
                if (details != null) {
                    getInstance().updateDetails(details.getEmailAddress(), details.getFirstName(), details.getLastName());
                }
                post(new FetchUserDetailsSucceededEvent(getInstance()));
            }

            @Override
            public void onCallBackFailure(Call<Member> call, Response<Member> response, Throwable t) {
                post(new FetchUserDetailsFailedEvent(t != null ? t.getMessage() : null));
            }
        });
    }

    /** Takes the member's name and email from a details answer; empty values keep what the account has. */
    public void updateDetails(String email, String first, String last) {
        if (!TextUtils.isEmpty(email)) {
            memberEmail = email;
        }
        if (!TextUtils.isEmpty(first)) {
            firstName = first;
        }
        if (!TextUtils.isEmpty(last)) {
            lastName = last;
        }
        saveIfCurrent();
    }

    /**
     * The sign-in screens read the mode as AuthActivity's; the social sign-in models record the core auth mode of
     * the same name.
     */
    private static Enum<?> screenAuthMode(Enum<?> mode) {
        if (mode == null || mode instanceof com.jalvator.activity.AuthActivity.AuthMode) {
            return mode;
        }
        try {
            return com.jalvator.activity.AuthActivity.AuthMode.valueOf(mode.name());
        } catch (IllegalArgumentException e) {
            return mode;
        }
    }

    /** The member details were fetched again; the account is the updated current account. */
    public static class FetchUserDetailsSucceededEvent {
        public final UserAccount userAccount;
        private final Enum<?> authMode;

        public FetchUserDetailsSucceededEvent(UserAccount userAccount) {
            this.userAccount = userAccount;
            this.authMode = userAccount != null ? screenAuthMode(userAccount.authModeValue) : null;
        }

        /** How the member signed in, in the screen's own auth mode type. */
        @SuppressWarnings("unchecked")
        public <E extends Enum<E>> E getAuthMode() {
            return (E) authMode;
        }
    }

    public static class FetchUserDetailsFailedEvent {
        private final String message;
        private final Enum<?> authMode;

        public FetchUserDetailsFailedEvent() {
            this(null);
        }

        public FetchUserDetailsFailedEvent(String message) {
            this.message = message;
            this.authMode = screenAuthMode(getInstance().authModeValue);
        }

        public String getMessage() {
            return message;
        }

        @SuppressWarnings("unchecked")
        public <E extends Enum<E>> E getAuthMode() {
            return (E) authMode;
        }
    }

    /** The member signed out. */
    public static class UserLoggedOutEvent {
    }

    /**
     * The session view of the account: the member id and the token in use. The V3 member APIs
     * identify the user of a call by the session token, so the credentials' user id is that token.
     */
    public final class Session {
        public String getMemberId() {
            return memberId;
        }

        public String getToken() {
            return UserAccount.this.getToken();
        }

        public String getAccessToken() {
            return UserAccount.this.getToken();
        }

        public String getUserId() {
            return UserAccount.this.getToken();
        }
    }

    /** The user id the V3 favorites calls send: the member's session token. */
    public final class UserIdPreference {
        public String get() {
            return UserAccount.this.getToken();
        }
    }

    // Reading a member response ------------------------------------------------------------------------------

    private void readMember(JsonObject json) {
        JsonObject member = json;
        for (String wrapper : new String[]{"member", "data", "memberDetails", "user"}) {
            JsonObject inner = object(member, wrapper);
            if (inner != null) {
                member = inner;
            }
        }
        memberId = text(member, "memberId", "member_id", "id", "userId", "customerId", "accountId", "mid");
        memberGuid = text(member, "memberGuid", "guid", "uuid", "memberUuid", "umaUuid");
        memberEmail = text(member, "email", "emailAddress", "memberEmail", "userEmail");
        firstName = text(member, "firstName", "first_name");
        lastName = text(member, "lastName", "last_name");
        ebToken = firstNonEmpty(text(member, "ebtoken", "ebToken", "eb_token"), text(json, "ebtoken", "ebToken"));
        authToken = firstNonEmpty(text(member, "userToken", "token", "authToken", "accessToken", "access_token"),
                text(json, "userToken", "token", "accessToken"));
        bypassToken = firstNonEmpty(text(member, "bypassToken", "bypasstoken"), text(json, "bypassToken"));
        referrerId = text(member, "referrerId", "referralId", "referralCode");
        memberStatus = text(member, "memberStatus", "status", "buyerStatus");
        createdDate = text(member, "createdDate", "memberSince", "createDate", "dateCreated");
        currencyCode = text(member, "currencyCode", "currency", "balanceCurrencyCode");
        cashBackBalance = number(member, "cashBackBalance", "cashbackBalance", "balance", "payableCashback");
        pendingCashBack = number(member, "pendingCashBack", "pendingCashback", "unpaidCashback");
        paidCashBack = number(member, "paidCashBack", "paidCashback", "paidCashbackBalance");
        lifetimeCashBack = number(member, "lifetimeCashBack", "lifetimeCashback");
        bigFatCheckAmount = number(member, "bigFatCheckAmount", "scheduledPaymentAmount");
        nextCheckDate = text(member, "nextCheckDate", "nextPaymentDate");
        pendingDate = text(member, "pendingDate");
        passwordResetDate = text(member, "passwordResetDate");
        shellAccount = bool(member, "isShellAccount", "shellAccount");
        initiativeId = text(member, "initiativeId");
        hasMobileNumber = bool(member, "hasMobileNumber");
        trackingOptedOut = bool(member, "trackingOptedOut");
        excludedFromTargetedRewards = bool(member, "excludedFromTargetedRewards", "isExcludedFromTargetedRewards");
        cardIssuerGiveBack = bool(member, "cardIssuerGiveBack");
        temporaryToken = bool(member, "isOATmpToken", "temporaryToken");
        newUser = bool(member, "newUser", "isNewUser", "newMember");
        features = intSet(member, "features");
    }

    private static JsonObject object(JsonObject json, String name) {
        JsonElement element = find(json, name);
        return element != null && element.isJsonObject() ? element.getAsJsonObject() : null;
    }

    /** The member, case-insensitively by name. */
    private static JsonElement find(JsonObject json, String name) {
        if (json.has(name)) {
            return json.get(name);
        }
        for (Map.Entry<String, JsonElement> entry : json.entrySet()) {
            if (entry.getKey().equalsIgnoreCase(name)) {
                return entry.getValue();
            }
        }
        return null;
    }

    private static String text(JsonObject json, String... names) {
        for (String name : names) {
            JsonElement element = find(json, name);
            if (element != null && element.isJsonPrimitive()) {
                String value = element.getAsString();
                if (!TextUtils.isEmpty(value)) {
                    return value;
                }
            }
        }
        return null;
    }

    private static double number(JsonObject json, String... names) {
        for (String name : names) {
            JsonElement element = find(json, name);
            if (element != null && element.isJsonPrimitive()) {
                try {
                    return Double.parseDouble(element.getAsString().replaceAll("[^0-9.\\-]", ""));
                } catch (NumberFormatException ignored) {
                    // try the next name
                }
            }
        }
        return 0;
    }

    private static boolean bool(JsonObject json, String... names) {
        for (String name : names) {
            JsonElement element = find(json, name);
            if (element != null && element.isJsonPrimitive()) {
                return element.getAsJsonPrimitive().isBoolean() ? element.getAsBoolean() : "true".equalsIgnoreCase(element.getAsString());
            }
        }
        return false;
    }

    private static Set<Integer> intSet(JsonObject json, String name) {
        JsonElement element = find(json, name);
        if (element == null || !element.isJsonArray()) {
            return null;
        }
        Set<Integer> values = new HashSet<>();
        for (JsonElement item : element.getAsJsonArray()) {
            try {
                values.add(item.getAsInt());
            } catch (RuntimeException ignored) {
                // not a feature id
            }
        }
        return values;
    }

    private static String firstNonEmpty(String first, String second) {
        return !TextUtils.isEmpty(first) ? first : second;
    }

    private static long parseLong(String value) {
        if (value == null) {
            return 0L;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    private static final String[] DATE_PATTERNS = {
            "yyyy-MM-dd'T'HH:mm:ss.SSSX", "yyyy-MM-dd'T'HH:mm:ssX", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm:ss.SSS",
            "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd", "MM/dd/yyyy"
    };

    /** A date from the server: ISO or plain date text, or seconds or milliseconds since 1970. */
    static Date parseDate(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        String value = text.trim();
        if (value.matches("\\d+")) {
            long number = Long.parseLong(value);
            return new Date(number < 100000000000L ? number * 1000L : number);
        }
        for (String pattern : DATE_PATTERNS) {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
            format.setLenient(false);
            if (!pattern.contains("X")) {
                format.setTimeZone(TimeZone.getDefault());
            }
            try {
                return format.parse(value);
            } catch (ParseException ignored) {
                // try the next pattern
            }
        }
        return null;
    }

    private static String format(Date date, String pattern) {
        if (date == null || pattern == null) {
            return null;
        }
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }
}
