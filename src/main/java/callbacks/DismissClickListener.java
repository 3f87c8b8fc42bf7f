package callbacks;

import android.view.View;

import com.jalvator.R;
import com.jalvator.api.EndpointManager;
import com.jalvator.event.DisplayWebPageEvent;
import com.jalvator.util.StringHelper;
import com.valvilio.corebase.utils.RxEventBus;

/**
 * A tap on a link of one of the program's views, told apart by its number:
 * 21 the address form's privacy policy link (opens the policy on the help site).
 */
public final class DismissClickListener implements View.OnClickListener {

    private final Object target;
    private final int link;

    public DismissClickListener(Object target, int link) {
        this.target = target;
        this.link = link;
    }

    @Override
    public void onClick(View view) {
        switch (link) {
            case 21:
                RxEventBus.post(new DisplayWebPageEvent(
                        EndpointManager.getInstance().getBaseHelpUrl() + StringHelper.getString(R.string.privacy_policy_url),
                        StringHelper.getString(R.string.privacy_policy)));
                break;
            default:
                throw new IllegalStateException("No link " + link);
        }
    }
}
