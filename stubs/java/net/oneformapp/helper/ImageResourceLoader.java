// Stand-in for the autofill SDK's profile library (net.oneformapp, not served) ImageResourceLoader: the card-brand image of a credit card type; brand art is not shipped, so no image is set.
package net.oneformapp.helper;

import android.widget.ImageView;

public final class ImageResourceLoader {

    private ImageResourceLoader() {
    }

    /** 0: no brand image. */
    public static int getTinyImageResourceIdForCreditCardType(String creditCardType) {
        return 0;
    }

    public static void setImageResourceIdForCreditCardType(ImageView imageView, String creditCardType) {
        if (imageView != null) {
            imageView.setImageDrawable(null);
        }
    }
}
