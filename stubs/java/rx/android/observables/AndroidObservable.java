// Stand-in for RxAndroid 0.x's AndroidObservable (io.reactivex:rxandroid 0.x cannot sit beside the RxAndroid 1.x that
// the rest of the code uses): binds a sequence to a fragment or an activity, over RxJava 1 and RxAndroid 1.
package rx.android.observables;

import android.app.Activity;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

/**
 * The bound sequence is observed on the main thread and delivers only while its fragment is added to an activity
 * that is not finishing (or while its activity is not finishing); the first event that arrives after that ends the
 * subscription and is dropped.
 */
public final class AndroidObservable {

    private AndroidObservable() {
    }

    public static <T> Observable<T> bindActivity(final Activity activity, Observable<T> source) {
        return bind(source, new Check() {
            @Override
            public boolean alive() {
                return !activity.isFinishing();
            }
        });
    }

    /** The fragment is an androidx or a framework Fragment. */
    public static <T> Observable<T> bindFragment(final Object fragment, Observable<T> source) {
        final Check check;
        if (fragment instanceof androidx.fragment.app.Fragment) {
            final androidx.fragment.app.Fragment f = (androidx.fragment.app.Fragment) fragment;
            check = new Check() {
                @Override
                public boolean alive() {
                    return f.isAdded() && f.getActivity() != null && !f.getActivity().isFinishing();
                }
            };
        } else if (fragment instanceof android.app.Fragment) {
            final android.app.Fragment f = (android.app.Fragment) fragment;
            check = new Check() {
                @Override
                public boolean alive() {
                    return f.isAdded() && f.getActivity() != null && !f.getActivity().isFinishing();
                }
            };
        } else {
            throw new IllegalArgumentException("Target fragment is neither a native nor an androidx fragment");
        }
        return bind(source, check);
    }

    private interface Check {
        boolean alive();
    }

    private static <T> Observable<T> bind(Observable<T> source, final Check check) {
        return source.observeOn(AndroidSchedulers.mainThread()).lift(new Observable.Operator<T, T>() {
            @Override
            public Subscriber<? super T> call(final Subscriber<? super T> child) {
                return new Subscriber<T>(child) {
                    @Override
                    public void onNext(T value) {
                        if (check.alive()) {
                            child.onNext(value);
                        } else {
                            unsubscribe();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (check.alive()) {
                            child.onError(e);
                        } else {
                            unsubscribe();
                        }
                    }

                    @Override
                    public void onCompleted() {
                        if (check.alive()) {
                            child.onCompleted();
                        } else {
                            unsubscribe();
                        }
                    }
                };
            }
        });
    }
}
