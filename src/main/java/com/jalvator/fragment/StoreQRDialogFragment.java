/*
 * Builds and shows the member's in-store QR code for one store. currentOrNewCode reuses the code
 * saved in shared preferences while its expiry holds and it carries this store's merchant code and
 * affiliate id. Otherwise it writes a new JSON payload of those codes, the member id and the issue
 * time, saves it with an expiry 24 hours later, and posts QRCodeGeneratedEvent. encode renders the
 * string as a black-and-white bitmap. onCreateView shows that bitmap or, when there is no code or
 * no bitmap, hides the image and shows the unavailable text. Only one code is kept at a time, so
 * issuing one for another store replaces it.
 */
package com.jalvator.fragment;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.jalvator.R;
import com.jalvator.api.model.MerchantSetting;
import com.jalvator.cache.MerchantSettingsManager;
import com.jalvator.data.StoreModel;
import com.jalvator.data.UserAccount;
import com.jalvator.event.ShowStoreQRDialogEvent;
import com.jalvator.util.QRHelper;
import com.jalvator.util.SharedPreferencesHelper;
import android.text.TextUtils;
import com.twotoasters.servos.util.otto.BusProvider;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.concurrent.TimeUnit;

/**
 * Shows the member's in-store code (a QR code) for a store's cashier: the store's merchant codes
 * and the member id, issued for a day. A code still valid is shown again; otherwise a new one is
 * issued, saved under KEY_BESTBUY_QR_CODE with its expiry, and {@link QRCodeGeneratedEvent} tells
 * the screens that show the in-store button.
 */
public class StoreQRDialogFragment extends JalvatorDialogFragment {

    public static final String ARG_STORE_ID = "store_id";
    public static final String ARG_SOURCE = "source";
    /**
     * This key pair holds the single current code and its expiry time in epoch milliseconds.
     */
    static final String KEY_QR_CODE = "KEY_BESTBUY_QR_CODE";
    static final String KEY_QR_EXPIRATION = "KEY_BESTBUY_QR_EXPIRATION_TIME_MS";
    /**
     * 24 hours: 86,400,000 ms are added to the issue time to get the saved expiry.
     */
    static final long VALIDITY_MS = TimeUnit.HOURS.toMillis(24);

    /** Posted when a new code has been issued and saved. */
    public static class QRCodeGeneratedEvent {
        public final long storeId;

        public QRCodeGeneratedEvent(long storeId) {
            this.storeId = storeId;
        }
    }

    public static StoreQRDialogFragment newInstance(ShowStoreQRDialogEvent event) {
        StoreQRDialogFragment fragment = new StoreQRDialogFragment();
        Bundle args = new Bundle();
        StoreModel store = event.getStore();
        // An event without a store is stored as id 0, and the dialog then looks up merchant
        // settings for id 0.
        args.putLong(ARG_STORE_ID, store != null ? store.getId() : 0L);
        args.putInt(ARG_SOURCE, event.getSource());
        fragment.setArguments(args);
        return fragment;
    }

    /** Shows the dialog for the event's store on the given manager. */
    public static void show(FragmentManager fragmentManager, ShowStoreQRDialogEvent event) {
        // The class's canonical name serves as the fragment tag.
        newInstance(event).show(fragmentManager, StoreQRDialogFragment.class.getCanonicalName());
    }

    @Override
    protected boolean isDismissibleOnTouchOutside() {
        return true;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_dialog_store_qr, container, false);
        long storeId = getArguments() != null ? getArguments().getLong(ARG_STORE_ID) : 0L;
        ImageView qrImageView = rootView.findViewById(R.id.qrCodeImageView);
        TextView messageView = rootView.findViewById(R.id.qrCodeMessageTextView);
        String code = currentOrNewCode(storeId);
        // The bitmap is square, with its side set by the store_qr_code_size dimension in pixels; a
        // null code skips encoding.
        Bitmap bitmap = code != null ? encode(code, getResources().getDimensionPixelSize(R.dimen.store_qr_code_size)) : null;
        if (bitmap != null) {
            qrImageView.setImageBitmap(bitmap);
            messageView.setText(R.string.store_qr_code_message);
        } else {
            qrImageView.setVisibility(View.GONE);
            messageView.setText(R.string.store_qr_code_unavailable);
        }
        Button doneButton = rootView.findViewById(R.id.button_dialog_cancel);
        doneButton.setOnClickListener(v -> dismiss());
        return rootView;
    }

    /**
     * The saved code while it is valid, else a new one for the store (null when the store has no
     * merchant codes or the member is unknown).
     */
    static String currentOrNewCode(long storeId) {
        SharedPreferences preferences = SharedPreferencesHelper.getPreferences();
        String saved = preferences.getString(KEY_QR_CODE, null);
        MerchantSetting setting = MerchantSettingsManager.merchantSettings.get(storeId);
        // Both checks must pass: a still-valid code issued with another store's merchant codes is
        // not reused but replaced.
        if (QRHelper.isQrCodeValid(preferences.getLong(KEY_QR_EXPIRATION, 0L), saved) && isForStore(saved, setting)) {
            return saved;
        }
        String memberId = UserAccount.getInstance().memberId;
        // Without the store's merchant code and the member id no code can be built. Returning null
        // here leaves the saved code untouched and makes the dialog show the unavailable text.
        if (setting == null || TextUtils.isEmpty(setting.getBestBuyCode()) || TextUtils.isEmpty(memberId)) {
            return null;
        }
        long now = System.currentTimeMillis();
        String code;
        try {
            // isForStore later compares the code and affiliateId fields of this payload. issuedAt
            // is the same moment the expiry is counted from.
            code = new JSONObject()
                    .put("code", setting.getBestBuyCode())
                    .put("affiliateId", setting.getBestBuyAffiliateId())
                    .put("memberId", memberId)
                    .put("issuedAt", now)
                    .toString();
        } catch (JSONException e) {
            return null;
        }
        // apply writes to disk asynchronously, but the in-memory preferences already hold the new
        // values for the next read.
        preferences.edit().putString(KEY_QR_CODE, code).putLong(KEY_QR_EXPIRATION, now + VALIDITY_MS).apply();
        SharedPreferencesHelper.saveQrCode(code, now);
        // Posted only for a newly issued code, not when a saved one is reused.
        BusProvider.post(new QRCodeGeneratedEvent(storeId));
        return code;
    }

    /** Whether the saved code carries the given store's merchant codes. */
    private static boolean isForStore(String saved, MerchantSetting setting) {
        if (saved == null || setting == null) {
            return false;
        }
        try {
            // A saved string that is not valid JSON counts as matching no store, so a new code is
            // issued.
            JSONObject json = new JSONObject(saved);
            // optString with a null fallback yields null for a missing field, and TextUtils.equals
            // treats two nulls as equal. So a merchant with no affiliate id matches a saved code
            // that has none.
            return TextUtils.equals(json.optString("code", null), setting.getBestBuyCode())
                    && TextUtils.equals(json.optString("affiliateId", null), setting.getBestBuyAffiliateId());
        } catch (JSONException e) {
            return false;
        }
    }

    static Bitmap encode(String content, int size) {
        try {
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size);
            int[] pixels = new int[size * size];
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    // Row-major fill: module (x, y) goes to index y * size + x, so with size 3 the
                    // module at x 1, y 2 lands at index 7. A set module is black, an unset one
                    // white.
                    pixels[y * size + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            return Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888);
        } catch (WriterException | IllegalArgumentException e) {
            return null;
        }
    }
}
