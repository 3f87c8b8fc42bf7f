package callbacks;

import com.jalvator.feature.geofence.GeofenceFeatureConfig;
import com.jalvator.service.GeofenceService;

/**
 * A finished callback that runs one of the program's completion steps, chosen by its index, on its target.
 * 23: the geofence service releases its wake lock and stops.
 */
public final class IndexedCallback implements GeofenceFeatureConfig.OnFinishedCallBack {

    private final Object target;
    private final int index;

    public IndexedCallback(Object target, int index) {
        this.target = target;
        this.index = index;
    }

    @Override
    public void onFinished() {
        switch (index) {
            case 23:
                ((GeofenceService) target).releaseWakeLockAndStop();
                break;
            default:
                throw new IllegalStateException("No completion step " + index);
        }
    }
}
