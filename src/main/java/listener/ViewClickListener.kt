package listener

import android.view.View
import com.jalvator.fragment.BaseFragment
import com.jalvator.presenter.BaseStoreDetailsPresenter
import com.jalvator.view.BaseStoreDetailView
import com.jalvator.view.StoreDetailView
import com.twotoasters.servos.util.otto.BusProvider

/**
 * A tap on a view of a store details screen, told apart by the number the screen gives:
 * 21 the partner's shop button (the screen's presenter launches the store),
 * 25 the member bonus subheader (asks to shop at the store).
 */
class ViewClickListener(
    private val storeView: BaseStoreDetailView,
    private val button: Int
) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (button) {
            21 -> ((storeView.getFragment() as BaseFragment).getPresenter() as BaseStoreDetailsPresenter)
                .launchStoreDetailFragment()
            25 -> BusProvider.post(StoreDetailView.StoreDetailShopNowClickedEvent())
            else -> throw IllegalStateException("No button $button")
        }
    }
}
