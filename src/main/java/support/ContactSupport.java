package support;

import com.jalvator.api.TenantManager;

/**
 * How members reach customer support: the support address of the current tenant.
 */
public class ContactSupport {

    /** Empty when the tenant names no support address. */
    public String getContactInfo() {
        String address = TenantManager.getInstance().getCurrentTenant().getCustomerSupportEmailAddress();
        return address == null ? "" : address;
    }

    public static final class ContactSupportHolder {
        public static final ContactSupport instance = new ContactSupport();

        private ContactSupportHolder() {
        }
    }
}
