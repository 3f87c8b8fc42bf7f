package listeners;

import android.view.View;

import com.jalvator.event.RequestedCloseFragmentEvent;
import com.jalvator.presenter.AddAddressPresenter;
import com.valvilio.corebase.utils.RxEventBus;

/**
 * A tap on one of the program's buttons, told apart by the number the button gives:
 * 20 the address form's save button, 21 its "add later" button (closes the form).
 */
public final class ViewClickListener implements View.OnClickListener {

    private final int button;

    public ViewClickListener(int button) {
        this.button = button;
    }

    @Override
    public void onClick(View view) {
        switch (button) {
            case 20:
                RxEventBus.post(new AddAddressPresenter.SavedClickedEvent());
                break;
            case 21:
                RxEventBus.post(new RequestedCloseFragmentEvent());
                break;
            default:
                throw new IllegalStateException("No button " + button);
        }
    }
}
