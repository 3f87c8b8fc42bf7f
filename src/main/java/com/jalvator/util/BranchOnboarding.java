/*
 * A Parcelable bean that carries onboarding content from deep-link parameters to TutorialActivity.
 * BranchHelper.parseOnboarding fills it through the setters, and getDeepLinkIntent puts it into an
 * intent extra named "branchOnboardingParam". writeToParcel and the private Parcel constructor
 * must handle the fields in one order: five strings, then two flag bytes. Only the body image,
 * header type and the deep-link URL built from the stored path can be read back; the deep link is
 * stored as a bare path and gets its scheme only when read.
 */
package com.jalvator.util;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * A bean designed to be passed to TutorialActivity for rendering fragments from
 * branch instead of the application xml.
 */
public class BranchOnboarding implements Parcelable {

    private String bodyText;
    private String title;
    private String bodyImage;
    private String deeplinkPath;
    private String headerType;
    private boolean pushPermissionTrigger;
    private boolean geoPermissionTrigger;


    /**
     * Android calls CREATOR to rebuild instances from a Parcel; each call goes to the private
     * constructor below.
     */
    public static final Creator<BranchOnboarding> CREATOR = new Creator<BranchOnboarding>() {
        @Override
        public BranchOnboarding createFromParcel(Parcel parcel) {
            return new BranchOnboarding(parcel);
        }

        @Override
        public BranchOnboarding[] newArray(int size) {
            return new BranchOnboarding[size];
        }
    };

    public BranchOnboarding() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Reordering either side
     * without the other would shift values into the wrong fields.
     */
    private BranchOnboarding(Parcel in) {
        bodyText = in.readString();
        title = in.readString();
        bodyImage = in.readString();
        deeplinkPath = in.readString();
        headerType = in.readString();
        // Any non-zero byte counts as true, which matches the 1 or 0 written in writeToParcel.
        pushPermissionTrigger = in.readByte() != 0;
        geoPermissionTrigger = in.readByte() != 0;
    }

    public final void setBodyText(String bodyText) {
        this.bodyText = bodyText;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final String getBodyImage() {
        return bodyImage;
    }

    public final void setBodyImage(String bodyImage) {
        this.bodyImage = bodyImage;
    }

    public final String getDeeplinkUrl() {
        if (!TextUtils.isEmpty(deeplinkPath)) {
            return "jalvator://" + deeplinkPath;
        }
        return null;
    }

    public final void setDeeplinkPath(String deeplinkPath) {
        this.deeplinkPath = deeplinkPath;
    }

    public final String getHeaderType() {
        return headerType;
    }

    public final void setHeaderType(String headerType) {
        this.headerType = headerType;
    }

    public final void setPushPermissionTrigger(boolean pushPermissionTrigger) {
        this.pushPermissionTrigger = pushPermissionTrigger;
    }

    public final void setGeoPermissionTrigger(boolean geoPermissionTrigger) {
        this.geoPermissionTrigger = geoPermissionTrigger;
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Any field added here must also be read at the same position in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(bodyText);
        dest.writeString(title);
        dest.writeString(bodyImage);
        dest.writeString(deeplinkPath);
        dest.writeString(headerType);
        dest.writeByte((byte) (pushPermissionTrigger ? 1 : 0));
        dest.writeByte((byte) (geoPermissionTrigger ? 1 : 0));
    }
}
