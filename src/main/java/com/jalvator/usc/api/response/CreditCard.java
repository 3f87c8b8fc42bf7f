package com.jalvator.usc.api.response;

import android.text.TextUtils;

import com.jalvator.usc.R;
import com.jalvator.usc.api.model.UscCreditCardAddress;
import com.jalvator.usc.api.model.UscCreditCardLink;
import com.jalvator.usc.util.CreditCardUtils;
import com.jalvator.usc.util.UscArrayHelper;
import com.jalvator.usc.util.UscStringHelper;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CreditCard implements Serializable {

    private static final long serialVersionUID = -1626969529250221419L;

    @SerializedName("id")
    private long id;

    @SerializedName("isDefault")
    private boolean isDefault;

    @SerializedName("number")
    private String number;

    @SerializedName("links")
    private List<UscCreditCardLink> links;

    @SerializedName("isPanOnly")
    private boolean isPanOnly;

    @SerializedName("nickname")
    private String nickname;

    @SerializedName("type")
    private String type;

    @SerializedName("month")
    private Integer month;

    @SerializedName("year")
    private Integer year;

    @SerializedName("billingAddress")
    private UscCreditCardAddress address;

    public CreditCard() {}

    public CreditCard(UscAddress address) {
        this.address = null;
    }

    /**
     * Copies only number and type from the scanned card; month and year stay null, so isExpired
     * reports false, and the address stays null.
     */
    public CreditCard(io.card.payment.CreditCard creditCard) {
        this.number = creditCard.cardNumber;
        this.type = CreditCardUtils.fromIoCardType(creditCard.getCardType());
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean aDefault) {
        isDefault = aDefault;
    }

    /**
     * PAN-only cards are never reported as expired, whatever their month and year.
     */
    public boolean isExpired() {
        return !isPanOnly && isCreditCardExpired();
    }

    /**
     * Builds the first day of the expiry month, with minutes and seconds zeroed, and compares it
     * with now. If month or year is null, the card is not expired. Example: now 15 March 2020 with
     * month 3, year 2020 gives 1 March 2020, which is before now, so the card is expired; month 4
     * gives 1 April, so it is not.
     */
    private boolean isCreditCardExpired() {
        boolean isExpired = false;
        if (month != null && year != null) {
            Calendar calendar = Calendar.getInstance();
            Date now = calendar.getTime();
            calendar.set(Calendar.MONTH, month -1); // Calendar months are 0 based
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            calendar.set(Calendar.HOUR, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);

            isExpired = calendar.getTime().before(now);
        }
        return isExpired;
    }

    public void setIsPanOnly(boolean isPanOnly) {
        this.isPanOnly = isPanOnly;
    }

    /**
     * True as soon as one link reports linked; null or empty links mean not registered.
     */
    public boolean isRegistered() {
        if (!UscArrayHelper.isEmptyCollection(links)) {
            for (UscCreditCardLink creditCardLink : links) {
                if (creditCardLink.isLinked()) {
                    return true;
                }
            }
        }
        return false;
    }

    public int getCardDrawableResourceId() {
        return CreditCardUtils.getCardIconRes(type);
    }

    /**
     * Fills the summary resource with the raw type string and the shortened number from getNumber.
     */
    public String getDescription() {
        return UscStringHelper.getString(R.string.usc_credit_card_summary, type, getNumber());
    }

    /**
     * Not a pure getter: when the nickname is empty it calls setGeneratedNickname, which writes
     * the field.
     */
    public String getNickname() {
        return !TextUtils.isEmpty(nickname) ? nickname : setGeneratedNickname();
    }

    /**
     * Needs a type and a number of at least four characters. Example: type VISA and number
     * 000011112222 give CreditCardUtils.toAppCardCode("VISA") followed by " 2222". Otherwise the
     * nickname is left as it was, which may be null or "".
     */
    private String setGeneratedNickname() {
        final int NUM_DISPLAY_DIGITS = 4;
        if (!TextUtils.isEmpty(type) && !TextUtils.isEmpty(number) && number.length() >= NUM_DISPLAY_DIGITS) {
            int panLength = number.length();
            nickname = CreditCardUtils.toAppCardCode(type) + " " + number.substring(panLength - NUM_DISPLAY_DIGITS, panLength);
        }
        return nickname;
    }

    public String getObfuscatedNumber() {
        return number;
    }

    public String getNumber() {
        return CreditCardUtils.getLastFourDigits(number);
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public UscCreditCardAddress getAddress() {
        return address;
    }

    public String getFirstName() {
        return address != null ? address.getFirstName() : null;
    }

    /**
     * Like the other address setters, this silently does nothing when the card has no address.
     */
    public void setFirstName(String firstName) {
        if (address != null) {
            address.setFirstName(firstName);
        }
    }

    public String getLastName() {
        return address != null ? address.getLastName() : null;
    }

    public void setLastName(String lastName) {
        if (address != null) {
            address.setLastName(lastName);
        }
    }

    public String getAddress1() {
        return address != null ? address.getAddress1() : null;
    }

    public String getAddress2() {
        return address != null ? address.getAddress2() : null;
    }

    public String getCity() {
        return address != null ? address.getCity() : null;
    }

    public String getState() {
        return address != null ? address.getState() : null;
    }

    public void setState(String state) {
        if (address != null) {
            address.setState(state);
        }
    }

    public String getZip() {
        return address != null ? address.getZip() : null;
    }

    public String getCountryCode() {
        return address != null ? address.getCountryCode() : null;
    }

    public void setCountryCode(String countryCode) {
        if (address != null) {
            address.setCountryCode(countryCode);
        }
    }

    public String getPhone() {
        return address != null ? address.getPhone() : null;
    }

    public void setPhone(String phone) {
        if (address != null) {
            address.setPhone(phone);
        }
    }
}
